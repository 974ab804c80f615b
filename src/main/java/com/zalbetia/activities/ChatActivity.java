/*
 * Shows a one-to-one chat with the contact named in the launching intent, over the app's shared
 * XMPP connection, and lets the user send text or a meeting invitation. onCreate wires the views
 * and builds the Smack Chat. onResume reconnects if needed, registers this activity as App's
 * chatInListener and reloads the contact's stored history, pruning entries older than five days
 * once. Outgoing text goes through showMessageSent, which encodes, sends, stores and displays it,
 * while incoming messages arrive through chatMessage from App. The Zoom meeting listener is added
 * in onCreate and removed in onDestroy.
 */
package com.zalbetia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.adapters.ChatMessageListAdapter;
import com.zalbetia.constants.App;
import com.zalbetia.model.ChatMessageModel;
import com.zalbetia.security.SecurityUtils;
import com.zalbetia.service.MessageNotificationProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.io.IOException;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class ChatActivity extends BaseActivity implements App.ChatInListener, MeetingServiceListener {
	private ListView chatMessageListView;
	private EditText chatMessage;
	private ImageButton sendBtn;
	private ImageButton mAttachBtn;
	private String mToAddress;
	/**
	 * Created once in onCreate for mToAddress and reused by every send.
	 */
	private Chat newChat;
	private XMPPTCPConnection connection;
	/**
	 * Replaced with a new adapter on each onResume.
	 */
	private ChatMessageListAdapter chatMessageListAdapter;
	private TextView companionLabel;
	private String mUserFirstName;
	private static final int STYPE = 100;

	/**
	 * Cutoff in epoch milliseconds, set in onCreate; onResume prunes older history once, then sets
	 * this to 0 so later resumes skip pruning.
	 */
	private Long timeBarrier;
	/**
	 * Placed right before the meeting ID in the invitation text sent from onActivityResult.
	 */
	public static String MEETING_ID_PREFIX = "#$*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Set early so incoming messages reach this screen; onPause clears it and onResume sets it
		// again.
		App.getInstance().chatInListener = this;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		// Used as the display name for Zoom join and start calls; empty if not stored.
		mUserFirstName = getApplicationContext().getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE).getString("firstName", "");
		connection = App.getInstance().getChatConnection();
		if (connection == null) {
			// No chat connection yet: the app makes one from its settings, connected below.
			connection = App.getInstance().getXMPPTCPConnectionConfig();
		}
		// Key for this contact's stored messages, unread count and recent-chat time.
		mToAddress = getIntent().getStringExtra("CHAT_TO");
		String friendName = getIntent().getStringExtra("CHAT_TO_FRIEND");
		chatMessageListView = (ListView) findViewById(R.id.messagesContainer);
		chatMessage = (EditText) findViewById(R.id.messageEdit);
		sendBtn = (ImageButton) findViewById(R.id.chatSendButton);
		mAttachBtn = (ImageButton) findViewById(R.id.attachButton);
		companionLabel = (TextView) findViewById(R.id.companionLabel);
		companionLabel.setText(friendName);

		// Only asks App to start the connection when it is not authenticated yet; onResume makes
		// its own attempt as well.
		if (connection != null) {
			if (!connection.isAuthenticated()) {
				// Connecting can take long on a slow network, so it runs off the main thread.
				new Thread(new Runnable() {
					public void run() {
						App.getInstance().startConnection();
					}
				}).start();
			}
		}
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		// The listener is added only when the SDK is initialized, the same check onDestroy uses to
		// remove it.
		if (zoomSDK.isInitialized()) {
			zoomSDK.getMeetingService().addListener(this);
		}
		// 5 days before
		timeBarrier = System.currentTimeMillis() - 5 * DateUtils.DAY_IN_MILLIS;
		// The Chat is made before authentication completes; sends check isAuthenticated first.
		ChatManager chatManager = ChatManager.getInstanceFor(connection);
		newChat = chatManager.createChat(mToAddress);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (isNetworkAvailable()) {
					if (connection.isAuthenticated()) {
						showMessageSent(chatMessage.getText().toString().trim());
						chatMessage.setText("");
					} else {
						App.getInstance().authenticateChat();
						Toast.makeText(ChatActivity.this, "Chat connection failed. Please try again.", Toast.LENGTH_LONG).show();
					}
				} else
					ZalbeTiaUtility.showLongToast(ChatActivity.this, getString(R.string.network_not_available));
			}
		});

		mAttachBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scheduleMeeting();

			}
		});

	}

	private void showMessageSent(String msgText) {
		// Input is trimmed by the send button, so text of only spaces ends here with nothing sent.
		if(msgText.length()==0){
			return;
		}
		try {
			// The encoded text goes on the wire; the plain text is what gets stored and shown
			// below.
			newChat.sendMessage(SecurityUtils.encodeServiceRequestWithDES(msgText));
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			// Not sent: it is neither shown nor kept as sent.
			Toast.makeText(ChatActivity.this, "Chat connection failed. Please try again.", Toast.LENGTH_LONG).show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ChatMessageModel msg = new ChatMessageModel();
		msg.setIncomingMessage(false);
		msg.setMessage(msgText);
		msg.setChatWith(mToAddress);
		// Stored as epoch millis in a string, the format onResume parses back when pruning by age.
		msg.setTime(String.valueOf(System.currentTimeMillis()));
		App.getInstance().addMessage(mToAddress, msg);
		// Records this contact's latest activity time and hands the whole map to
		// saveRecentChatMap.
		App.getInstance().recentDatedChat.put(mToAddress, String.valueOf(System.currentTimeMillis()));
		App.getInstance().saveRecentChatMap(App.getInstance().recentDatedChat);
		// The observer registered in onResume scrolls to the last row when the adapter reports a
		// change.
		chatMessageListAdapter.add(msg);

		try {
			// Notifies using the address split on '@'; if that throws, the catch retries with the
			// full address.
			String toAddress = ZalbeTiaUtility.splitString(mToAddress, "@");
			MessageNotificationProxy proxy = new MessageNotificationProxy(this, toAddress);
			proxy.startTask();
		} catch (Exception e) {

			MessageNotificationProxy proxy = new MessageNotificationProxy(this, mToAddress);
			proxy.startTask();
		}

	}

	/**
	 * Request code 21 matches the check in onActivityResult; the same value is also passed as an
	 * extra.
	 */
	private void scheduleMeeting() {
		Intent intent = new Intent(this, CreateMeetingActivity.class);
		intent.putExtra("requestCode", 21);
		startActivityForResult(intent, 21);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 21) {
			if (resultCode == Activity.RESULT_OK) {
				// The meeting details returned by CreateMeetingActivity are sent as one plain chat
				// message through the normal send path.
				String meetingId = data.getStringExtra("MEETING_ID");
				String topic = data.getStringExtra("TOPIC");
				String timeZone = data.getStringExtra("TIME_ZONE");
				String dateTime = data.getStringExtra("DateAndTime");
				SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE);
				String firstName = sharedPref.getString("firstName", "");
				String lastName = sharedPref.getString("lastName", "");
				showMessageSent(firstName + " " + lastName + " is inviting you to a scheduled meeting."+" Topic: " + topic +" Time: " + dateTime + " " + timeZone + " Meeting ID: " + MEETING_ID_PREFIX + meetingId);
			}
		}

	}

	/**
	 * Called by App for incoming messages; list updates are posted with runOnUiThread. Messages
	 * from other contacts raise a notification and increase that contact's saved unread count
	 * instead.
	 */
	public void chatMessage(final ChatMessageModel msg) {

		if (msg.getChatWith().equals(mToAddress)) {
			// Messages with null text are dropped for the open contact.
			if (msg.getMessage() != null)
				runOnUiThread(new Runnable() {
					public void run() {
						chatMessageListAdapter.add(msg);

					}
				});
		} else {
			ZalbeTiaUtility.showChatPushNotification();
			App.getInstance().chatCount.put(msg.getChatWith(), App.getInstance().chatCount.get(msg.getChatWith()) + 1);
			App.getInstance().saveChatCountMap(App.getInstance().chatCount);
		}
	}

	/**
	 * Joins by meeting number with the stored first name, returning early with a toast when
	 * offline or the SDK is not initialized; the result code is only logged.
	 */
	public void joinMeeting(String meetingNo) {
		if (isNetworkAvailable()) {
			ZoomSDK zoomSDK = ZoomSDK.getInstance();
			if (!zoomSDK.isInitialized()) {

				ZalbeTiaUtility.showLongToast(this, getString(R.string.zoom_sdk_not_initialized));
				return;
			}
			MeetingService meetingService = zoomSDK.getMeetingService();

			MeetingOptions opts = new MeetingOptions();
			opts.no_driving_mode = true;

			int ret = meetingService.joinMeeting(this, meetingNo, mUserFirstName, opts);

			Log.i("join meeting", "onClickBtnJoinMeeting, ret=" + ret);
		} else
			ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
	}

	/**
	 * Starts a meeting the same way as joinMeeting, with a user ID and token; the result code is
	 * only logged.
	 */
	public void startMeeting(String meetingNo) {
		if (isNetworkAvailable()) {
			ZoomSDK zoomSDK = ZoomSDK.getInstance();
			if (!zoomSDK.isInitialized()) {

				ZalbeTiaUtility.showLongToast(this, getString(R.string.zoom_sdk_not_initialized));
				return;
			}

			MeetingService meetingService = zoomSDK.getMeetingService();

			MeetingOptions opts = new MeetingOptions();
			opts.no_driving_mode = true;
			String token = "YOUR_ZOOM_TOKEN";
			String userId = "YOUR_ZOOM_USER_ID";

			// start instant meeting by userId
			int ret = meetingService.startMeeting(this, userId, token, STYPE, meetingNo, mUserFirstName, opts);
			Log.i("start Meeting", "onClickBtnStartMeeting, ret=" + ret);

		} else
			ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
	}

	@Override
	public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
		// Only this one event and error pair shows a message; all other events are ignored.
		if (meetingEvent == 3 && errorCode == 4) {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.zoom_sdk_version_not_valid));
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume: shows a progress dialog, then a background thread connects
		// if needed and authenticates, dismissing the dialog on success or failure.
		if (!connection.isAuthenticated()) {
			ZalbeTiaUtility.showProgressDialog(this, "connecting...");
			// Connecting can take long on a slow network, so it runs off the main thread.
			new Thread(new Runnable() {
				public void run() {
					if (!connection.isConnected()) {
						try {
							connection.connect();
							App.getInstance().authenticateChat();
							ZalbeTiaUtility.dismissProgressDialog();
						} catch (SmackException | IOException | XMPPException e) {
							e.printStackTrace();
							ZalbeTiaUtility.dismissProgressDialog();
						}
					} else {
						App.getInstance().authenticateChat();
						ZalbeTiaUtility.dismissProgressDialog();
					}
				}
			}).start();
		}
		App.getInstance().chatInListener = this;

		List<ChatMessageModel> messageList = null;
		// A new adapter each time, so the list starts empty and is refilled from App's stored
		// messages below.
		chatMessageListAdapter = new ChatMessageListAdapter(this, 0);
		chatMessageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatMessageListView.setAdapter(chatMessageListAdapter);
		chatMessageListAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				chatMessageListView.setSelection(chatMessageListAdapter.getCount() - 1);
			}
		});

		try {
			// Any failure while fetching leaves messageList null, so the list stays empty.
			messageList = App.getInstance().getChatMessages().get(mToAddress);
		} catch (Exception e) { /* Do nothing. */
		}

		// Removing the messages which are older than 5 days
		if (messageList != null && timeBarrier > 0) {
			// Removes in place from App's own list; i-- re-reads the slot that shifted down. For
			// times [old, old, new], index 0 is removed twice, then new is kept.
			for (int i = 0; i < messageList.size(); i++) {
				ChatMessageModel msg = messageList.get(i);
				if (msg.getTime() != null) {
					Long timeInMillis = Long.parseLong(msg.getTime());
					if (timeInMillis < timeBarrier) {
						messageList.remove(i);
						i--;
					}
				} else {
					messageList.remove(i);
					i--;
				}

			}
			// Pruning runs once per activity instance; updateMessage follows the change to App's
			// list.
			timeBarrier = 0L;
			App.getInstance().updateMessage();
		}

		if (chatMessageListAdapter != null) {
			if (messageList != null) {
				chatMessageListAdapter.clear();
				chatMessageListAdapter.addAll(messageList);
			}
			chatMessageListAdapter.notifyDataSetChanged();
			// Opening the chat resets this contact's unread count to 0.
			App.getInstance().chatCount.put(mToAddress, 0);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// While paused, this screen gets no messages; onResume sets the listener back.
		App.getInstance().chatInListener = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Uses the same initialized check as onCreate before removing the meeting listener.
		ZoomSDK zoomSDK = ZoomSDK.getInstance();
		if (zoomSDK.isInitialized()) {
			MeetingService meetingService = zoomSDK.getMeetingService();
			meetingService.removeListener(this);
		}
		App.getInstance().chatInListener = null;
		super.onDestroy();
	}
}
