/*
 * Tests the phrase and word topic screens reached from Home. setUp starts ReplacementServer, gives
 * every media file a 600 ms duration, and opens Home in Vietnamese through Screens.home, which
 * waits until the text database is available. topics clicks a Home button and waits until the list
 * shows a second row. practice opens row 1's popup menu and returns the intent the chosen item
 * started; a test then builds the practice screen from that intent. speech fires the speech
 * engine's init callback, so later speak calls can be checked. The class runs on a screen 1000dp
 * tall.
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.SettingReviewActivity;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.MediaPlayerManager;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.util.AppUtil;

/** The phrase and word topics, from Home's phrases and words buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TopicsTest {
    /**
     * Set in setUp and shared by each test as the screen that starts the others.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The server is started before Home opens, because Home and its topics load data and
        // pictures from it.
        server.ReplacementServer.start();
        // Each media source reports a duration of 600 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        home = Screens.home("vi");
    }

    /** Home's phrases (R.id.btnHomePhrase) or words button, once the topics are shown. */
    LessonListActivity topics(int button) throws InterruptedException {
        home.findViewById(button).performClick();
        LessonListActivity list = Screens.next(home, LessonListActivity.class);
        // Rows load in the background; row 2 appearing shows that at least two topics are listed.
        Screens.waitFor(() -> ConversationLessonsTest.row(list, 2) != null, 30000);
        return list;
    }

    /** Picks an item of a topic row's practice menu and returns what it starts. */
    static Intent practice(LessonListActivity list, int item, Class<?> screen) throws InterruptedException {
        // Always uses the first topic's row.
        ConversationLessonsTest.row(list, 1).findViewById(R.id.ln_practice).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the chosen item, without clicking a popup
        // view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return Screens.started(list, screen);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The speech engine of the screen opened last, once the system has bound it. */
    static ShadowTextToSpeech speech() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is called with SUCCESS by hand, so the screen treats the engine as
        // ready.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void topicListsShowPhrasesAndWordsWithProgress() throws InterruptedException {
        EntryProLesson saved = new EntryProLesson();
        saved.setId(1);
        saved.setCate_id(3);
        saved.setName("Animals");
        saved.setPercent(50);
        LibDatabase db = new LibDatabase(home);
        // Saves topic 1 of category 3 at 50%, so the words list should show "Animals" at 50%.
        db.addLessonEntry(saved);
        db.closeDatabase();

        LessonListActivity phrases = topics(R.id.btnHomePhrase);
        assertEquals("Phrases", text(phrases, R.id.txtTitle));
        View greetings = ConversationLessonsTest.row(phrases, 1);
        assertEquals("1. Greetings", ConversationLessonsTest.text(greetings, R.id.txtTitle));
        assertEquals("Chào hỏi", ConversationLessonsTest.text(greetings, R.id.txtDes));
        // A phrase topic with no saved progress shows 0%.
        assertEquals("0%", ConversationLessonsTest.text(greetings, R.id.progressPieView));

        LessonListActivity words = topics(R.id.btnHomeWord);
        assertEquals("Words", text(words, R.id.txtTitle));
        assertEquals("1. Animals", ConversationLessonsTest.text(ConversationLessonsTest.row(words, 1), R.id.txtTitle));
        assertEquals("50%", ConversationLessonsTest.text(ConversationLessonsTest.row(words, 1), R.id.progressPieView));
        assertEquals("2. Colours", ConversationLessonsTest.text(ConversationLessonsTest.row(words, 2), R.id.txtTitle));
    }

    @Test
    public void wordTopicShowsMeaningsPicturesSoundsAndStars() throws InterruptedException {
        LessonListActivity words = topics(R.id.btnHomeWord);
        ConversationLessonsTest.row(words, 1).findViewById(R.id.ln_detail).performClick();
        PhraseWordDetailActivity detail = Screens.next(words, PhraseWordDetailActivity.class);
        // Waits for row 4 ("fish"), which is tapped later.
        Screens.waitFor(() -> ConversationLessonsTest.row(detail, 4) != null, 30000);
        // The title carries the topic name and its word count, 6.
        assertEquals("Animals (6)", text(detail, R.id.txtTitle));
        View cat = ConversationLessonsTest.row(detail, 1);
        assertEquals("1. con mèo", ConversationLessonsTest.text(cat, R.id.txtTitle));
        // The English word stays hidden until the row is played.
        assertEquals(View.GONE, cat.findViewById(R.id.txtDes).getVisibility());

        // The picture comes from the word-image host.
        ImageView picture = cat.findViewById(R.id.image_word);
        // The picture loads in the background, so the test polls until a bitmap is set.
        Screens.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable, 30000);
        assertEquals(View.VISIBLE, picture.getVisibility());

        // A tap shows the word and plays it: "cat" has its sound in obb.db, "fish" is spoken.
        cat.findViewById(R.id.item_play).performClick();
        assertEquals(View.VISIBLE, cat.findViewById(R.id.txtDes).getVisibility());
        assertEquals("cat", ConversationLessonsTest.text(cat, R.id.txtDes));
        // The sound is stored in a file named by the MD5 hash of the word.
        assertTrue(new File(AppUtil.getAudioFile(detail, AppUtil.md5Hash("cat"))).isFile());
        // The main looper must run before the player starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The shared player is read from a static field of MediaPlayerManager by reflection.
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(MediaPlayerManager.class, "player")).isPlaying());
        // The engine is readied before "fish" is tapped, because "fish" has no stored sound and is
        // spoken instead.
        ShadowTextToSpeech speech = speech();
        ConversationLessonsTest.row(detail, 4).findViewById(R.id.item_play).performClick();
        assertEquals("fish", speech.getLastSpokenText());

        // The star adds the word to the favourites and takes it out again.
        cat.findViewById(R.id.icon).performClick();
        FavoriteDB favorites = new FavoriteDB(detail);
        ArrayList<EntryProPlay> saved = favorites.getAllFavorites();
        // After one tap, exactly one favourite exists and it is "cat"; a second tap removes it.
        assertEquals(1, saved.size());
        assertEquals("cat", saved.get(0).getName());
        cat.findViewById(R.id.icon).performClick();
        assertEquals(0, favorites.getAllFavorites().size());
        favorites.closeDb();
    }

    @Test
    public void practiceMenuOpensEachPracticeWithItsWords() throws InterruptedException {
        LessonListActivity words = topics(R.id.btnHomeWord);
        Intent review = practice(words, R.id.popup_menu_review, ReviewActivityApp.class);
        // All six words of the topic are passed, together with the word header colour.
        assertEquals(6, ((ArrayList<?>) review.getSerializableExtra("entries")).size());
        assertEquals(words.getResources().getColor(R.color.word_header), review.getIntExtra("color", 0));

        Intent listening = practice(words, R.id.popup_menu_complete, ListeningPracticeActivity.class);
        assertEquals("Complete the words", listening.getStringExtra("title"));
        assertEquals(6, ((ArrayList<?>) listening.getSerializableExtra("entries")).size());

        Intent exercise = practice(words, R.id.popup_menu_excersise, GamePracticeActivity.class);
        // Exercise 1 is started with mode 2, and Exercise 2 with mode 1.
        assertEquals(2, exercise.getIntExtra("mode", 0));
        assertEquals("Exercise 1", exercise.getStringExtra("title"));
        Intent exercise2 = practice(words, R.id.popup_menu_excersise2, GamePracticeActivity.class);
        assertEquals(1, exercise2.getIntExtra("mode", 0));
        assertEquals("Exercise 2", exercise2.getStringExtra("title"));
    }

    @Test
    public void reviewCardsPlayOnSleepAndKeepFavourites() throws InterruptedException {
        // With shuffle off, the cards keep lesson order, starting with "cat"; sleep-timer choice 1
        // is what the later step treats as 15 minutes.
        AppPrefs.setShuffleGame(home, false);
        AppPrefs.setReviewAutoRepeat(home, true);
        AppPrefs.setReviewTimeOff(home, 1);
        LessonListActivity words = topics(R.id.btnHomeWord);
        ReviewActivityApp review = Robolectric.buildActivity(ReviewActivityApp.class,
                practice(words, R.id.popup_menu_review, ReviewActivityApp.class)).setup().get();
        assertEquals("1 / 6", text(review, R.id.tv_item_index));
        // The default interval between cards is shown as 3 seconds.
        assertEquals("3 seconds", text(review, R.id.tv_item_time));
        ShadowTextToSpeech speech = speech();
        // The card at position 0 is found through its tag.
        View card = review.findViewById(R.id.viewPager).findViewWithTag(0);
        assertEquals("cat", ((TextView) card.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("con mèo", ((TextView) card.findViewById(R.id.tv_mean)).getText().toString());

        // The favourite star reaches Home, which keeps the word.
        card.findViewById(R.id.img_favorite).performClick();
        // Each poll opens a new FavoriteDB on Home and closes it, for at most 2 s.
        Screens.waitFor(() -> {
            FavoriteDB favorites = new FavoriteDB(home);
            boolean kept = favorites.getAllFavorites().size() == 1;
            favorites.closeDb();
            return kept;
        }, 2000);

        // Auto-play moves on after the set interval and plays each new card: "dog" from obb.db,
        // "fish" by speech.
        review.findViewById(R.id.btnPlay).performClick();
        // 3300 ms is just past one 3-second interval, so the second card is shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("2 / 6", text(review, R.id.tv_item_index));
        assertTrue(new File(AppUtil.getAudioFile(review, AppUtil.md5Hash("dog"))).isFile());
        // Six more seconds gives two more moves, from 2 to 4; card 4, "fish", is spoken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("4 / 6", text(review, R.id.tv_item_index));
        assertEquals("fish", speech.getLastSpokenText());

        // The sleep timer (15 minutes) stops auto-play.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // After 15 minutes the index is recorded; ten more seconds leave it unchanged, so
        // auto-play has stopped.
        String stopped = text(review, R.id.tv_item_index);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(stopped, text(review, R.id.tv_item_index));
    }

    @Test
    public void reviewSettingsAreSavedAndShown() throws InterruptedException {
        LessonListActivity words = topics(R.id.btnHomeWord);
        ActivityController<ReviewActivityApp> reviewScreen = Robolectric.buildActivity(ReviewActivityApp.class,
                practice(words, R.id.popup_menu_review, ReviewActivityApp.class)).setup();
        ReviewActivityApp review = reviewScreen.get();
        review.findViewById(R.id.btnSetTimeMove).performClick();
        // The review screen is paused while settings are open and resumed after them, as when the
        // user returns.
        reviewScreen.pause();
        SettingReviewActivity settings = Screens.next(review, SettingReviewActivity.class);
        settings.findViewById(R.id.ln_review_setting_time_move).performClick();
        // Item 2 stores interval choice 2, which is shown as "4 seconds".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, AppPrefs.getReviewTimeMove(settings));
        assertEquals("4 seconds", text(settings, R.id.txt_review_setting_time_move));
        boolean flashCards = AppPrefs.isReviewFlashCard(settings);
        settings.findViewById(R.id.ln_review_setting_flashcard).performClick();
        // A click on the flash-card row flips the stored flag.
        assertEquals(!flashCards, AppPrefs.isReviewFlashCard(settings));

        // With the sleep timer turned off, auto-play goes on past the time it had been set to.
        settings.findViewById(R.id.ln_review_setting_time_off).performClick();
        // Item 0 turns the sleep timer off.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        reviewScreen.resume();
        review.findViewById(R.id.btnPlay).performClick();
        // After 31 minutes, the card index still changes within ten more seconds, so auto-play was
        // not stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        String shown = text(review, R.id.tv_item_index);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals(shown, text(review, R.id.tv_item_index));
    }

    @Test
    public void listeningPracticeCountsTheWrittenWords() throws InterruptedException {
        LessonListActivity words = topics(R.id.btnHomeWord);
        ListeningPracticeActivity listening = Robolectric.buildActivity(ListeningPracticeActivity.class,
                practice(words, R.id.popup_menu_complete, ListeningPracticeActivity.class)).setup().get();
        assertEquals("1 / 6", text(listening, R.id.txtProgress));
        assertEquals("con mèo", text(listening, R.id.txtQuestion));
        // "Cat" is capitalised, yet the test expects all six answers to count as right.
        String[] written = {"Cat", "dog", "bird", "fish", "horse", "cow"};
        for (String word : written) {
            ((EditText) listening.findViewById(R.id.edtAnswer)).setText(word);
            listening.findViewById(R.id.btnCheck).performClick();
        }
        assertEquals("6 of 6 right", text(listening, R.id.txtResult));
        // The screen reports RESULT_OK when the practice ends.
        assertEquals(Activity.RESULT_OK, shadowOf(listening).getResultCode());
    }

    @Test
    public void wrongPracticeAnswerCountsAsWrong() throws InterruptedException {
        LessonListActivity words = topics(R.id.btnHomeWord);
        GamePracticeActivity exercise = Robolectric.buildActivity(GamePracticeActivity.class,
                practice(words, R.id.popup_menu_excersise, GamePracticeActivity.class)).setup().get();
        assertEquals("cat", text(exercise, R.id.txtQuestion));
        for (int question = 0; question < 6; question++) {
            // The meaning comes from the intent's entries at the same index, which assumes
            // questions are asked in list order.
            String meaning = ((ArrayList<com.elvetra.libs.entry.WordEntryPractice>) exercise.getIntent()
                    .getSerializableExtra("entries")).get(question).getMean();
            android.view.ViewGroup choices = exercise.findViewById(R.id.ln_choices);
            // For question 0 the first choice that does not match the meaning is clicked; for
            // every other question the matching one is clicked.
            for (int i = 0; i < choices.getChildCount(); i++) {
                Button choice = (Button) choices.getChildAt(i);
                // The first word is answered wrongly, the others rightly.
                if (meaning.equals(choice.getText().toString()) != (question == 0)) {
                    choice.performClick();
                    break;
                }
            }
            if (question == 0) {
                assertEquals("Wrong. The answer is: con mèo", text(exercise, R.id.txtResult));
            }
        }
        // One wrong answer out of six gives "5 of 6 right", and that one word is listed as wrong.
        assertEquals("5 of 6 right", text(exercise, R.id.txtResult));
        ListView wrong = exercise.findViewById(R.id.list_wrong);
        assertEquals(1, wrong.getAdapter().getCount());
        // The result is still RESULT_OK even with a wrong answer.
        assertEquals(Activity.RESULT_OK, shadowOf(exercise).getResultCode());
    }
}
