package com.elvetra.tienganhlopx.games;

import android.content.DialogInterface;

final class DialogUtils$2
        implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only closes the dialog; whichButton is ignored, as there is one button.
        dialog.dismiss();
    }
}
