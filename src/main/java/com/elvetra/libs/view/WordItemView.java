/*
 * List row showing the word and the meaning of a WordEntryPractice in two text views.
 */
package com.elvetra.libs.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.entry.WordEntryPractice;

public class WordItemView extends LinearLayout {

    Context context;
    TextView englishView, localView;
    WordEntryPractice entry;

    public WordItemView(Context context, WordEntryPractice entry) {
        super(context);
        this.context = context;
        View rootView = inflate(this.context, LayoutRes.item_word, this);
        englishView = rootView.findViewById(IdRes.txtEn);
        localView = rootView.findViewById(IdRes.txtLocal);
        bind(entry);
    }

    /**
     * The constructor calls this once the text views have been found, and it can be called again
     * to reuse the row for another entry.
     */
    public void bind(WordEntryPractice entry) {
        this.entry = entry;
        englishView.setText(this.entry.getWord());
        localView.setText(this.entry.getMean());
    }
}
