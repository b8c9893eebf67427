/*
 * A list row showing one EntryProWord: sentence, translation, pronunciation, speaker name, a
 * five-star score and buttons for playback, the user's recording and favorite. setData binds a
 * word and switches the layout among modes 0, 1 and 2 by word.getCharacter(); it must run before
 * any click, since every handler reads word. Actions are not handled here but forwarded to the
 * hosting Context when it implements SpeakItemListener, and they are ignored while
 * ActivityProConversation.playingAll is true. Recording state lives on the word, so a recycled row
 * rebuilt by setData shows the speaker in the matching state.
 */
package com.dordalia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.entry.EntryProWord;

public class SpeakItemView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "e";
    /**
     * Used as the speaker's first background color.
     */
    private final int mainColor;
    EntryProWord word;
    final Context context;

    private TextView enSentenceText;
    private TextView localSentenceText;
    private TextView proText;
    private TextView personText;
    private TextView proPosText;
    private ImageView yourSoundButton;
    View marginLeftView, recognizeFrame;

    ImageView playSoundButton;
    /**
     * The color setSentenceColor(-1) restores.
     */
    int defaultTextColor;
    /**
     * Pixel size captured before setData changes it, so mode 0 can restore it with
     * COMPLEX_UNIT_PX.
     */
    private float defaultSentenceTextSize;

    MySpeaker speaker;
    private ImageView star1, star2, star3, star4, star5;

    /**
     * Stays -1 until setData; passed to listener callbacks and returned by getPostion.
     */
    private int position = -1;
    private ImageView favoriteButton;

    public SpeakItemView(Context context) {
        super(context);

        inflate(context, LayoutRes.layout_speak_item, this);
        this.context = context;
        mainColor = context.getResources().getColor(ColorRes.main);
        defaultTextColor = context.getResources().getColor(ColorRes.black_text_color_light);

        recognizeFrame = findViewById(IdRes.frm_recognize);
        marginLeftView = findViewById(IdRes.txt_margin_left);
        enSentenceText = (TextView) findViewById(IdRes.txt_sentence_en);
        defaultSentenceTextSize = enSentenceText.getTextSize();
        localSentenceText = (TextView) findViewById(IdRes.txt_sentence_local);
        proText = (TextView) findViewById(IdRes.txt_pro);
        proPosText = (TextView) findViewById(IdRes.txt_pro_pos);
        personText = (TextView) findViewById(IdRes.txt_person);
        playSoundButton = (ImageView) findViewById(IdRes.img_play_sound);
        yourSoundButton = (ImageView) findViewById(IdRes.img_your_sound);
        speaker = (MySpeaker) findViewById(IdRes.speaker);
        speaker.setBackgroundColors(mainColor, 0xffe62e2e);
        speaker.setColorIntensity(0xffe62e2e);
        speaker.setIconColors(0xffffff, 0xffffff);
        findViewById(IdRes.ln_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row acts like the recognize frame in modes 0 and 1 and
                // like the play button otherwise, including their playingAll checks.
                if (word.getCharacter() == 1 || word.getCharacter() == 0) {
                    recognizeFrame.performClick();
                } else {
                    playSoundButton.performClick();
                }
            }
        });
        recognizeFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the static playingAll flag is set, the tap does nothing and the recording
                // state is untouched.
                if (ActivityProConversation.playingAll) {
                    return;
                }

                // Flipped before the listener is asked, so it changes even when canRecord refuses
                // or the context is not a SpeakItemListener.
                word.setRecording(!word.isRecording());

                if(word.isRecording()) {
                    if (context instanceof SpeakItemListener) {
                        if (((SpeakItemListener)context).canRecord(word)) {
                            // Only a true answer from canRecord leads to registering the speaker's
                            // layout listener, one second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    speaker.registerLayoutListener();
                                }
                            }, 1000);
                        }
                    }
                } else {
                    // Stopping rebuilds the speaker views, then reports the word through
                    // onItemRecorded.
                    speaker.buildViews();

                    if (context instanceof SpeakItemListener) {
                        ((SpeakItemListener)context).onItemRecorded(word);
                    }
                }
            }
        });

        star1 = (ImageView) findViewById(IdRes.img_star1);
        star2 = (ImageView) findViewById(IdRes.img_star2);
        star3 = (ImageView) findViewById(IdRes.img_star3);
        star4 = (ImageView) findViewById(IdRes.img_star4);
        star5 = (ImageView) findViewById(IdRes.img_star5);
        favoriteButton = (ImageView) findViewById(IdRes.im_favorite);

        playSoundButton.setOnClickListener(this);
        yourSoundButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    public void setSentenceColor(int color) {
        // -1 selects defaultTextColor; any other value is used as the color itself.
        if (color == -1) {
            enSentenceText.setTextColor(defaultTextColor);
        } else
            enSentenceText.setTextColor(color);
    }

    public void setData(EntryProWord word, int position) {
        // A null word is ignored and the previous binding stays.
        if (word == null) {
            return;
        }
        this.word = word;
        this.position = position;

        enSentenceText.setText(word.getName_display());
        localSentenceText.setText(word.getMean());
        proText.setText(word.getPro());
        personText.setText(word.getPerson());

        // Hidden first so each mode only shows what it needs; an unknown mode keeps both hidden.
        yourSoundButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        if (word.getCharacter() == 0) {
            proPosText.setVisibility(View.VISIBLE);
            marginLeftView.setVisibility(View.GONE);
            recognizeFrame.setVisibility(View.VISIBLE);
            localSentenceText.setVisibility(VISIBLE);
            enSentenceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSentenceTextSize);
            playSoundButton.setVisibility(View.VISIBLE);
            // Shown 1-based: position 0 displays "1".
            proPosText.setText(position + 1+"");
            personText.setVisibility(View.GONE);
            // The user's-recording button appears only once the word has a score above 0.
            if (word.getStar() > 0) {
                yourSoundButton.setVisibility(VISIBLE);
            }
            favoriteButton.setVisibility(VISIBLE);
            if (word.isFavorite()) {
                favoriteButton.setImageResource(DrawableIds.star_on);
            } else {
                favoriteButton.setImageResource(DrawableIds.star_off);
            }
        } else if (word.getCharacter() == 1) {
            proPosText.setVisibility(View.GONE);
            marginLeftView.setVisibility(View.VISIBLE);
            recognizeFrame.setVisibility(VISIBLE);
            localSentenceText.setVisibility(GONE);
            // Modes 1 and 2 use a fixed 15sp size.
            enSentenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            personText.setVisibility(View.GONE);
            if (word.getStar() > 0) {
                yourSoundButton.setVisibility(VISIBLE);
            }
            playSoundButton.setVisibility(View.GONE);
        } else if (word.getCharacter() == 2){
            proPosText.setVisibility(View.GONE);
            marginLeftView.setVisibility(View.VISIBLE);
            // Mode 2 has no recognize frame; its play button shows the go image and, in onClick,
            // selects the item instead of playing.
            recognizeFrame.setVisibility(View.GONE);
            localSentenceText.setVisibility(GONE);
            enSentenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            personText.setVisibility(View.VISIBLE);
            playSoundButton.setVisibility(View.VISIBLE);
            playSoundButton.setImageResource(DrawableIds.go);
        }

        updateStars();

        // Puts the speaker in the word's recording state, since the view may have shown another
        // word before.
        if (word.isRecording()) {
            speaker.registerLayoutListener();
        } else
            speaker.buildViews();
    }

    /**
     * Runs first on every click that passes the playingAll check, before the button-specific
     * action.
     */
    private void notifyItemTapped() {
        if (context instanceof SpeakItemListener) {
            ((SpeakItemListener)context).onItemPlay(position);
        }
    }

    private void requestPlay() {
        if (context instanceof SpeakItemListener) {
            SpeakItemListener speakItemListener = (SpeakItemListener) context;
            // Only asks canRecord; the answer is not used.
            speakItemListener.canRecord(word);
        }
    }

    private void requestRecord() {
        if (context instanceof SpeakItemListener) {
            SpeakItemListener speakItemListener = (SpeakItemListener) context;
            // The callback returns false, so messages fall through to the Handler's own
            // handleMessage, which does nothing.
            speakItemListener.onItemPlayWithHandler(word, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return false;
                }
            }));
        }
    }

    private void requestPlayPosition() {
        if (context instanceof SpeakItemListener) {
            SpeakItemListener speakItemListener = (SpeakItemListener) context;
            speakItemListener.onItemSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (ActivityProConversation.playingAll)
            return;
        notifyItemTapped();
        if (v.getId() == IdRes.speaker) {
            requestPlay();
        } else if (v.getId() == IdRes.img_play_sound) {
            if (word.getCharacter() == 2) {
                requestPlayPosition();
            } else {
                requestRecord();
            }
        } else if (v.getId() == IdRes.img_your_sound) {
            if (context instanceof SpeakItemListener) {
                SpeakItemListener itemListener = (SpeakItemListener) context;
                // Reports onRecordStart with this position and no stop handler.
                itemListener.onRecordStart(position, null);
            }
        } else if (v.getId() == IdRes.im_favorite) {
            // Flips the flag, updates the icon to match, then the word stores itself through
            // updateItSelfToFavDB with this context.
            word.setFavorite(!word.isFavorite());
            if (word.isFavorite()) {
                favoriteButton.setImageResource(DrawableIds.star_on);
            } else {
                favoriteButton.setImageResource(DrawableIds.star_off);
            }
            word.updateItSelfToFavDB(context);
        }
    }

    /**
     * Star k is selected when the score is at least k: a score of 3 selects the first three, 0
     * selects none.
     */
    private void updateStars() {
        findViewById(IdRes.ln_star).setVisibility(VISIBLE);
        star1.setSelected(word.getStar() >= 1);
        star2.setSelected(word.getStar() >= 2);
        star3.setSelected(word.getStar() >= 3);
        star4.setSelected(word.getStar() >= 4);
        star5.setSelected(word.getStar() >= 5);
    }

    /**
     * Returns getName(), not the display name shown in the sentence text.
     */
    public String getString() {
        return word.getName();
    }

    public int getPostion() {
        return this.position;
    }
}
