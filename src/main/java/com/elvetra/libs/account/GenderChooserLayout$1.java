package com.elvetra.libs.account;

import android.widget.CompoundButton;

class GenderChooserLayout$1 implements CompoundButton.OnCheckedChangeListener {
    final GenderChooserLayout layout;

    GenderChooserLayout$1(GenderChooserLayout chooser) {
        layout = chooser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // This is recorded before male is unchecked, so the male listener sees 1 and does not
            // re-check male.
            layout.selectedGender = 1;

            layout.maleButton.setChecked(false);
            layout.maleButton.refreshState();
        } else if (layout.selectedGender == 1) {
            layout.femaleButton.setChecked(true);
            layout.femaleButton.refreshState();
        }
    }
}
