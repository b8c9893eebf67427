/*
 * Builds the game menu for one lesson. onCreateView reads the word entries, the lesson, an
 * optional font size and optional flag and message arrays from the host activity's intent, fills
 * each tile with its stored record and gives each tile a small listener class. Those listeners
 * call back into the package-private open methods, which push the font size into the target game's
 * static setter and hand off to launchGame, which copies the host intent's extras into the game
 * intent. Tiles are disabled in two passes: applyLockState by the ON_OFF_GAME flags, then
 * lockLockedGames by non-empty ON_OFF_GAME_MESS entries. One looping MediaPlayer plays background
 * music; onPause pauses it, onResume restarts it and onDestroy releases it.
 */
package com.elvetra.tienganhlopx.games.home;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DialogUtils;
import com.elvetra.tienganhlopx.games.DrawableIds;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.GameBecaActivity;
import com.elvetra.tienganhlopx.games.beca2.GameBeca2Activity;
import com.elvetra.tienganhlopx.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.elvetra.tienganhlopx.games.echtuvung.GameEchTuVungActivity;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.GameThungHangActivity;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.vocabfrog.GameEchTuVungActivity2;

import java.util.ArrayList;

/**
 * The tile and setting listeners in this package read its package-private fields directly, such as
 * onOffMessages, fontSize, musicCheckBox and backgroundPlayer.
 */
public class GameHomeFragment extends Fragment {

	View rootView;
	/**
	 * Word entries from the intent extra "entries"; onCreateView ends the activity and launchGame
	 * shows an error when this is null or empty.
	 */
	ArrayList<GameWordEntry> entries = new ArrayList<>();
	TextView fishScore;
	TextView fishScore2;
	TextView frogScore;
	TextView frogScore3;
	TextView frogListenScore;
	TextView pandaScore;
	TextView fishText;
	TextView fishText2;
	TextView frogText3;
	TextView frogText;
	TextView pandaText;
	TextView frogListenText;

	LinearLayout fishTankLayout;
	LinearLayout fishTankLayout2;
	LinearLayout frogLayout;
	LinearLayout frogListenLayout;
	LinearLayout frogLayout3;
	LinearLayout pandaLayout;
	LinearLayout musicLayout;
	LinearLayout soundLayout;

	ImageView fishImage;
	ImageView fishImage2;
	ImageView frogImage;
	ImageView frogImage3;
	ImageView pandaImage;
	ImageView frogListenImage;

	/**
	 * Lock messages by tile index (1 frog, 2 second fish tank, 3 listening frog, 4 panda, 5 third
	 * frog); a non-null, non-empty entry marks the tile as locked, and index 0 is not read here.
	 */
	String[] onOffMessages;
	/**
	 * Enable flags by tile index (0 fish, 1 frog, 2 second fish, 3 listening frog, 4 panda, 5
	 * third frog); a value of 0 disables that tile.
	 */
	int[] onOffFlags;

	CheckBox musicCheckBox;
	CheckBox soundCheckBox;
	/**
	 * Null until music is first started; the music listeners check it to decide between
	 * startBackgroundMusic and onResume or onPause.
	 */
	MediaPlayer backgroundPlayer;
	EntryProLesson lesson;
	/**
	 * Font size from the intent extra "font_size"; the default -1, or any value not above 0,
	 * leaves each game's size setting unchanged.
	 */
	int fontSize = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.fragment_game_home, container,
				false);
		// getExtras() is dereferenced directly, so the host intent has to carry extras; a missing
		// "entries" key gives null, which the check below handles.
		entries = (ArrayList<GameWordEntry>) getActivity().getIntent()
				.getExtras().getSerializable("entries");
		lesson = (EntryProLesson) getActivity().getIntent()
				.getSerializableExtra("entry");
		// Without a lesson or at least one entry the host activity is finished and no view is
		// returned, leaving every view field null.
		if (lesson == null || entries == null || entries.size() == 0) {
			getActivity().finish();
			return null;
		}
		// The title view is looked up in the host activity's layout, not in rootView, and is only
		// overwritten when the lesson's mean is empty.
		TextView title = (TextView) getActivity().findViewById(IdRes.title);
		if (lesson.getMean().equals(""))
			title.setText(lesson.getName());

		fontSize = getActivity().getIntent().getIntExtra("font_size", -1);

		// Music starts before the views are found when the saved preference is on; the music
		// listeners later toggle this same player.
		if (GamePrefs.isBackgroundMusicOn(getActivity())) {
			startBackgroundMusic();
		}
		fishImage = (ImageView) rootView.findViewById(IdRes.img_fish_game);
		fishImage2 = (ImageView) rootView.findViewById(IdRes.img_fish_game2);
		frogImage = (ImageView) rootView.findViewById(IdRes.img_frog_game);
		frogImage3 = (ImageView) rootView.findViewById(IdRes.img_frog_game3);
		pandaImage = (ImageView) rootView.findViewById(IdRes.img_panda_game);
		frogListenImage = (ImageView) rootView
				.findViewById(IdRes.img_frog_listen_game);

		fishText = (TextView) rootView.findViewById(IdRes.text_fish_game);
		fishText2 = (TextView) rootView.findViewById(IdRes.text_fish_game2);
		frogText = (TextView) rootView.findViewById(IdRes.text_frog_game);
		frogText3 = (TextView) rootView.findViewById(IdRes.text_frog_game3);
		pandaText = (TextView) rootView.findViewById(IdRes.text_panda_game);
		frogListenText = (TextView) rootView
				.findViewById(IdRes.text_frog_listen_game);

		fishScore = (TextView) rootView.findViewById(IdRes.scoreGameFish);
		fishScore2 = (TextView) rootView.findViewById(IdRes.scoreGameFish2);
		frogScore = (TextView) rootView.findViewById(IdRes.scoreGameFrog);
		frogListenScore = (TextView) rootView
				.findViewById(IdRes.scoreGameFrogListen);
		frogScore3 = (TextView) rootView.findViewById(IdRes.scoreGameFrog3);
		pandaScore = (TextView) rootView.findViewById(IdRes.scoreGamePanda);

		// Each score view shows its stored record as text; onResume refreshes the same values when
		// a game returns to this menu.
		fishScore.setText("" + GamePrefs.getFishRecord(getActivity()));
		fishScore2.setText("" + GamePrefs.getFishGame2Record(getActivity()));
		frogScore.setText("" + GamePrefs.getFrogRecord(getActivity()));
		frogListenScore.setText(""
				+ GamePrefs.getFrogListenRecord(getActivity()));
		frogScore3.setText("" + GamePrefs.getFrogGame3Record(getActivity()));
		pandaScore.setText("" + GamePrefs.getPandaRecord(getActivity()));

		fishTankLayout = (LinearLayout) rootView
				.findViewById(IdRes.fishTankGame);
		fishTankLayout2 = (LinearLayout) rootView
				.findViewById(IdRes.fishTankGame2);
		frogLayout = (LinearLayout) rootView.findViewById(IdRes.frogGame);
		frogListenLayout = (LinearLayout) rootView
				.findViewById(IdRes.frogListenGame);
		frogLayout3 = (LinearLayout) rootView.findViewById(IdRes.frogGame3);
		pandaLayout = (LinearLayout) rootView.findViewById(IdRes.pandaGame);

		onOffFlags = getActivity().getIntent().getIntArrayExtra(
				"ON_OFF_GAME");
		onOffMessages = getActivity().getIntent().getStringArrayExtra(
				"ON_OFF_GAME_MESS");
		// Both arrays are optional, but when both are present their lengths have to match or the
		// activity finishes. Example: 6 flags with 5 messages finishes it and returns null.
		if (onOffMessages != null
				&& onOffFlags != null
				&& onOffFlags.length != onOffMessages.length) {
			// something wrong
			getActivity().finish();
			return null;
		}

		// IS_GAME_CONVERSATION swaps the word-game panel for the conversation panel, whose two
		// tiles both open NewFrogActivity with a different IS_GAME_NEW_FROG1 value.
		if (getActivity().getIntent().getBooleanExtra(
				"IS_GAME_CONVERSATION", false)) {

			rootView.findViewById(IdRes.game_conversation).setVisibility(
					View.VISIBLE);
			rootView.findViewById(IdRes.game_word).setVisibility(View.GONE);

			rootView.findViewById(IdRes.new_frogGame1).setOnClickListener(
					new NewFrog1ClickListener(this));
			rootView.findViewById(IdRes.new_frog_game2).setOnClickListener(
					new NewFrog2ClickListener(this));
		} else {
			rootView.findViewById(IdRes.game_conversation).setVisibility(
					View.GONE);
			rootView.findViewById(IdRes.game_word)
					.setVisibility(View.VISIBLE);
		}

		// Listeners go on every tile first, so applyLockState can remove them afterwards from
		// disabled tiles.
		fishTankLayout.setOnClickListener(new FishTankClickListener(this));
		fishTankLayout2.setOnClickListener(new FishTank2ClickListener(this));
		frogLayout.setOnClickListener(new FrogClickListener(this));
		frogListenLayout
				.setOnClickListener(new FrogListenClickListener(this));
		frogLayout3.setOnClickListener(new Frog3ClickListener(this));
		pandaLayout.setOnClickListener(new PandaClickListener(this));

		// Flags are applied before messages; both passes need the tile views and their listeners
		// already in place.
		applyLockState();

		lockLockedGames();

		// Both the row layout and the checkbox itself toggle the music setting; updateCheckBoxes
		// then syncs both checkboxes with the stored preferences.
		musicLayout = (LinearLayout) rootView
				.findViewById(IdRes.checkMusicBackgroundLayout);
		musicCheckBox = (CheckBox) rootView
				.findViewById(IdRes.checkMusicBackground);
		musicLayout.setOnClickListener(new MusicLayoutClickListener(this));
		musicCheckBox = (CheckBox) rootView
				.findViewById(IdRes.checkMusicBackground);
		musicCheckBox
				.setOnClickListener(new MusicCheckClickListener(this));
		soundLayout = (LinearLayout) rootView
				.findViewById(IdRes.checkSoundLayout);
		soundCheckBox = (CheckBox) rootView.findViewById(IdRes.checkSound);
        soundLayout.setOnClickListener(new SoundLayoutClickListener(this));
		soundCheckBox = (CheckBox) rootView.findViewById(IdRes.checkSound);
        soundCheckBox.setOnClickListener(new SoundCheckClickListener(this));
		updateCheckBoxes();
		return rootView;
	}

	/**
	 * Shows the lock overlay of each tile whose message entry is non-null and non-empty, makes
	 * that tile unclickable and attaches a listener that shows the message in a dialog. Without a
	 * message array every tile stays unlocked.
	 */
	private void lockLockedGames() {

		if (onOffMessages == null)
			return;
		if (onOffMessages[1] != null && !onOffMessages[1].equals("")) {
			rootView.findViewById(IdRes.lock_game_frog1).setVisibility(
					View.VISIBLE);
			// setClickable(false) leaves the tile's listener attached but keeps taps from reaching
			// it, so only the overlay responds.
			frogLayout.setClickable(false);
			rootView.findViewById(IdRes.fr_lock_game_frog1).setOnClickListener(new FrogLockClickListener(this));
		}
		if (onOffMessages[2] != null && !onOffMessages[2].equals("")) {
			rootView.findViewById(IdRes.lock_game_fish2).setVisibility(
					View.VISIBLE);
			fishTankLayout2.setClickable(false);
			rootView.findViewById(IdRes.fr_lock_game_fish2).setOnClickListener(new Fish2LockClickListener(this));
		}
		if (onOffMessages[3] != null && !onOffMessages[3].equals("")) {
			rootView.findViewById(IdRes.lock_game_frog2).setVisibility(
					View.VISIBLE);
			frogListenLayout.setClickable(false);
			rootView.findViewById(IdRes.fr_lock_game_frog2).setOnClickListener(new Frog2LockClickListener(this));
		}
		if (onOffMessages[4] != null && !onOffMessages[4].equals("")) {
			rootView.findViewById(IdRes.lock_game_panda).setVisibility(
					View.VISIBLE);
			pandaLayout.setClickable(false);
			rootView.findViewById(IdRes.fr_lock_game_panda).setOnClickListener(new PandaLockClickListener(this));
		}
		if (onOffMessages[5] != null && !onOffMessages[5].equals("")) {
			rootView.findViewById(IdRes.lock_game_frog3).setVisibility(
					View.VISIBLE);
			frogLayout3.setClickable(false);
			rootView.findViewById(IdRes.lock_game_frog3).setOnClickListener(new Frog3LockClickListener(this));
		}

	}

	/**
	 * Disables each tile whose flag is 0: removes its click listener, hides its score, makes its
	 * caption invisible and swaps its image for the lock drawable. A missing array or one with
	 * fewer than six flags leaves every tile enabled. Example: flags {1,0,1,1,1,1} disable only
	 * the first frog tile.
	 */
	private void applyLockState() {
		if (onOffFlags == null || onOffFlags.length < 6)
			return;
		if (onOffFlags[0] == 0) {
			fishTankLayout.setOnClickListener(null);
			fishScore.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the caption's space, so the tile keeps its size.
			fishText.setVisibility(View.INVISIBLE);
			fishImage.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
		}
		if (onOffFlags[1] == 0) {
			frogLayout.setOnClickListener(null);
			frogScore.setVisibility(View.GONE);
			frogText.setVisibility(View.INVISIBLE);
			frogImage.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
		}
		if (onOffFlags[2] == 0) {
			fishTankLayout2.setOnClickListener(null);
			fishScore2.setVisibility(View.GONE);
			fishText2.setVisibility(View.INVISIBLE);
			fishImage2.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
		}
		if (onOffFlags[3] == 0) {
			frogListenLayout.setOnClickListener(null);
			frogListenScore.setVisibility(View.GONE);
			frogListenText.setVisibility(View.INVISIBLE);
			frogListenImage.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
		}
		if (onOffFlags[4] == 0) {
			pandaLayout.setOnClickListener(null);
			pandaScore.setVisibility(View.GONE);
			pandaText.setVisibility(View.INVISIBLE);
			pandaImage.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
			// For the panda and third frog tiles the image is also hidden, so the lock drawable
			// set just before is not shown.
			pandaImage.setVisibility(View.GONE);
		}
		if (onOffFlags[5] == 0) {
			frogLayout3.setOnClickListener(null);
			frogScore3.setVisibility(View.GONE);
			frogText3.setVisibility(View.INVISIBLE);
			frogImage3.setImageDrawable(getResources().getDrawable(
					DrawableIds.lock_menu));
			frogImage3.setVisibility(View.GONE);
		}
	}

	/**
	 * Pauses background music only when it is playing; player exceptions are printed and swallowed
	 * so super.onPause still runs. The music listeners also call this directly to pause playback.
	 */
	@Override
	public void onPause() {
		if (backgroundPlayer != null) {
			try {

				if (backgroundPlayer != null && backgroundPlayer.isPlaying())
					backgroundPlayer.pause();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onPause();
	}

	/**
	 * Refreshes every record after a returning game and restarts the player when the music
	 * preference is on. The null checks cover a resume after onCreateView returned early. The
	 * music listeners also call this directly to resume playback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (fishScore != null) {
			fishScore.setText("" + GamePrefs.getFishRecord(getActivity()));
		}
		if (fishScore2 != null) {
			fishScore2.setText("" + GamePrefs.getFishGame2Record(getActivity()));
		}
		if (frogScore != null) {
			frogScore.setText("" + GamePrefs.getFrogRecord(getActivity()));
		}
		if (frogListenScore != null) {
			frogListenScore.setText(""
					+ GamePrefs.getFrogListenRecord(getActivity()));
		}
		if (pandaScore != null) {
			pandaScore.setText("" + GamePrefs.getPandaRecord(getActivity()));
		}
		if (frogScore3 != null) {
			frogScore3.setText("" + GamePrefs.getFrogGame3Record(getActivity()));
		}
		// A null player means music never started; turning music on then goes through
		// startBackgroundMusic instead.
		if (backgroundPlayer != null
				&& GamePrefs.isBackgroundMusicOn(getActivity())) {
			try {
				backgroundPlayer.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reuses the existing player after reset(), or creates a new one when none exists or reset
	 * fails, then plays the asset background_sound.mp3 in a loop at volume 0.37 on both channels.
	 * The asset is read through an AssetFileDescriptor with its offset and length because it is
	 * stored inside the APK. Any failure is logged and leaves the player unstarted.
	 */
	public void startBackgroundMusic() {
		if (backgroundPlayer != null) {
			try {
				// reset() returns the player to the idle state so a new data source can be set.
				backgroundPlayer.reset();
			} catch (Exception e) {
				backgroundPlayer = null;
			}
		}
		if (backgroundPlayer == null) {
			backgroundPlayer = new MediaPlayer();
		}
		try {
			AssetFileDescriptor descriptor = getActivity().getAssets().openFd(
					"background_sound.mp3");
			backgroundPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			backgroundPlayer.setVolume(0.37f, 0.37f);

			// prepare() is synchronous and has to finish before start(); setLooping repeats the
			// track until it is paused or released.
			backgroundPlayer.prepare();
			backgroundPlayer.setLooping(true);
			backgroundPlayer.start();
		} catch (Exception ex) {
			AppLog.logDebug(TAG, ex.toString());
		}
	}

	/**
	 * Overridden with an empty body, so the fragment saves no state and does not call super.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	
	}

	/**
	 * Releases the player and clears the field so a later start builds a new one; any exception
	 * from release is ignored.
	 */
	@Override
	public void onDestroy() {
		try {
			if (backgroundPlayer != null) {
				backgroundPlayer.release();
				backgroundPlayer = null;
			}
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	/**
	 * Sets both checkboxes from the stored music and sound preferences; both checkbox fields have
	 * to be found before this runs.
	 */
	public void updateCheckBoxes() {
		if (GamePrefs.isBackgroundMusicOn(getActivity().getApplicationContext())) {
			musicCheckBox.setChecked(true);
		} else {
			musicCheckBox.setChecked(false);
		}

		if (GamePrefs.isSoundGameOn(getActivity().getApplicationContext())) {
			soundCheckBox.setChecked(true);
		} else {
			soundCheckBox.setChecked(false);
		}
	}

	/**
	 * Applies a positive intent font size to BecaLayout's answer font, then launches
	 * GameBecaActivity. Each open method follows this pattern with its own game's static setter; a
	 * non-positive size leaves that setter untouched.
	 */
	final void openBeca() {

		if (fontSize > 0) {
			BecaLayout.setAnswerFontSize(fontSize);
		}

		Intent fishGame = new Intent(getActivity(), GameBecaActivity.class);
		launchGame(fishGame);

	}

	/**
	 * Uses BecaLayout's answer font setter, as openBeca does, then launches GameBeca2Activity.
	 */
	final void openBeca2() {
		if (fontSize > 0) {
			BecaLayout.setAnswerFontSize(fontSize);
		}
		launchGame(new Intent(getActivity(), GameBeca2Activity.class));
	}

	/**
	 * The three frog games take the font size through LayoutScaleUtil.setBaseSize.
	 */
	final void openEchTuVung() {
		if (fontSize > 0) {
			LayoutScaleUtil.setBaseSize(fontSize);
		}

		launchGame(new Intent(getActivity(), GameEchTuVungActivity.class));
	}

	final void openEchNgheTuVung() {
		if (fontSize > 0) {
			LayoutScaleUtil.setBaseSize(fontSize);
		}
		launchGame(new Intent(getActivity(), GameEchNgheTuVungActivity.class));
	}

	final void openEchTuVung2() {
		if (fontSize > 0) {
			LayoutScaleUtil.setBaseSize(fontSize);
		}
		launchGame(new Intent(getActivity(), GameEchTuVungActivity2.class));
	}

	/**
	 * Reached from the panda tile; sets ThungHangConfig's font size instead of a layout scale.
	 */
	final void openThungHang() {
		if (fontSize > 0) {
			ThungHangConfig.setFontSize(fontSize);
		}

		launchGame(new Intent(getActivity(), GameThungHangActivity.class));

	}

	/**
	 * Starts the given game with the host intent's extras, or shows an error dialog when there are
	 * no word entries. Example: an empty entries list shows the error_title dialog and starts
	 * nothing.
	 */
	protected void launchGame(Intent game) {
		boolean entriesNull = entries == null || entries.size() <= 0;
		if (entriesNull) {
			DialogUtils.showTitledMessage(GameStrings.error_title,
					GameStrings.error, getActivity());
		} else {
			// The game intent receives every host extra, including entries, entry and font_size,
			// so each game reads the same keys this fragment read.
			game.putExtras(getActivity().getIntent().getExtras());
			startActivity(game);
		}

	}

	private static final String TAG = "a";
}
