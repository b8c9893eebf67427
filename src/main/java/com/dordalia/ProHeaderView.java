/*
 * Lesson header view that inflates its layout, shows the lesson description and loads a picture
 * from assets. The picture path joins the category id with the order written twice; for example,
 * category 3 and order 2 give img/322.png. A missing image is logged and leaves the picture empty.
 * Taps on the sound button reach SoundClickListener, which builds an mp3 asset path and calls
 * playSound, where a single MediaPlayer is reused for each clip.
 */
package com.dordalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.entry.EntryProLesson;

import java.io.IOException;
import java.io.InputStream;

public class ProHeaderView extends LinearLayout {

    public static final String TAG = "d";

    private final Context context;

    private TextView descriptionView;
    private ImageView soundButton;
    private ImageView pictureView;

    EntryProLesson lesson;

    public ProHeaderView(Context context, EntryProLesson lesson) {
        super(context);
        this.context = context;
        this.lesson = lesson;
        // Inflating into this view makes the layout's children its own, so the findViewById calls
        // below search inside the header.
        inflate(this.context, LayoutRes.layout_pro_header, this);

        descriptionView = (TextView) this.findViewById(IdRes.txt_pro_des);
        descriptionView.setText(lesson.getDes());
        pictureView = (ImageView) this.findViewById(IdRes.img_pro);
        String fileName = "img/" + this.lesson.getPhatamtienganh_cate_id() + this.lesson.getOrder() +this.lesson.getOrder()+".png";
        try{
            InputStream ins = this.context.getAssets().open(fileName);
            pictureView.setImageDrawable(Drawable.createFromStream(ins, null));
            ins.close();
        }catch (IOException ex){
            ex.printStackTrace();
        }
        soundButton = (ImageView) this.findViewById(IdRes.img_pro_sound);
        soundButton.setOnClickListener(new SoundClickListener(this));
    }

    /**
     * Hides the description and the image container, leaving only the sound button area visible.
     */
    public void hideContent(){
        descriptionView.setVisibility(GONE);
        findViewById(IdRes.ln_img).setVisibility(GONE);
    }

    MediaPlayer player;

    /**
     * Reuses one player: reset returns an existing player to idle before a new source is set, and
     * the first call creates it.
     */
    protected void playSound(String file){
        if (player != null){
            player.reset();
        }else{
            player = new MediaPlayer();
        }
        try {
            if(player.isPlaying())
            {
                player.stop();
                player.release();
                player = new MediaPlayer();
            }

            // Assets are packed inside the APK, so the player needs the descriptor together with
            // its start offset and length; the descriptor can be closed once the source is set.
            AssetFileDescriptor afd = this.context.getAssets().openFd(file);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so start follows directly; any failure is only printed, and
            // the clip then simply does not play.
            player.prepare();
            player.setVolume(1f, 1f);
            player.setLooping(false);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
