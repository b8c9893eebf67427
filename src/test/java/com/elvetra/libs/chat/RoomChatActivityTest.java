/*
 * Robolectric tests for the chat room and the screens it leads to, run against CHAT_URL with a
 * Partner websocket client acting as the other user. chatWith opens a RoomChatActivity, waits for
 * its waiting layout to disappear, then waits for the partner to receive type 140. From there the
 * tests send text and voice, drop and restore connections, rate the partner on leaving, and check
 * the daily limit. One test follows a finished chat into the history, detail and translation
 * screens. Controllers and partners are recorded as they open and closed in tearDown.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;
import com.elvetra.libs.chat.message.ClientConversation;
import com.elvetra.libs.chat.message.ClientReconnect;
import com.elvetra.libs.chat.message.ClientRegister;
import com.elvetra.libs.chat.message.MessageServer;
import com.elvetra.libs.chat.message.Other;
import com.elvetra.libs.chat.message.ServerConversation;
import com.elvetra.libs.chat.message.ServerWaiting;
import com.elvetra.libs.chatstore.ChatHistoryDb;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivityV2;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RoomChatActivityTest {

    /**
     * The same address that signIn stores for the app and that every Partner connects to, so the
     * room and the partner reach one server.
     */
    static final String CHAT_URL = "ws://chat-service.example:8080/chat_v3/chat";

    private Context context;
    /** Each test pairs on its own level (and partner id), so clients of other tests never match. */
    private int level;
    /**
     * Activities opened during a test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Partners registered during a test, closed in tearDown after the activities are destroyed.
     */
    private final List<Partner> partners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
        signIn(context);
        // 10 plus a value from 0 to 999999, giving levels 10 to 1000009. The level is also the
        // partner's profile_userId, and the id under which its rating is read back.
        level = 10 + new Random().nextInt(1000000);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (Partner partner : partners) {
            partner.closeBlocking();
        }
    }

    /** The signed-in user and the chat server's address, as the host sets them. */
    static void signIn(Context context) {
        // User 11, named Minh, stored as JSON; the room labels the user's own messages with this
        // name. commit writes synchronously, so the values are in place before any activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("__PREFS_OBJECT_USER__",
                "{\"userId\":\"11\",\"userName\":\"Minh\",\"location\":\"Vietnam\",\"gender\":0,\"userStatus\":1}").commit();
        // The chat address lives in its own private preferences file.
        context.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CHAT_URL", CHAT_URL).commit();
    }

    @Test
    public void twoUsersChatBothWays() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);

        room.inputMessage.setText("hello");
        // Text in the input enables the send button.
        assertTrue(room.sendMessageBtn.isEnabled());
        room.sendMessageBtn.performClick();
        // The partner receives the sent text as a type 150 message carrying a ServerConversation.
        assertEquals("hello", ((ServerConversation) partner.next(150).getMessage()).message_content);

        // A type 120 ClientConversation tagged with the partner's session becomes the room's
        // second message, labelled with the name the partner registered.
        partner.send(new MessageServer(120, new ClientConversation("hi Minh", partner.session)).toJsonString());
        waitFor(() -> room.messageAdapter.getCount() == 2);
        // getView with no parent builds fresh rows whose labels can be read.
        View mine = room.messageAdapter.getView(0, null, null);
        View theirs = room.messageAdapter.getView(1, null, null);
        assertEquals("Minh", text(mine, IdRes.lblMsgFrom));
        assertEquals("hello", text(mine, IdRes.txtMsg));
        assertEquals("Lan", text(theirs, IdRes.lblMsgFrom));
        assertEquals("hi Minh", text(theirs, IdRes.txtMsg));
        assertTrue(room.messages.get(0).isMine());
        assertFalse(room.messages.get(1).isMine());
    }

    @Test
    public void voiceClipsReachThePartnerAndPlay() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);
        room.inputMessage.setText("x");
        // Typing and then clearing the input leaves the record button visible.
        room.inputMessage.setText("");
        assertEquals(View.VISIBLE, room.btnRecord.getVisibility());

        // After the press, the test writes the clip itself to the cache file under chat named from
        // the session id plus _1, the path whose bytes the partner is expected to get.
        room.btnRecord.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // what the microphone recorded
        byte[] spoken = {35, 33, 65, 77, 82, 10, 1, 2, 3};
        File clip = StorageUtils.createCacheFile(room, "chat", new ChatPreferences(room).getSessionId() + "_1");
        Files.write(clip.toPath(), spoken);
        // Releasing the button sends the clip: the partner sees type 116, then the raw bytes as a
        // binary frame, then type 117.
        room.btnRecord.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        partner.next(116);
        // Binary frames are queued as byte arrays, and next(116) stopped right after its message,
        // so this poll takes the clip.
        assertArrayEquals(spoken, (byte[]) partner.received.poll(10, TimeUnit.SECONDS));
        partner.next(117);

        byte[] answer = {35, 33, 65, 77, 82, 10, 9, 8};
        // The reply uses the same framing of 116, bytes and 117. The room stores it as a type 2
        // message from Lan whose content is the path of a file holding those bytes.
        partner.send(new MessageServer(116, new Other()).toJsonString());
        partner.send(answer);
        partner.send(new MessageServer(117, new Other()).toJsonString());
        waitFor(() -> room.messageAdapter.getCount() == 2);
        ChatMessage received = room.messages.get(1);
        assertEquals(2, received.type);
        assertEquals("Lan", received.getSender());
        assertArrayEquals(answer, Files.readAllBytes(new File(received.getContent()).toPath()));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports an 800 ms length with no preparation delay, and each created
        // player's shadow is collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Clicking the clip's play icon and idling should leave the first created player started.
        room.messageAdapter.getView(1, null, null).findViewById(IdRes.iv_mp3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void autocompleteSuggestsFromTheWordList() throws Exception {
        // Only create runs here, so the input can be edited before start and resume.
        ActivityController<RoomChatActivity> controller = Robolectric.buildActivity(RoomChatActivity.class, roomIntent()).create();
        screens.add(controller);
        RoomChatActivity room = controller.get();
        // Typing and clearing before the word list has loaded
        room.inputMessage.setText("h");
        room.inputMessage.setText("");
        // Clearing the input leaves send disabled.
        assertFalse(room.sendMessageBtn.isEnabled());
        // The remaining lifecycle steps run by hand, and suggestionAdapter is set some time after.
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> room.suggestionAdapter != null);
        room.inputMessage.requestFocus();
        room.inputMessage.setText("how");
        waitFor(() -> room.suggestionAdapter.getCount() > 0);
        assertEquals(Arrays.asList("how are you", "how old are you"), suggestions(room));
        // apostrophes may be left out
        room.inputMessage.setText("dont");
        waitFor(() -> room.suggestionAdapter.getCount() == 1);
        assertEquals(Arrays.asList("I don't understand"), suggestions(room));
        // phrases starting with the text come before those that hold it inside
        room.inputMessage.setText("w");
        // "w" matches eight phrases. Index 0 begins with w, while "how are you" at index 5 only
        // contains a w inside it.
        waitFor(() -> room.suggestionAdapter.getCount() == 8);
        assertEquals("where are you from", room.suggestionAdapter.getItem(0));
        assertEquals("how are you", room.suggestionAdapter.getItem(5));
    }

    @Test
    public void translateButtonOpensTheDictionary() throws Exception {
        // With French as the language code the translate icon shows and opens
        // PopupDictionaryActivity; with English it is hidden.
        AppPrefs.setCodeLanguage(context, "fr");
        RoomChatActivity room = open();
        View translate = room.findViewById(com.elvetra.libs.R.id.im_translate_popup);
        assertEquals(View.VISIBLE, translate.getVisibility());
        translate.performClick();
        Intent lookup = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupDictionaryActivity.class.getName(), lookup.getComponent().getClassName());

        AppPrefs.setCodeLanguage(context, "en");
        assertEquals(View.GONE, open().findViewById(com.elvetra.libs.R.id.im_translate_popup).getVisibility());
    }

    @Test
    public void leavingRatesThePartner() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);
        // Back starts ChatRatingActivity for a result rather than closing the room at once.
        room.onBackPressed();
        Intent rating = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(ChatRatingActivity.class.getName(), rating.getComponent().getClassName());
        ChatRatingActivity rate = Robolectric.buildActivity(ChatRatingActivity.class, rating).setup().get();
        // Choosing good finishes the rating screen; its result code is then handed back to the
        // room by hand.
        rate.findViewById(IdRes.ln_rate_good).performClick();
        assertTrue(rate.isFinishing());
        shadowOf(room).receiveResult(rating, shadowOf(rate).getResultCode(), null);

        // Once the result arrives, the partner receives type 160 and the room finishes.
        partner.next(160);
        assertTrue(room.isFinishing());
        // The partner's id is the level, so the rating service should show one rating averaging
        // 4.00 for it after a good rating.
        waitFor(() -> ratingOf(level).contains("\"count\":1,\"average\":4.00"));
    }

    @Test
    public void finishedChatIsStoredListedAndShown() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);
        room.inputMessage.setText("hello");
        room.sendMessageBtn.performClick();
        partner.next(150);
        partner.send(new MessageServer(120, new ClientConversation("hi Minh", partner.session)).toJsonString());
        waitFor(() -> room.messageAdapter.getCount() == 2);
        room.onBackPressed();
        // Handing result code 5 back closes the chat, and the history store then gains exactly one
        // entry.
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, 5, null);
        waitFor(() -> new ChatHistoryDb(context).getHistoryList().size() == 1);

        // History rows show the partner's name and nation through the chat_name and chat_nation
        // formats.
        HistoryActivity history = start(HistoryActivity.class, new Intent(context, HistoryActivity.class));
        waitFor(() -> history.adapter != null);
        View row = history.adapter.getView(0, null, null);
        assertEquals(context.getString(StringRes.chat_name, "Lan"), text(row, IdRes.partner_name));
        assertEquals(context.getString(StringRes.chat_nation, "France"), text(row, IdRes.nation));
        // Clicking the first row opens the detail screen, which lists both messages in the order
        // they were sent.
        shadowOf(history.historyList).performItemClick(0);
        Intent open = shadowOf(history).getNextStartedActivity();

        HistoryDetailActivity detail = start(HistoryDetailActivity.class, open);
        waitFor(() -> detail.listView.getAdapter() != null);
        ListView list = detail.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("hello", text(list.getAdapter().getView(0, null, list), IdRes.txtMsg));
        assertEquals("hi Minh", text(list.getAdapter().getView(1, null, list), IdRes.txtMsg));
        // Clicking a message opens TranslateActivityV2; with Vietnamese set, its example field
        // becomes visible with the translation of "hello".
        shadowOf(list).performItemClick(0);
        Intent translate = shadowOf(detail).getNextStartedActivity();
        assertEquals(TranslateActivityV2.class.getName(), translate.getComponent().getClassName());
        AppPrefs.setCodeLanguage(context, "vi");
        TextView meaning = start(TranslateActivityV2.class, translate).findViewById(IdRes.example_vi);
        waitFor(() -> meaning.getVisibility() == View.VISIBLE);
        assertEquals("xin chào", meaning.getText().toString());
    }

    @Test
    public void dailyLimitStopsTheTwentyFirstChat() throws Exception {
        // Nineteen earlier counts plus this chat make 20.
        AppPrefs.addDailyAdCount(context, 19);
        chatWith(new Partner(level));
        waitFor(() -> AppPrefs.getDailyAdCount(context) == 20);

        // The next room shows the limit dialog formatted with 20 and never creates a socket
        // client; confirming the dialog closes the room.
        RoomChatActivity room = open();
        AlertDialog limit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(com.elvetra.libs.R.string.limited_chat_a_day, 20), shadowOf(limit).getMessage().toString());
        assertNull(room.socketClient);
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(room::isFinishing);
    }

    @Test
    public void partnerDropsComesBackAndLeaves() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);
        // Closing the partner's socket makes the room show chat_partner_disconnect and disable
        // recording.
        partner.closeBlocking();
        waitFor(() -> room.statusText.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(com.elvetra.libs.R.string.chat_partner_disconnect), room.statusText.getText().toString());
        assertFalse(room.btnRecord.isEnabled());

        // A new client reconnects with type 115 under the old session. Once it receives 145, the
        // room hides the status and enables recording again.
        Partner back = new Partner(partner.session);
        back.next(145);
        waitFor(() -> room.statusText.getVisibility() == View.GONE);
        assertTrue(room.btnRecord.isEnabled());

        // A type 125 message from the returned partner shows chat_exit.
        back.send(new MessageServer(125, new Other()).toJsonString());
        waitFor(() -> room.statusText.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(com.elvetra.libs.R.string.chat_exit), room.statusText.getText().toString());
    }

    @Test
    public void roomReconnectsToItsPartner() throws Exception {
        Partner partner = new Partner(level);
        RoomChatActivity room = chatWith(partner);
        // Dropping the room's own socket sends type 170 to the partner and brings up a dialog.
        // Confirming it leads to type 147 for the partner, after which messages reach the same
        // partner again.
        room.socketClient.disconnect();
        partner.next(170);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        partner.next(147);
        room.inputMessage.setText("back again");
        room.sendMessageBtn.performClick();
        assertEquals("back again", ((ServerConversation) partner.next(150).getMessage()).message_content);
    }

    private RoomChatActivity open() {
        return start(RoomChatActivity.class, roomIntent());
    }

    private Intent roomIntent() {
        return new Intent(context, RoomChatActivity.class).putExtra("level", level);
    }

    /**
     * Builds the activity with setup and records its controller; the type bound returns any
     * activity class already typed.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the room and waits until the server has matched it with the partner. */
    private RoomChatActivity chatWith(Partner partner) throws Exception {
        RoomChatActivity room = open();
        waitFor(() -> room.waitingLayout.getVisibility() == View.GONE);
        partner.next(140);
        return room;
    }

    /**
     * Copies the adapter's items in order so they can be compared as a list; each item is cast to
     * String.
     */
    private static List<String> suggestions(RoomChatActivity room) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < room.suggestionAdapter.getCount(); i++) {
            items.add((String) room.suggestionAdapter.getItem(i));
        }
        return items;
    }

    private static String ratingOf(int userId) {
        try {
            // Reads the rating for userId from the chat service over HTTP. Any exception,
            // including one from an error status, yields an empty string so waitFor keeps polling.
            HttpURLConnection http = (HttpURLConnection) new URL("http://chat-service.example/v2/chat/rating?user_id=" + userId).openConnection();
            return new String(http.getInputStream().readAllBytes());
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MotionEvent touch(int action) {
        // Down and up events are both stamped with the current uptime at point 0,0; only the
        // action differs.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0);
    }

    /** Runs the main looper until the condition holds (the socket answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike AdsJobsTest.waitFor, this runs only tasks already due, without moving the looper
        // clock, and measures wall time. It checks right after each idle, so a condition that is
        // already true returns without sleeping.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once 30 seconds of wall time have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The other user: a client speaking the chat protocol with the app's own message classes. */
    final class Partner extends WebSocketClient {
        /**
         * Filled on the socket's thread: text frames are parsed into MessageServer objects and
         * binary frames are stored as byte arrays. next and the tests read from it.
         */
        final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        /**
         * Set from the type 130 ServerWaiting reply during registration; a reconnecting Partner
         * leaves it null.
         */
        String session;

        /** Registers as Lan (female, France) on the test's level, with its id. */
        Partner(int level) throws Exception {
            super(URI.create(CHAT_URL));
            // Recorded before connecting, so tearDown closes it even if connecting or registering
            // throws.
            partners.add(this);
            connectBlocking();
            Condition condition = new Condition();
            condition.setCondition_level(level);
            // The profile gives Lan, France, gender 1, with the level as its user id. The
            // Condition carries only the level, which is what pairs it with the room opened at
            // that level.
            send(new MessageServer(110, new ClientRegister(new Profile("{\"profile_userId\":" + level
                    + ",\"profile_name\":\"Lan\",\"profile_nation\":\"France\",\"profile_gender\":1}"), condition)).toJsonString());
            // Blocks until the type 130 reply; its session_id is what later messages and
            // reconnects name.
            session = ((ServerWaiting) next(130).getMessage()).session_id;
        }

        /** Comes back after a dropped connection under its old session. */
        Partner(String oldSession) throws Exception {
            super(URI.create(CHAT_URL));
            partners.add(this);
            connectBlocking();
            // No session is read here; the caller waits for the reply type itself.
            send(new MessageServer(115, new ClientReconnect(oldSession)).toJsonString());
        }

        /** The next message of this type; others before it are skipped. */
        MessageServer next(int type) throws InterruptedException {
            // Polls in 100 ms slices for up to 30 seconds. Every item that does not match is
            // dropped, including byte arrays, so a clip must be polled straight after the message
            // that precedes it.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                Object item = received.poll(100, TimeUnit.MILLISECONDS);
                if (item instanceof MessageServer && ((MessageServer) item).type == type) {
                    return (MessageServer) item;
                }
            }
            throw new AssertionError("no message of type " + type);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Runs on the socket's thread; the blocking queue hands each parsed message over to
            // the test thread.
            received.add(MessageServer.getFromJson(message));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies only the bytes from the buffer's current position to its limit.
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            received.add(data);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
