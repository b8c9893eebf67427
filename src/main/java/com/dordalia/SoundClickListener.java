/*
 * Plays the lesson's header clip on tap; for example, category 3 and order 2 give mp3/3a22.mp3.
 */
package com.dordalia;

import android.view.View;

class SoundClickListener implements View.OnClickListener {
    final ProHeaderView header;

    SoundClickListener(ProHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        String fileName = "mp3/" + header.lesson.getPhatamtienganh_cate_id()+ "a"+ header.lesson.getOrder() +header.lesson.getOrder()+".mp3";
        header.playSound(fileName);
    }
}
