package com.elvetra.libs.account;

import android.widget.CompoundButton;

class GenderChooserLayout$2 implements CompoundButton.OnCheckedChangeListener {
    final GenderChooserLayout layout;

    GenderChooserLayout$2(GenderChooserLayout chooser) {
        layout = chooser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // This is recorded before female is unchecked, so the female listener sees 0 and does
            // not re-check female.
            layout.selectedGender = 0;

            layout.femaleButton.setChecked(false);
            layout.femaleButton.refreshState();
        } else if (layout.selectedGender == 0) {
            layout.maleButton.setChecked(true);
            layout.maleButton.refreshState();
        }
    }
}
