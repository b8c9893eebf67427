/*
 * Runs a one-to-one chat with a matched partner over a WebSocket, from the waiting screen through
 * text and voice messages to rating and saving the history. onCreate builds the views and checks
 * the daily chat limit, then connectSocket opens the socket; onConnect either registers a new
 * search or asks for the stored session back. Each text frame from the server goes to
 * handleServerMessage, which branches on its numeric type and posts view changes through
 * runOnUiThread. ChatPreferences holds the session id, partner profile and start time that
 * sending, clip naming, rating and finish all read. Leaving goes through the rating screen, whose
 * result posts the rating and calls finish, which stores the conversation and clears the session
 * id.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.codebutler.android_websockets.WebSocketClient;
import com.elvetra.libs.R;
import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;
import com.elvetra.libs.chat.message.ClientConversation;
import com.elvetra.libs.chat.message.ClientReconnect;
import com.elvetra.libs.chat.message.ClientRegister;
import com.elvetra.libs.chat.message.MessageServer;
import com.elvetra.libs.chat.message.Other;
import com.elvetra.libs.chat.message.ServerConversation;
import com.elvetra.libs.chat.message.ServerReconnect;
import com.elvetra.libs.chat.message.ServerStart;
import com.elvetra.libs.chat.message.ServerWaiting;
import com.elvetra.libs.chatstore.ChatHistoryDb;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.HttpTask;
import com.elvetra.libs.translate.TranslateItemView;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoomChatActivity extends Activity {

	protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	Button btnRecord, sendMessageBtn, exitButton;
	private ListView messageList;
	int chatType;	
	LinearLayout waitingLayout;
	TextView countdownText, statusText, recordTimerText;
	ChatPreferences sessionStore;
	WebSocketClient socketClient;
	AutoCompleteTextView inputMessage;
	/**
	 * Holds whichever count-up timer was started last: the waiting clock from onCreate or the
	 * recording clock from a press on the record button. cancel() stops only that one.
	 */
	CountDownTimer timer;
	String language = "";

	UserData userData;
	Profile partnerProfile;
	MessageAdapter messageAdapter;
	List<String> suggestions;
	List<ChatMessage> messages;
	SuggestionAdapter suggestionAdapter;
	VoiceRecorder recorder;
	/**
	 * Path and open stream of the voice clip being received. A type 116 message opens them, binary
	 * frames append to the stream, and a type 117 message closes it.
	 */
	private String audioPath; 
	FileOutputStream audioOutput;
	/**
	 * One counter names both sent and received clips, so every file in a session gets its own
	 * suffix. With session "abc", a sent clip then a received one become "abc_1" and
	 * "receive_abc_2".
	 */
	int recordCount = 0;
	/**
	 * Set true on types 140, 147 and 145 and false on 170 and 160. The send button is enabled only
	 * while it is true and the input holds text.
	 */
	boolean partnerConnected = false;
	int suggestionLimit = 10;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		AppPrefs.incrementOpenCount(this);
		// requestWindowFeature has to run before setContentView, so the action bar is requested
		// and hidden before the layout is set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		if(getActionBar() != null){
			getActionBar().hide();
		}
		setContentView(R.layout.activity_room_chat);
		((TextView)findViewById(R.id.tv_title_header)).setText(R.string.chat);
		findViewById(R.id.img_back_header).setVisibility(View.GONE);
		ImageView translateBtn = (ImageView)findViewById(R.id.im_translate_popup);
		language = AppPrefs.getCodeLanguage(this);
		if(language.equals("")){
			language = AdUtils.getLanguageCode();
		}
		// The translate button is hidden for the codes "other" and "en". For "vi" a click goes to
		// AdUtils.lookupByLanguage; any other code opens the dictionary. Both get an empty query.
		if(language.equals("other") || language.equals("en")){
			translateBtn.setVisibility(View.GONE);
		} else {
			translateBtn.setVisibility(View.VISIBLE);
		}
		translateBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(language.equals("vi")){
					AdUtils.lookupByLanguage("", RoomChatActivity.this);
				} else {
					TranslateItemView.openDictionary(RoomChatActivity.this, "");
				}
			}
		});
		exitButton = (Button)findViewById(R.id.btnExit);
		exitButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
		recorder = new VoiceRecorder(this, "");
		sendMessageBtn = (Button)findViewById(R.id.btnSend);
		recordTimerText = (TextView)findViewById(R.id.tv_second);
		btnRecord = (Button)findViewById(R.id.btnRecord);
		// The record button starts hidden. afterTextChanged shows it whenever the trimmed input is
		// empty.
		btnRecord.setVisibility(View.GONE);
		btnRecord.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//start recording
					findViewById(R.id.ln_recording).setVisibility(View.VISIBLE);
					// Each press builds a new recorder whose clip is named sessionId_count. The
					// timer runs for Integer.MAX_VALUE ms, about 24.8 days, and ticks every 1000
					// ms with whole seconds since the press, so 3,500 ms shows "3".
					recordCount++;
					recorder = new VoiceRecorder(RoomChatActivity.this, sessionStore.getSessionId() + "_" + recordCount);
					recorder.startRecording();
					timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
						long startTime =  System.currentTimeMillis();
						@Override
						public void onTick(long millisUntilFinished) {
							recordTimerText.setText((System.currentTimeMillis() - startTime)/1000 + "");							
						}

						@Override
						public void onFinish() {

						}
					}.start();
					break;
				case MotionEvent.ACTION_UP:
					//stop recording					
					if(recorder != null){
						findViewById(R.id.ln_recording).setVisibility(View.GONE);
						timer.cancel();
						String voicePath = recorder.stopRecording();
						sendAudioFile(voicePath);
						addMessage(new ChatMessage("You", voicePath, true, System.currentTimeMillis(), 2));
					}
					break;
				}
				// The listener consumes every event, including ACTION_DOWN, so the view keeps
				// sending events and ACTION_UP reaches it.
				return true;
			}
		});
		inputMessage = (AutoCompleteTextView) findViewById(R.id.inputMsg);
		inputMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {	        
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from a soft-keyboard action; key-down events are only
				// consumed. While the suggestion popup shows, an unspecified, go, done or search
				// action puts the first suggestion into the input with the caret at the end. The
				// method returns false only when that first item is null or empty.
				if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
					if(inputMessage.isPopupShowing()){
						if(inputMessage.getAdapter() == null)return true;
						if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED 
								|| actionId == EditorInfo.IME_ACTION_GO
								|| actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_SEARCH){
							String firstItem = (String)inputMessage.getAdapter().getItem(0);
							if(firstItem == null || firstItem.equals(""))return false;
							inputMessage.dismissDropDown();	                		
							inputMessage.setText(firstItem);
							inputMessage.setSelection(inputMessage.length());
						} 
						return true;
					}	
					return true;
				}
				return true;
			}	    	
		});
		inputMessage.addTextChangedListener(new TextWatcher(){			
			@Override
			public void afterTextChanged(Editable s) {
				// The check uses the trimmed text, so input of only spaces counts as empty. It
				// disables send and shows the record button.
				String message = s.toString().trim();				
				if(message.equals("")){				
					inputMessage.setDropDownHeight(LayoutParams.WRAP_CONTENT);
					if(suggestionAdapter != null){
						suggestionAdapter.notifyDataSetInvalidated();
					}
					sendMessageBtn.setEnabled(false);
					btnRecord.setVisibility(View.VISIBLE);
				} else {
					// Non-empty text enables send only while a partner is connected, so text typed
					// during waiting or after a disconnect cannot be sent.
					sendMessageBtn.setEnabled(partnerConnected);
					btnRecord.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
			}
		});
		
		messageList = (ListView) findViewById(R.id.list_view_messages);
		TextView connectedText = new TextView(RoomChatActivity.this);
		connectedText.setPadding(20, 10, 20, 10);
		connectedText.setWidth(LayoutParams.MATCH_PARENT);
		connectedText.setGravity(Gravity.CENTER);
		connectedText.setText(R.string.chat_connected);
		connectedText.setTextColor(getResources().getColor(R.color.text_grey_800_color));
		messageList.addHeaderView(connectedText);
		// The footer is hidden until a partner disconnect (170) or the end of the chat (160) puts
		// a message in it.
		statusText = new TextView(RoomChatActivity.this);
		statusText.setPadding(20, 10, 20, 10);
		statusText.setWidth(LayoutParams.MATCH_PARENT);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextColor(getResources().getColor(R.color.red));
		statusText.setVisibility(View.GONE);		
		messageList.addFooterView(statusText);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				Log.d("devtag", position + " - " + id);
			}	    	
		});

		waitingLayout = (LinearLayout)findViewById(R.id.ln_waitting);
		countdownText = (TextView)findViewById(R.id.coundonwn_timmer);
		// sessionStore must exist before connectSocket, because onConnect, handleServerMessage and
		// the record button all read the session id from it.
		sessionStore = new ChatPreferences(getApplicationContext());
		userData = UserData.getUserData(this);
		final Intent intent = getIntent();
		chatType = intent.getIntExtra(ChatConstants.levelKey, ChatConstants.LEVEL_1);
		sendMessageBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				String message = inputMessage.getText().toString().trim();
				// An empty message or a closed socket only shows a toast. Otherwise the text goes
				// to the server with the session id, is shown at once as an own message, and the
				// input is cleared, which disables send again through afterTextChanged.
				if (message.equals("") || !socketClient.isConnected()) {
                    Toast.makeText(RoomChatActivity.this.getApplicationContext(), getString(R.string.message_fail_send), Toast.LENGTH_LONG).show();
                } else {
					MessageServer messge = new MessageServer(ChatMessage.MESSAGE_TYPE_USER_CONVERSATION, new ClientConversation(message, sessionStore.getSessionId()));
					socketClient.send(messge.toJsonString());
					ChatMessage messageOut = new ChatMessage(userData.userName, message, true, System.currentTimeMillis());
					addMessage(messageOut);
					inputMessage.setText("");
				}
			}
		});
		
		// The waiting clock shows seconds since onCreate. The type 140 branch cancels it once a
		// partner is matched.
		timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
			long startTime =  System.currentTimeMillis();
			@Override
			public void onTick(long millisUntilFinished) {
				countdownText.setText((System.currentTimeMillis() - startTime)/1000 + " ");				
			}

			@Override
			public void onFinish() {

			}
		}.start();
		
		// The list is shared with the adapter and changed only on the UI thread through
		// addMessage.
		messages = new ArrayList<ChatMessage>();
		messageAdapter = new MessageAdapter(this, messages);
		messageList.setAdapter(messageAdapter);		
		loadSuggestions();
		int countAdLimit = AppPrefs.getDailyAdCount(this);
		// The count is read before this session increments it. After 20 chats today a dialog that
		// cannot be cancelled shows and finishes without connecting.
		if(countAdLimit >= 20){
			AlertDialog.Builder builder = new AlertDialog.Builder(RoomChatActivity.this);	
			String message = getString(R.string.limited_chat_a_day, 20);
			builder.setTitle(R.string.app_name);
			builder.setMessage(message);			
			builder.setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setCancelable(false);
			builder.show();
		} else {
			// Below the limit the socket connects. The daily count grows only when the server
			// reports a match (type 140), so searches that never match do not count.
			connectSocket();
		}
	}

	private void loadSuggestions() {
		// The word list is read off the UI thread. The adapter is built and attached on the UI
		// thread once reading ends.
		Thread thread = new Thread(new Runnable(){
			public void run() {
				suggestions = loadAutoCompleteWords();
				runOnUiThread(new Runnable(){
					public void run() {
						suggestionAdapter = 
								new SuggestionAdapter(RoomChatActivity.this, 
										R.layout.item_auto_complete, R.id.text1, suggestions,new Handler(new Handler.Callback() {							
									@Override
									public boolean handleMessage(Message msg) {
										if(msg == null || msg.obj == null)return false;
										// msg.obj carries an Integer posted by the adapter. At 5
										// or more the drop-down gets a fixed height of
										// auto_complete_height plus padding_margin_large; below 5
										// it wraps its content. For example, 3 shows a short list
										// and 7 shows a fixed box.
										int messageLength = ((Integer)msg.obj).intValue();
										if(messageLength >= 5){
											inputMessage.setDropDownHeight(getResources().getDimensionPixelOffset(R.dimen.auto_complete_height) + getResources().getDimensionPixelOffset(R.dimen.padding_margin_large));
										} else {
											inputMessage.setDropDownHeight(LayoutParams.WRAP_CONTENT);
										}
										if(messageLength > 0){
											suggestionAdapter.notifyDataSetChanged();
										} else {
											suggestionAdapter.notifyDataSetInvalidated();
										}
										return false;
									}
								}));	
						inputMessage.setAdapter(suggestionAdapter);
						// A threshold of 1 opens suggestions after the first typed character.
						inputMessage.setThreshold(1);
					}
				});
			}
		});
		thread.start();	
	}

	final Condition getCondition(){
		// Builds the partner filter from intent extras. The defaults are level 0, gender 2, ages 1
		// to 100, member 0 and country 0, and a null intent leaves a plain Condition.
		Condition condition = new Condition();
		Intent intent = getIntent();
		if(intent != null){
			condition.setCondition_level(intent.getIntExtra("level", 0));
			condition.setCondition_gender(intent.getIntExtra("gender", 2));
			condition.setCondition_age_min(intent.getIntExtra("age_min", 1));
			condition.setCondition_age_max(intent.getIntExtra("age_max", 100));
			condition.setCondition_member(intent.getIntExtra("member", 0));
			condition.setCondition_country(intent.getIntExtra("country", 0));	
		}
		return condition;
	}

	private void connectSocket(){
		ChatPreferences chatPrefs = new ChatPreferences(RoomChatActivity.this);
		// The server address comes from ChatPreferences. View changes from the listener callbacks
		// below go through runOnUiThread.
		String url = chatPrefs.getServerUrl();		
		socketClient = new WebSocketClient(URI.create(url), new WebSocketClient.Listener() {			
			@Override
			public void onMessage(String message) {				
				handleServerMessage(message);
			}

			@Override
			public void onMessage(byte[] payload) {
				// binary frames carry voice data
				try {
					// If no file is open, the write throws on the null stream; the error is logged
					// and the frame is dropped.
					audioOutput.write(payload);
				} catch (Exception e) {
					AppLog.logDebug("Error", e.toString());
				}
			}

			@Override
			public void onDisconnect(int code, final String reason) {
				// The dialog is skipped while finishing, after onDestroy has cleared socketClient,
				// or when the client is already connected again.
				if(RoomChatActivity.this.isFinishing() || socketClient == null || socketClient.isConnected()){					
					return;
				}
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						Log.d("Reason", reason);
						showDisconnectDialog();						
					}
				});
			}

			@Override
			public void onConnect() {
				// A matched client that lost its connection asks for its session back; a new one
				// registers its profile and the partner it looks for.
				if(partnerProfile != null){
					socketClient.send(new MessageServer(MessageServer.MESSAGE_TYPE_CLIEN_RECONNECT, new ClientReconnect(sessionStore.getSessionId())).toJsonString());
				} else {
					socketClient.send(new MessageServer(MessageServer.MESSAGE_TYPE_CLIEN_REGISTER, new ClientRegister(new Profile(userData), getCondition())).toJsonString());
				}
			}

			@Override
			public void onError(Exception error) {

			}
		}, null);	
		socketClient.connect();
	}

	final void reconnect(){
		// The existing client is reused when there is one. onConnect then sends a reconnect
		// request if a partner was already matched, or a new registration if not.
		if(socketClient != null){
			socketClient.connect();
		} else {
			connectSocket();
		}
	}

	@Override
	public void onBackPressed() {    	
		// With the waiting view hidden, a partner was matched and back goes straight to the rating
		// screen. While waiting, back asks for confirmation, and only if the exit button is
		// enabled.
		if(waitingLayout.getVisibility() != View.VISIBLE){	
			openRatingActivity();
		} else if(exitButton.isEnabled()){
			showExitDialog();
		}
	}	

	@SuppressLint("NewApi")
	final void showDisconnectDialog(){
		AlertDialog.Builder builder = null;
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			builder = new AlertDialog.Builder(RoomChatActivity.this);
		} else {
			builder = new AlertDialog.Builder(RoomChatActivity.this);	
		}	
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.chat_disconnect);			
		// The dialog cannot be dismissed, so the user must either retry the connection or finish
		// the activity.
		builder.setPositiveButton(R.string.again, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				reconnect();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	@SuppressLint("NewApi")
	private void showExitDialog(){
		AlertDialog.Builder builder = null;
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			builder = new AlertDialog.Builder(RoomChatActivity.this);
		} else {
			builder = new AlertDialog.Builder(RoomChatActivity.this);	
		}	
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.chat_ask_exit);			
		// OK leaves through the rating screen. Cancel only closes the dialog and keeps waiting.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openRatingActivity();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Request code 1 is the rating screen, and its result code is the rating. Results of 0 or
		// below, including RESULT_CANCELED (0) and RESULT_OK (-1), leave the chat open. A positive
		// rating sends type 125 with an empty payload, posts the rating and finishes.
		if(requestCode == 1 && resultCode > 0){
			if(socketClient != null){
				MessageServer message = new MessageServer(125, new Other());
				socketClient.send(message.toJsonString());
			}
			sendRating(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// A chat that had a partner and messages is stored in chat.db.
		final String conversation = partnerProfile == null || messages.isEmpty() ? null : new Gson().toJson(messages);
		final String date = AdUtils.getCurrentDateTime();
		// clear the stored session id
		new Thread(new Runnable() {			
			@Override
			public void run() {
				if(conversation != null){
					new ChatHistoryDb(getApplicationContext()).insertHistory(partnerProfile.profile_name, partnerProfile.profile_nation, date, conversation);
				}
				ChatPreferences sessionStore = new ChatPreferences(RoomChatActivity.this);
				sessionStore.setSessionId("");		
			}
		}).start();
		super.finish();
	}

	@SuppressLint("NewApi")
	private void sendRating(int rating){
		Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {					
				return false;
			}
		});
		// Chat length runs from the start time saved at the match. A start at 1,000,000 ms and a
		// rating at 1,090,000 ms sends 90000.
		long totalTime = System.currentTimeMillis() - sessionStore.getStartTime();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("user_id", Integer.toString(partnerProfile.profile_userId)));
			params.add(new BasicNameValuePair("rating", Integer.toString(rating)));
			params.add(new BasicNameValuePair("from_user_id", userData.userId));
			params.add(new BasicNameValuePair("from_session_id", sessionStore.getSessionId()));
			params.add(new BasicNameValuePair("total_time", Long.toString(totalTime)));
			params.add(new BasicNameValuePair("language", "en"));
		} catch (Exception e) {
			// If building the parameters throws, for example with no matched partner, nothing is
			// posted.
			return;
		}						
		HttpTask httpClient = new HttpTask();
		httpClient.setHandler(mHandler);
		httpClient.setParams(params);
		httpClient.setAction(4);
		httpClient.setUrl("http://chat-service.example/v2/chat/rating");
		// The handler ignores the reply, so the rating post gives no feedback either way.
		httpClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void openRatingActivity(){
		Intent intent = new Intent(RoomChatActivity.this, ChatRatingActivity.class);
		startActivityForResult(intent, 1);  	
	}	

	@SuppressLint("NewApi")
	final void showMessageDialog(String message){
		AlertDialog.Builder builder = null;
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			builder = new AlertDialog.Builder(RoomChatActivity.this);
		} else {
			builder = new AlertDialog.Builder(RoomChatActivity.this);	
		}	
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);			
		// OK both closes the dialog and ends the activity.
		builder.setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which)  {
				dialog.dismiss();
				finish();				
			}
		});		
		builder.setCancelable(false);
		builder.show();
	}

	final void handleServerMessage(String messageIn){
		// Each frame is parsed and then checked against every type in turn with separate ifs, so
		// only the branch for its type acts. Work outside runOnUiThread runs on the thread that
		// delivered the frame.
		if(isFinishing())return;
		Log.d("devtag", messageIn);
		final MessageServer message = MessageServer.getFromJson(messageIn);
		// user waiting for partner
		if (message.type == 130) {
			// Set session_id when server create
			ServerWaiting waitingFromSever = (ServerWaiting)message.getMessage();					
			// waiting for partner
			sessionStore.setSessionId(waitingFromSever.session_id);					
		}

		// two user connected
		if (message.type == 140) {				
			ServerStart waitingFromSever = (ServerStart)message.getMessage();
			// partner connected to you!
			sessionStore.setPartnerProfile(waitingFromSever.op_profile);
			partnerProfile = waitingFromSever.op_profile;
			runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					timer.cancel();
					partnerConnected = true;
					waitingLayout.setVisibility(View.GONE);
				}
			});
			
			// The daily chat count and the start time are set here at the match, not at
			// connection, so the limit in onCreate and the rating length count only matched chats.
			AppPrefs.addDailyAdCount(RoomChatActivity.this, 1);
			sessionStore.setStartTime(System.currentTimeMillis());
		}

		if(message.type == 170) {				
			// partner offline
			runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					statusText.setText(R.string.chat_partner_disconnect);
					partnerConnected = false;
					statusText.setVisibility(View.VISIBLE);
					sendMessageBtn.setEnabled(false);
					btnRecord.setEnabled(false);
				}
			});   			
		}

		if(message.type == 147) {				 
			// partner reconnected
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					partnerConnected = true;
					statusText.setVisibility(View.GONE);
					// Send is enabled again only when the input already holds text.
					sendMessageBtn.setEnabled(!inputMessage.getText().toString().trim().equals("") && partnerConnected);
					btnRecord.setEnabled(true);
				}
			});   			
		}

		if(message.type == 145) {				
			// reconnected with a new session id
			ServerReconnect rec = (ServerReconnect)message.getMessage();
			// Replacing the stored id makes later messages, clip names and the rating use the new
			// session.
			sessionStore.setSessionId(rec.new_session);
			runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					partnerConnected = true;
					statusText.setVisibility(View.GONE);
					sendMessageBtn.setEnabled(!inputMessage.getText().toString().trim().equals("") && partnerConnected);
					btnRecord.setEnabled(true);
				}
			});   			
		}

		if(message.type == 160){
			Log.d("devtag", "MESSAGE_TYPE_SERVER_END");
			if(!isFinishing()){
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						// This is checked again inside the posted task, because the activity may
						// start finishing between posting and running.
						if(isFinishing())return;
						partnerConnected = false;
						statusText.setText(R.string.chat_exit);							
						statusText.setVisibility(View.VISIBLE);
						sendMessageBtn.setEnabled(false);
						btnRecord.setEnabled(false);
						DialogUtils.showDialog(R.string.chat_exit, RoomChatActivity.this, new Handler(new Handler.Callback() {	
							@Override
							public boolean handleMessage(Message msg) {										
								return false;
							}
						}));
					}
				});
			}
		}

		// conversation message
		if(message.type == 150) {
			// message, session, partner name
			ServerConversation conversation = (ServerConversation)message.getMessage();
			ChatMessage messageOut = new ChatMessage(partnerProfile.profile_name, 
					conversation.message_content, false, conversation.date);
			// A message carrying our own session id is shown as ours under "You", and addMessage
			// then plays no sound for it.
			if(conversation.session_id.equals(sessionStore.getSessionId())){
				messageOut.setOwn(true);
				messageOut.setSender("You");
			}
			addMessage(messageOut);
		}
		
		if(message.type == 116){
			recordCount++;
			// Any clip still open is closed before the next file is made. If createCacheFile
			// returns null, no stream is opened and the clip's binary frames are dropped.
			closeAudioOutput();
			File audioOut = StorageUtils.createCacheFile(this, "chat", "receive_" + sessionStore.getSessionId() + "_" + recordCount);
			if(audioOut != null){
				audioPath = audioOut.getAbsolutePath();
				try {
					audioOutput = new FileOutputStream(audioOut);
				} catch (Exception e) {
					AppLog.logDebug("Error", e.toString());
				}
			}
		}
		
		if(message.type == 117){
			try {
				// With no open stream the close throws; the error is logged and no message is
				// added. On success the partner's clip is added as type 2.
				audioOutput.close();
				addMessage(new ChatMessage(partnerProfile.profile_name, audioPath, 
						false, System.currentTimeMillis(), 2));
				audioOutput = null;
			} catch (Exception e) {
				AppLog.logDebug("Error", e.toString());
			}
		}
	}		

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		if(timer != null){
			timer.cancel();
		}
		// Closing the stream ends any clip still being received. Clearing socketClient makes a
		// late onDisconnect return early instead of showing a dialog.
		closeAudioOutput();
		if(socketClient != null && socketClient.isConnected()){
			socketClient.disconnect();
		}
		socketClient = null;
	}

	private void closeAudioOutput(){
		if(audioOutput == null)return;
		try {
			audioOutput.close();
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		}
		audioOutput = null;
	}

	private void addMessage(final ChatMessage message) {
		// Every addition is posted to the UI thread, so the list and its adapter are changed only
		// there, whichever thread calls this.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				messages.add(message);
				messageAdapter.notifyDataSetChanged();
				// Only the partner's messages play the default notification sound; own messages
				// are silent.
				if(!message.own){
					playNotificationSound();
				}
			}
		});
	}	
	
	public void playNotificationSound() {
		// Any failure to get or play the ringtone is only logged.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		}
	}

	public ArrayList<String> loadAutoCompleteWords(){
		ArrayList<String> list = new ArrayList<String>();
		InputStream in = null;
		try {
			//load auto complete words
			in = getResources().openRawResource(R.raw.autocomplete);
			BufferedReader plainReader = new BufferedReader(new InputStreamReader(in));				
			// Only the first line is trimmed; later lines are kept as read, and empty lines are
			// skipped. After an error the words read so far are returned, and the stream is closed
			// in finally.
			String line = plainReader.readLine().trim();
			while (line != null)  
			{  
				if(!line.equals(""))
					list.add(line);	
				line = plainReader.readLine();
			}
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					AppLog.logDebug("Error", e.toString());
				}
			}
		}	
		return list;
	}
	
	public void sendAudioFile(String filePath){
		try {
			// A clip goes out the same way clips come in: a type 116 marker, the whole file as one
			// binary frame, then a type 117 marker. A 48,000-byte file becomes one 48,000-byte
			// frame.
			MessageServer audioStart = new MessageServer(116, new Other());
			socketClient.send(audioStart.toJsonString());
			File audioIn = new File(filePath);
			// The buffer is sized from the file length, which is cast to int, and filled by a
			// single read call.
			byte[] audioData = new byte[(int)audioIn.length()];
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(audioIn));
			bis.read(audioData, 0, audioData.length);
			bis.close();
			socketClient.send(audioData);
			MessageServer audioEnd = new MessageServer(117, new Other());
			socketClient.send(audioEnd.toJsonString());
		} catch (Exception e) {
			AppLog.logDebug("Error", e.toString());
		}
	}	

}
