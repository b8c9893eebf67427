/*
 * Row view for one lesson in a list. The constructor inflates the row and wires its clicks. A tap
 * on the item forwards to the detail area, which opens AudioLessonDetailActivity for category-0
 * lessons and PhraseWordDetailActivity otherwise. The game and speaking areas and the practice
 * popup report numeric action codes to the LessonItemListener. bind sets the lesson that every
 * handler uses, so taps before bind do nothing or send a null lesson. setPos should be called
 * before bind so the numbered title is right.
 */
package elvetra.co.hoctienganh.playlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.elvetra.libs.entry.EntryProLesson;

import elvetra.co.hoctienganh.AudioLessonDetailActivity;
import elvetra.co.hoctienganh.PhraseWordDetailActivity;
import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.adapter.LessonAdapter;
import elvetra.co.hoctienganh.util.LanguageHelper;

@SuppressLint("ViewConstructor")
public class LessonItemView extends LinearLayout {
	ProgressPieView progressView;
	TextView titleView, descView;
	View practiceView;
	View contentView;
	Context context;
	EntryProLesson lesson;
	LessonItemListener listener;
	ImageView iconView;
	LessonAdapter dataSource;
	/**
	 * Stays -1 until setPos is called; bind shows position + 1, so an unset position shows "0. ".
	 */
	int position = -1;

	public void setPos(int pos) {
		position = pos;
	}

	public LessonItemView(Context context, LessonAdapter adapter,
			LessonItemListener listener) {
		super(context);
		this.dataSource = adapter;
		this.context = context;
		this.listener = listener;

		this.contentView = inflate(context, R.layout.item_lesson, this);
		this.contentView.findViewById(R.id.main_item).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps on the whole row reuse the detail handler instead of repeating its
						// logic.
						contentView.findViewById(R.id.ln_detail).performClick();
					}
				});
		this.contentView.findViewById(R.id.ln_detail).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens until bind has set a lesson.
						if (getContext() != null && lesson != null) {
							Intent intent = null;
							if (lesson.getCate_id() == 0) {
								intent = new Intent(getContext(),
										AudioLessonDetailActivity.class);
								// Only the audio screen gets the adapter's full lesson list and
								// this lesson's index; both screens get the lesson under "entry".
								intent.putExtra("entries", dataSource.getLessons());
								intent.putExtra("pos", dataSource.indexOf(lesson));
							} else {
								intent = new Intent(getContext(),
										PhraseWordDetailActivity.class);
							}
							intent.putExtra("entry", lesson);
							getContext().startActivity(intent);
						}
					}
				});
		practiceView = this.contentView.findViewById(R.id.ln_practice);
		practiceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu(practiceView);
			}
		});
		this.contentView.findViewById(R.id.ln_game).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The game area reports action 1 and the speaking area below reports 2. A
						// null listener means the tap is ignored.
						if (listener != null)
							listener.onItemAction(lesson, 1);
					}
				});
		this.contentView.findViewById(R.id.ln_speaking).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onItemAction(lesson, 2);
					}
				});

		titleView = (TextView) this.contentView.findViewById(R.id.txtTitle);
		descView = (TextView) this.contentView.findViewById(R.id.txtDes);
		descView.setVisibility(View.VISIBLE);
		iconView = (ImageView) this.contentView.findViewById(R.id.icon);

		progressView = (ProgressPieView) this.contentView.findViewById(R.id.progressPieView);
	}

	private void showPopupMenu(View v) {
		PopupMenu popup = new PopupMenu(getContext(), v);
		popup.getMenuInflater().inflate(R.menu.popup_menu_practice, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Menu items map to codes: 3 for review, 4 for complete, 5 and 6 for the two
				// exercise items. Other ids send nothing but are still consumed by returning true.
				switch (item.getItemId()) {
					case R.id.popup_menu_review:
						if (listener != null)
							listener.onItemAction(lesson, 3);
						break;
					case R.id.popup_menu_complete:
						if (listener != null)
							listener.onItemAction(lesson, 4);
						break;
					case R.id.popup_menu_excersise:
						if (listener != null)
							listener.onItemAction(lesson, 5);
						break;
					case R.id.popup_menu_excersise2:
						if (listener != null)
							listener.onItemAction(lesson, 6);
						break;
				}
				return true;
			}
		});

		popup.show();
	}

	@SuppressLint("SetTextI18n")
	public void bind(EntryProLesson entry) {
		lesson = entry;
		// For example, position 0 with name "Greetings" shows "1. Greetings".
		titleView.setText((position + 1) + ". " + lesson.getName());
		descView.setText(lesson.getMean());

		// Category-0 lessons show the icon and no practice entry; other lessons show the reverse.
		if (lesson.getCate_id() == 0) {
			iconView.setVisibility(View.VISIBLE);
			practiceView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.GONE);
			practiceView.setVisibility(View.VISIBLE);
		}
		// Practice is hidden whatever the category when the device language is not supported,
		// which overrides the branch above.
		if(!LanguageHelper.isSupportedLanguage(getContext())) {
			practiceView.setVisibility(View.GONE);
		}

		progressView.setVisibility(View.VISIBLE);
		// getPercent feeds both the pie and its label; for example, 40 shows a 40% pie labelled
		// "40%".
		progressView.setProgress(lesson.getPercent());
		progressView.setText(lesson.getPercent() + "%");
		if (lesson.getCate_id() != 0)
			iconView.setVisibility(View.GONE);
	}

	public static final String TAG = "b";
}
