/*
 * Image button that carries an answer string, empty by default, which callers set and read.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

public class ImageButtonAnswer extends AppCompatImageButton {
    public String answer = "";

    public ImageButtonAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
