/*
 * Shows one EntryProPlay as a list row and handles taps on it. bind stores the entry and sets the
 * texts, star, plus button, person line, colours, background and an optional remote word image,
 * choosing the layout by category. Category 4 rows are not clickable as a whole and offer only the
 * plus button. Other categories show a star that toggles the favorite flag and saves it in
 * FavoriteDB, and a row tap reveals the description and plays the entry's audio. setPos and
 * setLoadImage must be called before bind, because bind reads pos and loadImage.
 */
package elvetra.co.hoctienganh.playlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvetra.libs.common.ImageLoader;

import java.util.ArrayList;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.adapter.PlayAdapter;
import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.util.EntryLoader;
import elvetra.co.hoctienganh.util.LanguageHelper;

@SuppressLint("ViewConstructor")
public class PlayItemView extends LinearLayout implements View.OnClickListener {
    View itemLayout;
    ImageView starView;

    TextView titleView;

    TextView descView;
    TextView personView;

    ImageView wordImage;
    View plusView;
    Context context;
    EntryProPlay entry;
    /**
     * Read only by bind, so changing it takes effect on the next bind.
     */
    boolean loadImage = false;
    /**
     * Used for the "n. " title number (pos + 1) and for the alternating background; if never set,
     * the title reads "0. ".
     */
    int pos = -1;
    PlayAdapter listener;
    ArrayList<EntryProPlay> data;
    boolean favoriteFragment = false;

    public PlayItemView(Context context, PlayAdapter listener) {
        super(context);

        this.listener = listener;
        this.context = context;
        View v = View.inflate(context, R.layout.item_play, this);

        wordImage = v.findViewById(R.id.image_word);
        itemLayout = v.findViewById(R.id.item_play);
        titleView = v.findViewById(R.id.txtTitle);
        descView = v.findViewById(R.id.txtDes);
        personView = v.findViewById(R.id.txtPerson);
        starView = findViewById(R.id.icon);
        // Uses the entry stored by bind, so a star tap before the first bind has no entry to
        // toggle; the icon is updated before the database write.
        starView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                entry.setFavorite(!entry.isFavorite());
                if (entry.isFavorite()) {
                    starView.setImageResource(R.drawable.star_on);
                } else {
                    starView.setImageResource(R.drawable.star_off);
                }

                // A new FavoriteDB is opened for each tap and closed once the add or remove
                // finishes.
                FavoriteDB db = new FavoriteDB(getContext());
                if (entry.isFavorite()) {
                    db.addFavoriteEntry(getContext(), entry);
                } else {
                    db.removeFavoriteEntry(getContext(), entry);
                }

                db.close();
            }
        });


        plusView = findViewById(R.id.plus);
        plusView.setOnClickListener(this);

        // Sets the starting visibility only; bind sets the plus button again for every entry.
        if (!LanguageHelper.isSupportedLanguage(context)) {
            plusView.setVisibility(View.GONE);
        } else {
            plusView.setVisibility(View.VISIBLE);
        }



    }

    public void setFavoriteFragment(boolean favoriteFragment) {
        this.favoriteFragment = favoriteFragment;
    }

    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setData(ArrayList<EntryProPlay> data) {
        this.data = data;
    }

    /**
     * Category 2 entries read their children through loadTopicEntries; all other categories use
     * loadLessonEntries.
     */
    ArrayList<EntryProPlay> getData() {
        if (entry.getCate_id() == 2) {
            return EntryLoader.loadTopicEntries(entry.getId(), getContext());
        } else {
            return EntryLoader.loadLessonEntries(entry.getId(), getContext());
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindTexts() {
        String des = entry.getMean();
        String title = entry.getName();
        // Category 4 shows the name as the title and the meaning underneath, and the meaning shows
        // only after isShownDes is set.
        if (entry.getCate_id() == 4) {
            titleView.setText(title);
            descView.setText(des);
            if (entry.isShownDes()) {
                descView.setVisibility(VISIBLE);
            } else {
                descView.setVisibility(GONE);
            }
        } else {
            // other categories show the numbered meaning as title and the name below it
            if (des.equals("")) {
                // With an empty meaning the name is used for both lines; e.g. pos 2, name "cat"
                // gives title "3. cat", and the second line stays hidden because it equals des.
                des = entry.getName();
            }
            titleView.setText((pos + 1) + ". " + des);
            descView.setText(title);
            if (entry.isShownDes() && !title.equals(des)) {
                descView.setVisibility(VISIBLE);
            } else {
                descView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only categories 6 and 7 change colour here; for any other category the call does nothing.
     */
    public void setHighlightForWordOrPhrase(boolean isHighlight){
        if (entry.getCate_id() == 7 || entry.getCate_id() == 6 ){
            if (isHighlight){
                titleView.setTextColor(getResources().getColor(R.color.red_black));
            }else {
                titleView.setTextColor(getResources().getColor(R.color.item_title_color));
            }
        }
    }

    public void bind(EntryProPlay entry) {
        this.entry = entry;
        bindTexts();
        // Reset on every bind so a person line from an earlier entry does not stay; category 4
        // shows it again only when the person text is not empty.
        personView.setVisibility(View.GONE);
        if (this.entry.getCate_id() == 4) {
            starView.setVisibility(GONE);
            // Removing the row listener means a category 4 row tap neither reveals the text nor
            // plays audio; only the plus button reacts.
            itemLayout.setOnClickListener(null);
            itemLayout.setClickable(false);
            plusView.setVisibility(LanguageHelper.isSupportedLanguage(context) ? View.VISIBLE : View.GONE);
            if (!this.entry.getPerson().equals("")) {
                personView.setText(this.entry.getPerson());
                personView.setVisibility(View.VISIBLE);
            }

            // A played entry with a start time of 0 or more is drawn in red_dark; otherwise the
            // default colour is set again, which clears the red left by an earlier bind.
            if (this.entry.isPlayed() && this.entry.getStartTime() >= 0) {
                titleView.setTextColor(getResources().getColor(R.color.red_dark));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.item_title_color));
            }

            // Even positions get the grey background and odd ones the white; e.g. pos 0 is grey
            // and pos 1 is white.
            if (pos % 2 == 0) {
                itemLayout.setBackgroundResource(R.drawable.background_list_grey_selector);
            } else {
                itemLayout.setBackgroundResource(R.drawable.background_list_white_selector);
            }

        } else {
            // Rows in other categories route taps to onClick through the item_play case, and the
            // star shows the stored favorite state.
            plusView.setVisibility(GONE);
            itemLayout.setOnClickListener(this);
            starView.setVisibility(View.VISIBLE);
            if (this.entry.isFavorite()) {
                starView.setImageResource(R.drawable.star_on);
            } else {
                starView.setImageResource(R.drawable.star_off);
            }
        }

        if (loadImage) {
            wordImage.setVisibility(VISIBLE);
            String baseUrl = "http://audio.learnapp.example/v1/word/view-image";

            // The name loses "?" and "!" and is then URI-encoded into the word parameter; e.g.
            // "Hi!" is sent as "Hi".
            String url = baseUrl + "?w=120&word=" + Uri.encode(this.entry.getName().replace("?", "").replace("!", ""));
            ImageLoader.loadImage(context, url, wordImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load hides the image view so the row has no blank space; returning
                    // false lets Glide carry on with its usual failure handling.
                    wordImage.setVisibility(GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            wordImage.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Both cases set the shown flag on the entry itself, so the description stays visible when
        // the entry is bound again; only a row tap also plays the audio.
        switch (view.getId()) {
            case R.id.plus:
                entry.setShownDes(true);
                bindTexts();
                break;
            case R.id.item_play:
                entry.setShownDes(true);
                bindTexts();
                entry.playAudio(context, listener.getImageLoader());
                break;
        }
    }
}
