/*
 * Compound view that inflates two radio buttons and makes them act as a single choice between male
 * and female, recording the choice in selectedGender. Each listener sets selectedGender before
 * unchecking the other button, and it re-checks its own button if the current choice is turned
 * off. setSelected mutes both listeners while it applies a value from code. The readers map any
 * value other than 0 or 1, including the initial -1 or a set 2, to the other option.
 */
package com.elvetra.libs.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.mywidget.RadioButton;
import android.widget.CompoundButton;

/**
 * for selecting gender
 */

public class GenderChooserLayout extends LinearLayout {
    /**
     * Stays -1 until a button is checked or setSelected runs; both listener classes read and write
     * it.
     */
    int selectedGender = -1;
    RadioButton maleButton, femaleButton;

    public GenderChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout, so the buttons can be found on it right after.
        inflater.inflate(LayoutRes.gender_chooser, this);

        maleButton = findViewById(IdRes.rdb_male);
        femaleButton = findViewById(IdRes.rdb_female);


        femaleButton.setOnCheckedChangeListener(new FemaleCheckedListener(this));

        maleButton.setOnCheckedChangeListener(new MaleCheckedListener(this));
    }

    /**
     * The buttons' listeners are detached while the buttons toggle, so they cannot re-check a
     * button; the assignment comes last to keep the caller's value.
     */
    public void setSelected(int gender) {
        femaleButton.setOnCheckedChangeListener(null);
        maleButton.setOnCheckedChangeListener(null);
        // A gender other than 0 or 1 leaves both buttons unchecked.
        femaleButton.setChecked(gender == 1);
        maleButton.setChecked(gender == 0);
        femaleButton.setOnCheckedChangeListener(new FemaleCheckedListener(this));
        maleButton.setOnCheckedChangeListener(new MaleCheckedListener(this));

        selectedGender = gender;
    }

    public String getSelectedString() {
        if (selectedGender == 1)
            return getContext().getResources().getString(StringRes.gender_female);
        else if (selectedGender == 0)
            return getContext().getResources().getString(StringRes.gender_male);
        return getContext().getResources().getString(StringRes.gender_other);
    }

    // 0 = male, 1 = female, 2 = other
    public int getSelected() {
        if (selectedGender == 1)
            return 1;
        else if (selectedGender == 0)
            return 0;
        return 2;
    }

    static class FemaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final GenderChooserLayout layout;

        FemaleCheckedListener(GenderChooserLayout chooser) {
            layout = chooser;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // Set before unchecking male, so male's listener sees 1, not 0, and does not
                // re-check itself. Example: with male selected, checking female sets 1, male turns
                // off, and its listener leaves it off.
                layout.selectedGender = 1;

                layout.maleButton.setChecked(false);
                layout.maleButton.refreshState();
            } else if (layout.selectedGender == 1) {
                // Reached only when female is turned off while it is still the choice, so a tap
                // cannot clear the selection.
                layout.femaleButton.setChecked(true);
                layout.femaleButton.refreshState();
            }
        }
    }

    static class MaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final GenderChooserLayout layout;

        MaleCheckedListener(GenderChooserLayout chooser) {
            layout = chooser;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // Same ordering as the female listener, mirrored: selectedGender becomes 0 before
                // female is unchecked.
                layout.selectedGender = 0;

                layout.femaleButton.setChecked(false);
                layout.femaleButton.refreshState();
            } else if (layout.selectedGender == 0) {
                layout.maleButton.setChecked(true);
                layout.maleButton.refreshState();
            }
        }
    }
}
