/*
 * Drives the app's chat screens against a local XMPP server. The other side is played by plain
 * Smack connections that register and log in the same way the app's accounts do, and that encode
 * message bodies with the app's DES helper. Each test logs in through the menu first, opens the
 * contacts list or a chat through the intents the screens send, and then checks presence, unread
 * counts, notifications, ordering and history. Connections opened by peer() are collected in peers
 * and, together with the app's own connection, are torn down after each test so the next one
 * starts without a live session.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.ChatActivity;
import com.zalbetia.activities.ChatUsersListActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.constants.App;
import com.zalbetia.model.ChatMessageModel;
import com.zalbetia.security.SecurityUtils;
import com.zalbetia.utilities.ZalbeTiaUtility;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Chat between provider A (acarter, in the app) and provider B (bdiaz, a plain Smack client here) over prosody. */
public class ChatTest extends AppTest {
	/**
	 * Full JIDs of the app user and of the second stub provider: the local part is the provider's
	 * npi, and the domain is the server's service name.
	 */
	private static final String A = "1000000001@localhost";
	private static final String B = "1000000002@localhost";
	/**
	 * Every connection peer() opens, so disconnect() can close them even when a test fails midway.
	 */
	private final List<XMPPTCPConnection> peers = new ArrayList<XMPPTCPConnection>();

	@After
	public void disconnect() {
		for (XMPPTCPConnection peer : peers) {
			peer.disconnect();
		}
		// The app keeps its chat connection in App; instantShutdown closes the socket without
		// first sending an unavailable presence.
		XMPPTCPConnection app = App.getInstance().getChatConnection();
		if (app != null) {
			app.instantShutdown();
		}
	}

	@Test
	public void contactsShowOnlineStateAndFilterByName() throws Exception {
		// B is logged in before the list loads so that its row can show as online.
		peer("1000000002", "bdiaz");
		ListView list = (ListView) openContacts(login("acarter", "carter123")).get().findViewById(R.id.usersList);
		// The adapter only appears once the roster has arrived, and the wait also needs B's
		// presence to have reached its row.
		waitFor(() -> list.getAdapter() != null && isOnline(list, rows(list, R.id.user_name).indexOf("Diaz, Brian")));
		List<String> names = rows(list, R.id.user_name);
		assertEquals("Today", rows(list, R.id.last_seen_tv).get(names.indexOf("Diaz, Brian")));
		int chloe = names.indexOf("Evans, Chloe");
		assertFalse(isOnline(list, chloe));
		// Checks the order pairwise: an offline row may never be followed by an online one, so all
		// online contacts come first.
		for (int i = 1; i < names.size(); i++) {
			assertTrue("online first", isOnline(list, i - 1) || !isOnline(list, i));
		}

		// The lowercase prefix typed into the search box leaves exactly one contact, which shows
		// that the filter ignores case.
		type(activityOf(list), R.id.search_text, "ev");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Evans, Chloe", rows(list, R.id.user_name).get(0));
	}

	@Test
	public void providersExchangeMessages() throws Exception {
		// Logging the app user's account in once and then dropping it makes sure that account
		// exists on the server before the app connects.
		peer("1000000001", "acarter").disconnect();
		XMPPTCPConnection b = peer("1000000002", "bdiaz");
		// Collects every message stanza B receives, including ones queued offline by earlier runs,
		// which receive() passes over.
		PacketCollector inbox = b.createPacketCollector(new StanzaTypeFilter(Message.class));
		ActivityController<ChatUsersListActivity> contacts = openContacts(login("acarter", "carter123"));
		ActivityController<ChatActivity> chat = openChat(contacts, "Diaz, Brian");
		ListView messages = (ListView) chat.get().findViewById(R.id.messagesContainer);

		// A blank message must not be sent: the adapter count below stays at one after both sends.
		send(chat.get(), "   ");
		send(chat.get(), "Hello Brian");
		receive(inbox, "Hello Brian");
		assertEquals(1, messages.getAdapter().getCount());
		// Sending also has the backend record a push notification addressed by the receiver's npi.
		waitFor(() -> backend.getChatNotifications().size() == 1);
		assertEquals("1000000002", backend.getChatNotifications().get(0).getReceiverid());

		say(b, A, "Hi Alice");
		waitFor(() -> messages.getAdapter().getCount() == 2);
		assertEquals("Hi Alice", rows(messages, R.id.chatMessageTV).get(1));

		// With the chat closed and the list in front, an incoming message raises the unread badge
		// on the first row instead.
		chat.pause().stop().destroy();
		contacts.resume();
		ListView list = (ListView) contacts.get().findViewById(R.id.usersList);
		say(b, A, "Still there?");
		waitFor(() -> rows(list, R.id.unreadCount).get(0).equals("1"));

		// While the list is paused as well, the message becomes a system notification, and the
		// badge still counts it once the list resumes.
		contacts.pause();
		say(b, A, "Call me");
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);
		contacts.resume();
		waitFor(() -> rows(list, R.id.unreadCount).get(0).equals("2"));

		// Reopening the chat shows both sides' messages in arrival order, including those that
		// came while it was closed.
		chat = openChat(contacts, "Diaz, Brian");
		List<String> shown = rows((ListView) chat.get().findViewById(R.id.messagesContainer), R.id.chatMessageTV);
		assertEquals("[Hello Brian, Hi Alice, Still there?, Call me]", shown.toString());
	}

	@Test
	public void logoutGoesOfflineAndClearsChat() throws Exception {
		XMPPTCPConnection b = peer("1000000002", "bdiaz");
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		ActivityController<ChatUsersListActivity> contacts = openContacts(menu);
		ListView list = (ListView) contacts.get().findViewById(R.id.usersList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// B's roster tracks the app user's presence; waiting for it to be available first makes
		// the later unavailable check meaningful.
		Roster roster = Roster.getInstanceFor(b);
		waitFor(() -> roster.getPresence(A).isAvailable());
		contacts.pause().stop().destroy();

		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 15);
		next(menu, ZalbetiaMenuActivity.class);
		waitFor(() -> !roster.getPresence(A).isAvailable());
		// Logout must drop the connection and clear all chat state, both in App and in the saved
		// preferences.
		App app = App.getInstance();
		assertNull(app.getChatConnection());
		assertTrue(app.getChatUsers().isEmpty());
		assertTrue(app.chatCount.isEmpty());
		assertFalse(app.userOnline.containsValue(true));
		assertFalse(app.getSharedPreferences("DirectoryAppSettings", 0).contains("chatCount"));
	}

	@Test
	public void contactsPutTheLatestChatFirst() throws Exception {
		peer("1000000001", "acarter").disconnect();
		XMPPTCPConnection b = peer("1000000002", "bdiaz");
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// A current timestamp in recentDatedChat for the third provider puts that contact first
		// before any message arrives.
		App.getInstance().recentDatedChat.put("1000000003@localhost", String.valueOf(System.currentTimeMillis()));
		ListView list = (ListView) openContacts(menu).get().findViewById(R.id.usersList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Evans, Chloe", rows(list, R.id.user_name).get(0));

		// A new message from B is newer still, so B moves to the top and the former first contact
		// drops to second.
		say(b, A, "News");
		waitFor(() -> rows(list, R.id.user_name).get(0).equals("Diaz, Brian"));
		assertEquals("Evans, Chloe", rows(list, R.id.user_name).get(1));
	}

	@Test
	public void openingAChatDropsHistoryOlderThanFiveDays() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		App app = App.getInstance();
		// One day in milliseconds is 86,400,000; the three messages are six days old, undated and
		// four days old.
		long day = 24 * 3600000L;
		app.addMessage(B, message(System.currentTimeMillis() - 6 * day, "Old"));
		app.addMessage(B, message(null, "Undated"));
		app.addMessage(B, message(System.currentTimeMillis() - 4 * day, "Recent"));
		ActivityController<ChatActivity> chat = openChat(openContacts(menu), "Diaz, Brian");
		// Only the four-day-old message survives: the six-day-old one is past the five-day limit,
		// and the undated one is dropped as well.
		assertEquals("[Recent]", rows((ListView) chat.get().findViewById(R.id.messagesContainer), R.id.chatMessageTV).toString());
		// Reloading the stored history shows that the drop also reached the messages kept for B,
		// not just the screen.
		app.loadPrevChatMessages();
		assertEquals(1, app.getChatMessages().get(B).size());
	}

	@Test
	public void messagesOfAnotherContactCountAsUnread() throws Exception {
		peer("1000000001", "acarter").disconnect();
		XMPPTCPConnection c = peer("1000000003", "cevans");
		ActivityController<ChatUsersListActivity> contacts = openContacts(login("acarter", "carter123"));
		ActivityController<ChatActivity> chat = openChat(contacts, "Diaz, Brian");
		// A message from a contact other than the open chat's raises a notification and stays out
		// of the open conversation.
		say(c, A, "About the scan");
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);
		assertEquals(0, ((ListView) chat.get().findViewById(R.id.messagesContainer)).getAdapter().getCount());

		chat.pause().stop().destroy();
		contacts.resume();
		ListView list = (ListView) contacts.get().findViewById(R.id.usersList);
		waitFor(() -> rows(list, R.id.unreadCount).get(rows(list, R.id.user_name).indexOf("Evans, Chloe")).equals("1"));
		// An unread count above 99 is shown capped, so 150 reads as 99.
		App.getInstance().chatCount.put("1000000003@localhost", 150);
		assertEquals("99", rows(list, R.id.unreadCount).get(rows(list, R.id.user_name).indexOf("Evans, Chloe")));
	}

	@Test
	public void reconnectingLeavesTheMainThreadFree() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		final List<Boolean> onMainThread = new CopyOnWriteArrayList<Boolean>();
		// Adds to every new Smack connection a listener that records whether its connected
		// callback runs on the main looper.
		ConnectionCreationListener probe = connection -> connection.addConnectionListener(new AbstractConnectionListener() {
			@Override
			public void connected(XMPPConnection connected) {
				onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		XMPPConnectionRegistry.addConnectionCreationListener(probe);
		try {
			// Dropping the connection before opening the chat, and again before the pause and
			// resume, forces two reconnects; both must report false, giving exactly two entries.
			App.getInstance().getChatConnection().disconnect();
			ActivityController<ChatActivity> chat = openChat(openContacts(menu), "Diaz, Brian");
			App.getInstance().getChatConnection().disconnect();
			chat.pause().resume();
			waitFor(() -> App.getInstance().getChatConnection().isAuthenticated() && ZalbeTiaUtility.progressDialog == null);
			assertEquals("[false, false]", onMainThread.toString());
		} finally {
			XMPPConnectionRegistry.removeConnectionCreationListener(probe);
		}
	}

	@Test
	public void chatOpensBeforeAnyConnectionExists() {
		login("acarter", "carter123");
		// With no connection at all, the chat screen, started straight from the extras the list
		// would send, has to create and authenticate one itself.
		App.getInstance().setChatConnection(null);
		Intent intent = new Intent(context(), ChatActivity.class).putExtra("CHAT_TO", B).putExtra("CHAT_TO_FRIEND", "Diaz, Brian");
		Robolectric.buildActivity(ChatActivity.class, intent).setup();
		waitFor(() -> App.getInstance().getChatConnection().isAuthenticated() && ZalbeTiaUtility.progressDialog == null);
	}

	@Test
	public void aRefusedChatLoginEndsTheWait() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		App.getInstance().getChatConnection().disconnect();
		// Replacing the stored user name makes the app's chat login fail; the wait must end with a
		// toast and no progress dialog left open.
		context().getSharedPreferences("DirectoryAppSettings", 0).edit().putString("userNameET", "someone").commit();
		openContacts(menu);
		waitFor(() -> "Chat connection failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ZalbeTiaUtility.progressDialog);
	}

	@Test
	public void aMessageReachesAListOpenedWithoutANetwork() throws Exception {
		XMPPTCPConnection b = peer("1000000002", "bdiaz");
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// With no active network reported, the list must still take the message in and count it as
		// unread for B.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openContacts(menu);
		say(b, A, "Are you there?");
		waitFor(() -> App.getInstance().chatCount.containsKey(B) && App.getInstance().chatCount.get(B) > 0);
		// Lets any work the message posted to the main thread run before teardown.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Provider B or another peer: its chat account (registered as the app does) logged in. */
	private XMPPTCPConnection peer(String npi, String userName) throws Exception {
		// Plain TCP to the local server with security disabled, which is why the account calls
		// below need the insecure-connection switch.
		XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setHost("127.0.0.1").setPort(5222).setServiceName("localhost")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		peers.add(connection);
		connection.connect();
		AccountManager accounts = AccountManager.getInstance(connection);
		accounts.sensitiveOperationOverInsecureConnection(true);
		try {
			// The password is the user name followed by the npi. An account left by an earlier run
			// gives a conflict, which is accepted; any other error fails the test.
			accounts.createAccount(npi, userName + npi);
		} catch (XMPPException.XMPPErrorException e) {
			assertEquals(XMPPError.Condition.conflict, e.getXMPPError().getCondition());
		}
		connection.login(npi, userName + npi);
		return connection;
	}

	private static void say(XMPPTCPConnection from, String to, String text) throws Exception {
		Message message = new Message(to, Message.Type.chat);
		// Encodes the body with the same DES helper the app decodes with, so the app reads it as
		// text.
		message.setBody(SecurityUtils.encodeServiceRequestWithDES(text));
		from.sendStanza(message);
	}

	/** Waits for the message, decoded as the app decodes it; messages kept offline by earlier runs are passed over. */
	private static void receive(PacketCollector inbox, String text) {
		Message message;
		do {
			// Waits at most ten seconds for each stanza; null means nothing arrived, which fails
			// the test.
			message = (Message) inbox.nextResult(10000);
			assertNotNull(message);
		} while (message.getBody() == null || !text.equals(SecurityUtils.decodeServiceResponseWithDES(message.getBody())));
	}

	private static ChatMessageModel message(Long time, String text) {
		ChatMessageModel message = new ChatMessageModel();
		message.setChatWith(B);
		message.setMessage(text);
		// A null time stands for an undated message.
		message.setTime(time == null ? null : String.valueOf(time));
		return message;
	}

	private static void send(ChatActivity chat, String text) {
		type(chat, R.id.messageEdit, text);
		chat.findViewById(R.id.chatSendButton).performClick();
	}

	/**
	 * Row 4 of the logged-in menu opens the contacts list; the controller is returned so tests can
	 * pause and resume it.
	 */
	private static ActivityController<ChatUsersListActivity> openContacts(ZalbetiaMenuActivity menu) {
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 4);
		return start(menu, ChatUsersListActivity.class);
	}

	/** Taps the contact's row (the row itself carries the click) and opens the chat, pausing the list. */
	private static ActivityController<ChatActivity> openChat(ActivityController<ChatUsersListActivity> contacts, String name) {
		ListView list = (ListView) contacts.get().findViewById(R.id.usersList);
		waitFor(() -> list.getAdapter() != null && rows(list, R.id.user_name).contains(name));
		list.getAdapter().getView(rows(list, R.id.user_name).indexOf(name), null, list).performClick();
		// Pausing the list mirrors the system pausing it when the chat comes to the front.
		contacts.pause();
		return start(contacts.get(), ChatActivity.class);
	}

	/**
	 * Works like AppTest.next, but returns the controller so the test can drive the activity's
	 * lifecycle.
	 */
	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	private static boolean isOnline(ListView list, int position) {
		TextView name = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.user_name);
		// Online state is read from the name's compound drawable at index 2, the right side, which
		// must have been made from R.drawable.online.
		return shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.online;
	}

	private static Activity activityOf(ListView list) {
		// The list's context is the activity hosting it, which is what type() needs.
		return (Activity) list.getContext();
	}
}
