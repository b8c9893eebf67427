/*
 * Stand-in (not part of the app) for NiftyModalDialogEffects' NiftyDialogBuilder: a plain
 * dialog with a title, a message, a custom view and two
 * buttons. Effects and durations are kept but not animated.
 */
package lib.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {
    private final TextView title, message;
    private final FrameLayout customPanel;
    private final Button button1, button2;
    private View customView;
    private Effectstype effect;
    private int duration;

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        customPanel = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        buttons.addView(button1);
        buttons.addView(button2);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        root.addView(title);
        root.addView(message);
        root.addView(customPanel);
        root.addView(buttons);
        setContentView(root);
    }

    /** A new dialog on the given context. */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable icon) {
        // The icon is drawn at the left of the title text, whereas the library shows it in an
        // image view of its own beside the title.
        title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** In ms. */
    public NiftyDialogBuilder withDuration(int millis) {
        duration = millis;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        effect = type;
        return this;
    }

    /** Inflates a layout into the dialog's body. */
    public NiftyDialogBuilder setCustomView(int layout, Context context) {
        customPanel.removeAllViews();
        customView = LayoutInflater.from(context).inflate(layout, customPanel, false);
        customPanel.addView(customView);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    /** The custom view set last. */
    public View getCustomView() {
        return customView;
    }
}
