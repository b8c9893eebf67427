/*
 * Stand-in for CircleButton (at.markushi:circlebutton), not served: a round image button drawn by
 * the framework's ImageView with its own background.
 */
package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
