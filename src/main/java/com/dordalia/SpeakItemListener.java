/*
 * Callbacks that SpeakItemView sends to its hosting Context when that Context implements this
 * interface; canRecord's answer decides whether recording starts.
 */
package com.dordalia;

import android.os.Handler;

import com.elvetra.libs.entry.EntryProWord;

public interface SpeakItemListener {
    boolean canRecord(EntryProWord entryProWord);
    void onItemSelected(int position);
    void onItemPlay(int pos);
    void onItemPlayWithHandler(EntryProWord entryProWord, Handler handler);
    void onRecordStart(int postion, Handler onStopHandler);
    void onItemRecorded(EntryProWord entryProWord);

}
