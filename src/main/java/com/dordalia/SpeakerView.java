/*
 * Microphone button with a pulsing ring. The intensity ring sits behind a padded frame that holds
 * the background tint, the border (large size only) and the mic icon. Colors come from XML
 * attributes, and updateViews applies the play or pause look. updateIntensity resizes the ring
 * toward a random multiple of the measured height, by at most 10 px a call. It needs
 * measuredHeight from SpeakerLayoutListener and does nothing else until that is known.
 */
package com.dordalia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvetra.libs.DimenRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.StyleableRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.RandomUtils;

public class SpeakerView  extends FrameLayout {
    /**
     * Transparent white, which also marks a color as unset: updateViews uses plain white for the
     * mic when its color equals this value.
     */
    int defaultColor = 0x00FFFFFF;
    int pauseBackgroundColor = defaultColor;
    int playBackgroundColor = defaultColor;
    int pauseIconColor = defaultColor;
    int playIconColor = defaultColor;
    int intensity = defaultColor;

    ImageView intensityIcon;
    ImageView backgroundIcon;
    ImageView borderIcon;
    ImageView micIcon;

    int measuredHeight = 0;
    boolean playing = false;
    String sizeType = "large";
    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.Speaker);
        // Without the attribute the view stays "large"; any other value selects the small
        // drawables and leaves out the border.
        if (a.getString(StyleableRes.Speaker_size_type) != null){
            sizeType = a.getString(StyleableRes.Speaker_size_type);
        }
        pauseBackgroundColor = a.getColor(StyleableRes.Speaker_background_color_pause, defaultColor);
        playBackgroundColor = a.getColor(StyleableRes.Speaker_background_color_play, defaultColor);

        pauseIconColor = a.getColor(StyleableRes.Speaker_icon_color_pause, defaultColor);
        playIconColor = a.getColor(StyleableRes.Speaker_icon_color_play, defaultColor);
        a.recycle();
        this.buildViews();
    }

    private int iconSizePx;

    private void buildViews() {
        if (getContext() == null){
            return;
        }
        // Paddings are fractions of this size. Example: at 100 px, the ring gets 9, the frame 15,
        // and the mic 16 (large) or 11 (small).
        iconSizePx = getContext().getResources().getDimensionPixelSize(DimenRes.height_speaker_default);
        this.setClipChildren(false);
        intensityIcon = new ImageView(getContext());
        if (sizeType.equals("large")){
            intensityIcon.setImageResource(DrawableIds.speaker_insensity);
        }else{
            intensityIcon.setImageResource(DrawableIds.speaker_insensity_small);
        }
        int pdd1 = (int) (iconSizePx*0.09f);
        intensityIcon.setPadding(pdd1, pdd1, pdd1, pdd1);
        // The ring starts at 0 x 0 and only gains size through updateIntensity.
        intensityIcon.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
        this.addView(intensityIcon);

        FrameLayout frameBorderLayout = new FrameLayout(getContext());
        frameBorderLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int pdd2 = (int) (iconSizePx*0.155f);
        frameBorderLayout.setPadding(pdd2, pdd2, pdd2, pdd2);
        this.addView(frameBorderLayout);

        backgroundIcon = new ImageView(getContext());
        if (sizeType.equals("large")){
            backgroundIcon.setImageResource(DrawableIds.speaker_background);
        }else{
            backgroundIcon.setImageResource(DrawableIds.speaker_background_small);
        }
        backgroundIcon.setScaleType(ImageView.ScaleType.FIT_CENTER); // to keep asset ratio
        backgroundIcon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frameBorderLayout.addView(backgroundIcon);

        borderIcon = new ImageView(getContext());
        borderIcon.setImageResource(DrawableIds.speaker_border);
        borderIcon.setScaleType(ImageView.ScaleType.FIT_CENTER); // to keep asset ratio
        borderIcon.setColorFilter(Color.WHITE);
        borderIcon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // For the small size the border is built but never added, so its visibility changes have
        // no visible effect.
        if (sizeType.equals("large")){
            frameBorderLayout.addView(borderIcon);
        }

        micIcon = new ImageView(getContext());
        int pdd3;
        if (sizeType.equals("large")){
            pdd3 = (int) (iconSizePx*0.166f);
            micIcon.setImageResource(DrawableIds.speaker_micro);
        }else{
            pdd3 = (int) (iconSizePx*0.11f);
            micIcon.setImageResource(DrawableIds.speaker_micro_small);
        }

        micIcon.setPadding(pdd3, pdd3, pdd3, pdd3);
        micIcon.setScaleType(ImageView.ScaleType.FIT_CENTER); // to keep asset ratio
        micIcon.setColorFilter(Color.WHITE);
        micIcon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frameBorderLayout.addView(micIcon);

        updateViews();
        // The height of a new view is 0 until layout, so the listener fills in measuredHeight
        // afterwards.
        registerLayoutListener();
    }

    /**
     * In the play state the ring is shown and the border hidden; the mic tint falls back to white
     * when the chosen color is unset.
     */
    protected void updateViews(){
        if (playing) {
            intensityIcon.setVisibility(VISIBLE);
            backgroundIcon.setColorFilter(playBackgroundColor);
            borderIcon.setVisibility(GONE);
        }else{
            showPausedState(pauseBackgroundColor);
        }
        int iconCol = playing ? playIconColor : pauseIconColor;
        micIcon.setColorFilter(iconCol == defaultColor ? Color.WHITE : iconCol);
    }

    /**
     * Collapses the ring to 0 x 0 so the next play state grows it from nothing; it is public so
     * callers can tint the pause background with any color.
     */
    public void showPausedState(int backgroundCol){
        intensityIcon.getLayoutParams().height = 0;
        intensityIcon.getLayoutParams().width = 0;
        intensityIcon.setVisibility(GONE);
        intensityIcon.requestLayout();
        backgroundIcon.setColorFilter(backgroundCol);
        borderIcon.setVisibility(VISIBLE);
    }

    /**
     * The base color for the ring tint; updateIntensity derives the applied tint from it with a
     * level value of 78, 74 or 70.
     */
    public void setColorIntensity(int color) {
        intensity = color;
        updateViews();
    }

    /**
     * Argument order is play then pause, the reverse of setBackgroundColors.
     */
    public void setIconColors(int playCol, int pauseCol) {
        playIconColor = playCol;
        pauseIconColor = pauseCol;
        updateViews();
    }

    /**
     * Argument order is pause then play, the reverse of setIconColors.
     */
    public void setBackgroundColors(int pauseColor, int playColor) {
        pauseBackgroundColor = pauseColor;
        playBackgroundColor = playColor;
        updateViews();
    }

    private void registerLayoutListener(){
        getViewTreeObserver().addOnGlobalLayoutListener(new SpeakerLayoutListener(this));
    }

    /**
     * Volume above 7 counts as high, above 4 as medium, and anything else as low. Each level picks
     * a random target of 1.30–1.35, 1.20–1.25 or 1.10–1.15 times measuredHeight. Example: height
     * 200 and volume 8 give a target of about 264; from 0 the step is clamped to +10, so the ring
     * reaches the target over many calls.
     */
    void updateIntensity(double volume){
        if (getContext() == null){
            return;
        }
        // Until the height is known, no resize is possible, so the listener is registered again
        // and the call is dropped.
        if (measuredHeight <= 0){
            registerLayoutListener();
            return;
        }
        if (volume > 7){
            this.intensityIcon.setColorFilter(AdUtils.withAlpha(intensity, 78));
        }else if (volume > 4){
            this.intensityIcon.setColorFilter(AdUtils.withAlpha(intensity, 74));
        }else{
            this.intensityIcon.setColorFilter(AdUtils.withAlpha(intensity, 70));
        }
        double percent = 0;
        if (volume > 7){
            percent = RandomUtils.randomDouble(1.30f, 1.35f);
        }else if (volume > 4){
            percent = RandomUtils.randomDouble(1.20f, 1.25f);
        }else{
            percent = RandomUtils.randomDouble(1.10f, 1.15f);
        }
        int targetHeight = (int) (measuredHeight * percent);
        int changeValue =  targetHeight - intensityIcon.getLayoutParams().height;
        // percent is always above 0 here, so every step is limited to between −10 and +10 px.
        if (percent > 0){
            if (changeValue > 10){
                changeValue = 10;
            }else if (changeValue < -10){
                changeValue = -10;
            }
        }
        intensityIcon.getLayoutParams().height += changeValue;
        // Width changes by the same step as height, so the ring stays square.
        intensityIcon.getLayoutParams().width += changeValue;
        intensityIcon.requestLayout();
    }
}
