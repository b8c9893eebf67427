/*
 * Runs as a modal two-button dialog: btn1 finishes with result 0 and btn2 with result 1, while
 * Back and outside touches are ignored, so a caller waiting for a result gets one of those two
 * codes. The static visible flag is true from onCreate until finish.
 */
package elvetra.co.hoctienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import elvetra.co.hoctienganh.util.AppUtil;

public class CustomDialog extends Activity {

    /**
     * Process-wide flag that other code can read to tell whether this dialog is showing; it is set
     * in onCreate and cleared in finish.
     */
    public static boolean visible;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        // Outside touches must not close the dialog; this call needs API 11, hence the NewApi
        // suppression.
        this.setFinishOnTouchOutside(false);

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        });

        visible = true;
        AppUtil.applyArialFont(this, findViewById(android.R.id.content));
    }

    /**
     * Left empty so Back cannot close the dialog without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Both buttons exit through finish, so the flag is cleared on either choice.
        visible = false;
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
