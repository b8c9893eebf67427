/*
 * Walks the video screens in order: the home button to VideoCategoryListActivity, a category to
 * VideoListActivity, a video to VideoPlayActivity, and from there a download through
 * ActivityDownloadLibs followed by its deletion. Each test starts server.ReplacementServer and
 * sets the language code to en, which decides which categories are listed. The static helpers form
 * the shared path. openCategory builds the category screen and returns the intent its tap starts,
 * and loadedList waits until the progress bar is gone. waitFor alternates clock advances with real
 * sleeps so that both posted UI work and background loading can finish. confirm presses OK on the
 * latest dialog and runs what that posts.
 */
package com.elvetra.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.HomeActivity;
import elvetra.co.hoctienganh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void startServer() throws Exception {
        server.ReplacementServer.start();
        // The category count depends on this code: en gives 3 rows and vi gives 4, as the first
        // test checks.
        AppPrefs.setCodeLanguage(RuntimeEnvironment.getApplication(), "en");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 s of both looper time and wall time. The final
        // assert fails with a fixed message if the condition is still false.
        for (int waited = 0; waited < 30000 && !condition.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static ListView loadedList(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(IdRes.progressBar);
        // The list is read only after the progress bar turns GONE, which here marks loading as
        // done.
        waitFor(() -> progress.getVisibility() == View.GONE);
        return activity.findViewById(IdRes.listview);
    }

    /** Answers the open dialog with OK. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the categories and taps the row of the given position. */
    static Intent openCategory(int position) throws InterruptedException {
        VideoCategoryListActivity categories = Robolectric.setupActivity(VideoCategoryListActivity.class);
        ListView list = loadedList(categories);
        // The tapped child's position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Returns the started intent without launching it, so each caller builds the next screen
        // itself.
        return shadowOf(categories).getNextStartedActivity();
    }

    @Test
    public void homeOpensTheCategoriesOfTheVideoApiWithTheVietnameseOneOnlyInVietnamese() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btnHomeVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built from the exact intent home started, so any extras the home button set are carried
        // over.
        ListView list = loadedList(Robolectric.buildActivity(VideoCategoryListActivity.class, intent).setup().get());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Everyday English", text(list.getChildAt(0), IdRes.name));
        // The size text counts the category's videos: 2 for Everyday English, matching the two
        // rows checked in the next test.
        assertEquals("2 Videos", text(list.getChildAt(0), IdRes.txt_size));
        assertEquals("Business", text(list.getChildAt(2), IdRes.name));

        AppPrefs.setCodeLanguage(RuntimeEnvironment.getApplication(), "vi");
        list = loadedList(Robolectric.setupActivity(VideoCategoryListActivity.class));
        // Same server with language vi gives one more category, 4 rows in all.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void categoryListsOnlyItsOwnVideos() throws Exception {
        Intent intent = openCategory(0);
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = loadedList(videos);
        assertEquals("Everyday English", ((TextView) videos.findViewById(IdRes.txtTitle)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Greetings", text(list.getChildAt(0), IdRes.name));
        assertEquals("At the shop", text(list.getChildAt(1), IdRes.name));
        for (VideoEntry video : videos.videos) {
            // Every loaded entry carries category id 1, so no video from another category appears
            // in this list.
            assertEquals("1", video.getCategory_id());
        }

        // A row recycled from a video with no icon and no description shows both for one that has them.
        ListView travel = loadedList(Robolectric.buildActivity(VideoListActivity.class, openCategory(1)).setup().get());
        // The adapter fills its first row into a view taken from category 1's list, which lacked
        // the icon and description.
        View row = list.getAdapter().getView(0, travel.getChildAt(0), list);
        assertEquals(View.VISIBLE, row.findViewById(IdRes.img).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(IdRes.des).getVisibility());
    }

    @Test
    public void categoryWithoutVideosShowsAnEmptyListAndStays() throws Exception {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, openCategory(2)).setup().get();
        ListView list = loadedList(videos);
        // An empty category gets no adapter at all, and neither a dialog nor a finish follows.
        assertNull(list.getAdapter());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void videoStreamsThenDownloadsPlaysTheFileAndIsDeleted() throws Exception {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, openCategory(0)).setup().get();
        ListView list = loadedList(videos);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent playIntent = shadowOf(videos).getNextStartedActivity();
        VideoEntry video = (VideoEntry) playIntent.getSerializableExtra("entry");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, playIntent).setup();
        VideoPlayActivity play = controller.get();
        VideoView videoView = play.findViewById(IdRes.video_view);
        // Before any download the player is given the http URL and is already started.
        assertEquals("http://video.elvetra.vn/v1/video/file/shop.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

        ImageView download = play.findViewById(IdRes.img_download);
        download.performClick();
        confirm();
        // OK on the download dialog starts ActivityDownloadLibs. The test builds that screen and
        // waits until it finishes on its own.
        Intent downloadIntent = shadowOf(play).getNextStartedActivity();
        ActivityDownloadLibs downloader = Robolectric.buildActivity(ActivityDownloadLibs.class, downloadIntent).setup().get();
        waitFor(downloader::isFinishing);
        File file = new File(video.getFile_path());
        // The saved file must have exactly 436 bytes.
        assertEquals(436, file.length());

        // Pause then resume makes the play screen check again for the file, and 600 ms later the
        // button shows the delete icon.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(DrawableIds.delete, shadowOf(download.getDrawable()).getCreatedFromResId());
        VideoPlayActivity replay = Robolectric.buildActivity(VideoPlayActivity.class, playIntent).setup().get();
        // A new play screen for the same intent plays the local path instead of the URL.
        assertEquals(video.getFile_path(), shadowOf((VideoView) replay.findViewById(IdRes.video_view)).getVideoPath());

        download.performClick();
        confirm();
        // The second tap, now on the delete icon, removes the file once OK is pressed and turns
        // the icon back to download.
        assertFalse(file.exists());
        assertEquals(DrawableIds.download, shadowOf(download.getDrawable()).getCreatedFromResId());
    }
}
