package com.zalbetia.constants;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.AtomicFile;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbetia.activities.R;
import com.zalbetia.model.ChatMessageModel;
import com.zalbetia.model.ChatUserModel;
import com.zalbetia.security.SecurityUtils;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * The Application class. It owns the XMPP chat connection and the chat state the screens share:
 * unread counts, presence, last seen, recent-chat times, the roster users and the message history.
 * Unread counts and recent-chat times live in "DirectoryAppSettings"; the history is a serialized
 * file per provider (npi) in getFilesDir(). The chat account is username npi, password
 * userNameET + npi.
 */
public class App extends Application {

	private static final String TAG = "App";
	private static final String PREFS_NAME = "DirectoryAppSettings";
	private static final String CHAT_COUNT_KEY = "chatCount";
	private static final String RECENT_CHAT_KEY = "recentDatedChat";
	private static final String MESSAGES_FILE_PREFIX = "chatMessages_";

	private static final String ZOOM_APP_KEY = "YOUR_ZOOM_APP_KEY";
	private static final String ZOOM_APP_SECRET = "YOUR_ZOOM_APP_SECRET";
	private static final String ZOOM_WEB_DOMAIN = "zoom.us";

	private static App instance;

	/** Unread message count per bare JID. */
	public HashMap<String, Integer> chatCount = new HashMap<String, Integer>();
	/** Online state per bare JID. */
	public HashMap<String, Boolean> userOnline = new HashMap<String, Boolean>();
	/** "Today", "HH:mm", "dd/MM/yyyy" or "" per bare JID. */
	public HashMap<String, String> lastSeen = new HashMap<String, String>();
	/** Time of the latest message (millis as a numeric string) per bare JID. */
	public HashMap<String, String> recentDatedChat = new HashMap<String, String>();

	/** The open chat screen, or null when none is in front. */
	public ChatInListener chatInListener;
	/** The chat user list, or null when it is not in front. */
	public ChatUserListUpdateListener chatUserListUpdateListener;

	private XMPPTCPConnection chatConnection;
	/** The connection whose ChatManager already carries the incoming-message listener. */
	private XMPPTCPConnection listenedConnection;
	private Map<String, List<ChatMessageModel>> chatMessages;
	private ArrayList<ChatUserModel> chatUsers;
	private final Gson gson = new Gson();

	/** Told of every incoming message, on the Smack thread that delivered it. */
	public static interface ChatInListener {
		void chatMessage(ChatMessageModel msg);
	}

	/** Told when the chat user list should be redrawn; may be called off the UI thread. */
	public static interface ChatUserListUpdateListener {
		void modifyChatUserList();
	}

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// Login, the menu and the chat send button connect and log in on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		HashMap<String, Integer> savedCount = gson.fromJson(prefs.getString(CHAT_COUNT_KEY, null),
				new TypeToken<HashMap<String, Integer>>() {
				}.getType());
		if (savedCount != null) {
			chatCount.putAll(savedCount);
		}
		HashMap<String, String> savedRecent = gson.fromJson(prefs.getString(RECENT_CHAT_KEY, null),
				new TypeToken<HashMap<String, String>>() {
				}.getType());
		if (savedRecent != null) {
			recentDatedChat.putAll(savedRecent);
		}
		loadPrevChatMessages();

		// Created now but not connected: screens take it before anyone has connected.
		chatConnection = createConnection();

		ZoomSDK.getInstance().initialize(this, ZOOM_APP_KEY, ZOOM_APP_SECRET, ZOOM_WEB_DOMAIN,
				new ZoomSDKInitializeListener() {
					@Override
					public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
						Log.i(TAG, "Zoom SDK initialize result: " + errorCode + ", " + internalErrorCode);
					}
				});
	}

	public XMPPTCPConnection getChatConnection() {
		return chatConnection;
	}

	/**
	 * A connection that is replaced (null at logout) is disconnected, so it stops receiving the
	 * previous user's messages.
	 */
	public void setChatConnection(XMPPTCPConnection connection) {
		if (chatConnection != null && chatConnection != connection && chatConnection.isConnected()) {
			chatConnection.disconnect();
		}
		chatConnection = connection;
	}

	/**
	 * Returns a new, unconnected connection built from the chat settings and keeps it as the
	 * app's connection, so the listener and roster use the one the caller logs in.
	 */
	public XMPPTCPConnection getXMPPTCPConnectionConfig() {
		setChatConnection(createConnection());
		return chatConnection;
	}

	/**
	 * Connects the chat connection, creating it if there is none. Logs in only when a login is
	 * stored.
	 */
	public void startConnection() {
		if (connectChat()) {
			authenticateChat();
		}
	}

	/**
	 * Creates the chat connection if there is none and connects it; false when it cannot connect.
	 */
	private boolean connectChat() {
		if (chatConnection == null) {
			chatConnection = createConnection();
		}
		if (!chatConnection.isConnected()) {
			try {
				chatConnection.connect();
			} catch (SmackException | IOException | XMPPException e) {
				Log.e(TAG, "Chat connect failed", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs the stored user in, connecting first if needed, and then listens for messages. Does
	 * nothing without a stored login.
	 */
	public void authenticateChat() {
		String npi = getStoredNpi();
		String userName = getStoredUserName();
		if (npi.length() == 0 || userName.length() == 0) {
			return;
		}
		if (!connectChat()) {
			return;
		}
		try {
			if (!chatConnection.isAuthenticated()) {
				chatConnection.login(npi, userName + npi);
			}
		} catch (XMPPException | SmackException | IOException e) {
			Log.e(TAG, "Chat login failed", e);
			return;
		}
		initializeChatListener();
	}

	/**
	 * Creates the chat account of the stored user by in-band registration (an existing account is
	 * fine) and logs in.
	 */
	public void registerChatUser() {
		String npi = getStoredNpi();
		String userName = getStoredUserName();
		if (npi.length() == 0 || userName.length() == 0) {
			return;
		}
		if (connectChat() && !chatConnection.isAuthenticated()) {
			try {
				AccountManager accountManager = AccountManager.getInstance(chatConnection);
				accountManager.sensitiveOperationOverInsecureConnection(true);
				accountManager.createAccount(npi, userName + npi);
			} catch (XMPPException.XMPPErrorException e) {
				if (e.getXMPPError().getCondition() != XMPPError.Condition.conflict) {
					Log.e(TAG, "Chat registration failed", e);
				}
			} catch (SmackException e) {
				Log.e(TAG, "Chat registration failed", e);
			}
		}
		authenticateChat();
	}

	/**
	 * Adds the incoming-message listener to the current connection, once per connection.
	 */
	public synchronized void initializeChatListener() {
		if (chatConnection == null || chatConnection == listenedConnection) {
			return;
		}
		listenedConnection = chatConnection;
		final ChatMessageListener messageListener = new ChatMessageListener() {
			@Override
			public void processMessage(Chat chat, Message message) {
				receiveMessage(message);
			}
		};
		// Chats opened here match replies by bare JID, so every chat gets the listener.
		ChatManager.getInstanceFor(chatConnection).addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				chat.addMessageListener(messageListener);
			}
		});
	}

	/**
	 * Files an incoming message under the sender's bare JID, then hands it to the open chat or
	 * counts it as unread and notifies.
	 */
	private void receiveMessage(Message message) {
		if (message.getBody() == null || message.getFrom() == null) {
			return;
		}
		String text = SecurityUtils.decodeServiceResponseWithDES(message.getBody());
		if (text == null) {
			text = message.getBody();
		}
		String from = ZalbeTiaUtility.splitString(message.getFrom(), "/");
		String now = String.valueOf(System.currentTimeMillis());

		ChatMessageModel msg = new ChatMessageModel();
		msg.setIncomingMessage(true);
		msg.setMessage(text);
		msg.setChatWith(from);
		msg.setTime(now);
		addMessage(from, msg);

		recentDatedChat.put(from, now);
		saveRecentChatMap(recentDatedChat);

		if (!chatCount.containsKey(from)) {
			chatCount.put(from, 0);
		}
		ChatInListener inListener = chatInListener;
		if (inListener != null) {
			inListener.chatMessage(msg);
		} else {
			chatCount.put(from, chatCount.get(from) + 1);
			saveChatCountMap(chatCount);
			ZalbeTiaUtility.showChatPushNotification();
		}

		ChatUserListUpdateListener listListener = chatUserListUpdateListener;
		if (listListener != null) {
			listListener.modifyChatUserList();
		}
	}

	/** The live map: callers may edit the lists and then call updateMessage(). */
	public synchronized Map<String, List<ChatMessageModel>> getChatMessages() {
		if (chatMessages == null) {
			chatMessages = new HashMap<String, List<ChatMessageModel>>();
		}
		return chatMessages;
	}

	public synchronized void setChatMessages(Map<String, List<ChatMessageModel>> messages) {
		chatMessages = messages;
	}

	public synchronized void addMessage(String chatWith, ChatMessageModel msg) {
		List<ChatMessageModel> list = getChatMessages().get(chatWith);
		if (list == null) {
			list = new ArrayList<ChatMessageModel>();
			chatMessages.put(chatWith, list);
		}
		list.add(msg);
		saveChatMessages();
	}

	/** Saves the history after a caller changed it in place. */
	public synchronized void updateMessage() {
		saveChatMessages();
	}

	/** Loads the stored user's saved history; an empty map when there is none. */
	@SuppressWarnings("unchecked")
	public synchronized void loadPrevChatMessages() {
		HashMap<String, List<ChatMessageModel>> loaded = null;
		AtomicFile file = getMessagesFile();
		if (file.getBaseFile().exists()) {
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(file.openRead());
				loaded = (HashMap<String, List<ChatMessageModel>>) in.readObject();
			} catch (IOException | ClassNotFoundException | ClassCastException e) {
				Log.e(TAG, "Could not read the chat history", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(TAG, "Could not close the chat history", e);
					}
				}
			}
		}
		chatMessages = loaded != null ? loaded : new HashMap<String, List<ChatMessageModel>>();
	}

	private void saveChatMessages() {
		if (chatMessages == null) {
			return;
		}
		HashMap<String, List<ChatMessageModel>> copy = new HashMap<String, List<ChatMessageModel>>();
		for (Map.Entry<String, List<ChatMessageModel>> entry : chatMessages.entrySet()) {
			copy.put(entry.getKey(), new ArrayList<ChatMessageModel>(entry.getValue()));
		}
		AtomicFile file = getMessagesFile();
		FileOutputStream out = null;
		try {
			out = file.startWrite();
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			objectOut.writeObject(copy);
			objectOut.flush();
			file.finishWrite(out);
		} catch (IOException e) {
			Log.e(TAG, "Could not save the chat history", e);
			if (out != null) {
				file.failWrite(out);
			}
		}
	}

	private AtomicFile getMessagesFile() {
		return new AtomicFile(getFileStreamPath(MESSAGES_FILE_PREFIX + getStoredNpi()));
	}

	/** Never null: an empty list when the roster has not been read. */
	public ArrayList<ChatUserModel> getChatUsers() {
		if (chatUsers == null) {
			chatUsers = new ArrayList<ChatUserModel>();
		}
		return chatUsers;
	}

	public void setChatUsers(ArrayList<ChatUserModel> users) {
		chatUsers = users;
	}

	public void saveChatCountMap(HashMap<String, Integer> map) {
		getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(CHAT_COUNT_KEY, gson.toJson(map)).commit();
	}

	public void saveRecentChatMap(HashMap<String, String> map) {
		getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(RECENT_CHAT_KEY, gson.toJson(map)).commit();
	}

	/**
	 * A connection to the chat server in the settings, without TLS. It carries the stored login
	 * when there is one.
	 */
	private XMPPTCPConnection createConnection() {
		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
				.setHost(getString(R.string.chat_host))
				.setPort(Integer.parseInt(getString(R.string.chat_port)))
				.setServiceName(getString(R.string.chat_domain))
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		String npi = getStoredNpi();
		String userName = getStoredUserName();
		if (npi.length() > 0 && userName.length() > 0) {
			builder.setUsernameAndPassword(npi, userName + npi);
		}
		return new XMPPTCPConnection(builder.build());
	}

	private String getStoredNpi() {
		String npi = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("npi", "");
		return npi == null ? "" : npi;
	}

	private String getStoredUserName() {
		String userName = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("userNameET", "");
		return userName == null ? "" : userName;
	}
}
