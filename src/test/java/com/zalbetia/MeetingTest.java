/*
 * Covers the meeting features: scheduling from a form, inviting by mail or chat message, joining,
 * starting and instant meetings through the SDK's MeetingService, and the incoming-call dialog and
 * screen. Helpers log in to reach the meeting hub, fill the create form through its real date and
 * time pickers, and build chat screens and messages for the shared partner id. SDK effects are
 * checked by reading what MeetingService recorded last. Backend effects are checked through the
 * meetings, mails and chat notifications the backend stores.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.CallHandlingActivity;
import com.zalbetia.activities.ChatActivity;
import com.zalbetia.activities.CreateMeetingActivity;
import com.zalbetia.activities.JoinMeetingActivity;
import com.zalbetia.activities.MeetingActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.CreateMeetingListener;
import com.zalbetia.listeners.OnCallDialogListener;
import com.zalbetia.model.ChatMessageModel;
import com.zalbetia.response.CreateMeetingResponse;
import com.zalbetia.service.CreateMeetingProxy;
import com.zalbetia.utilities.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Meetings: scheduling through the Zoom API stand-in, inviting by mail or chat, joining and starting
 * through the Zoom SDK stand-in, and the incoming-call screens.
 */
public class MeetingTest extends AppTest {
	/**
	 * Used both as the chat's CHAT_TO extra and as each built message's chat partner, so added
	 * messages belong to the chat the test opens.
	 */
	private static final String PARTNER = "1000000002@localhost";

	@Test
	public void scheduleMailsTheInvitation() {
		CreateMeetingActivity create = fromHub(R.id.btnCreateMeeting, CreateMeetingActivity.class);
		create.findViewById(R.id.create).performClick();
		assertEquals("Please enter all fields.", ShadowToast.getTextOfLatestToast());

		fill(create, "Cardiology rounds");
		create.findViewById(R.id.create).performClick();
		// Creation ends by starting the mail intent, so its appearance is the cue that the meeting
		// exists in the backend.
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		Intent mail = shadowOf(create).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String id = backend.getMeetings().get(0).getId();
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The meeting id in the mail must be the one the backend stored for its first meeting.
		assertTrue(text, text.startsWith("Alice is inviting you") && text.contains("Meeting ID: " + id));
		// The time is written in the device's default time zone, so the expected text appends that
		// zone's id rather than a fixed one.
		assertTrue(text, text.contains("Topic: Cardiology rounds\nTime: 07 March, 2030 - 12:05:00 PM "
				+ TimeZone.getDefault().getID()));
	}

	@Test
	public void inviteFromChatSendsTheMeetingId() {
		login("acarter", "carter123");
		ChatActivity chat = chat();
		chat.findViewById(R.id.attachButton).performClick();
		// The attach button starts the create form for a result. The test builds that form from
		// the same intent and later hands its result code and intent back with receiveResult, as
		// the framework would on return.
		Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
		CreateMeetingActivity create = Robolectric.buildActivity(CreateMeetingActivity.class, request).setup().get();
		fill(create, "Case review");
		create.findViewById(R.id.create).performClick();
		waitFor(create::isFinishing);
		shadowOf(chat).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

		String id = backend.getMeetings().get(0).getId();
		ListView list = (ListView) chat.findViewById(R.id.messagesContainer);
		// The sent invitation is the last adapter item. Its text gives month and day unpadded,
		// puts two spaces before the zone id, and puts the #$* marker before the meeting id, the
		// same marker the invitations in the tap test carry.
		ChatMessageModel sent = (ChatMessageModel) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals("Alice Carter is inviting you to a scheduled meeting. Topic: Case review Time: 2030-3-7 12:05  "
				+ TimeZone.getDefault().getID() + " Meeting ID: #$*" + id, sent.getMessage());
		waitFor(() -> backend.getChatNotifications().size() == 1);
	}

	@Test
	public void joinByIdUsesTheStoredFirstName() {
		JoinMeetingActivity join = fromHub(R.id.btnStartMeeting, JoinMeetingActivity.class);
		button(join, 1).performClick();
		assertEquals("Please enter a meeting ID.", ShadowToast.getTextOfLatestToast());

		// The spaces around the number are typed on purpose; the recorded meeting number has them
		// trimmed.
		type(join, R.id.edtMeetingNo, " 850000009 ");
		button(join, 1).performClick();
		assertCall(MeetingService.JOIN, "850000009", "Alice");
	}

	@Test
	public void startByIdChecksTheMeetingFirst() {
		JoinMeetingActivity join = fromHub(R.id.btnStartMeeting, JoinMeetingActivity.class);
		// A meeting is created through the proxy first, so Start has a valid id to check against.
		String id = zoomMeeting("Ward round");
		type(join, R.id.edtMeetingNo, "850000099");
		// Taking the call count before pressing Start lets the test prove that an unknown id makes
		// no SDK call at all and a known id makes exactly one.
		int calls = zoom().getCallCount();
		button(join, 2).performClick();
		waitFor(() -> "The meeting ID is not valid.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(calls, zoom().getCallCount());

		type(join, R.id.edtMeetingNo, id);
		button(join, 2).performClick();
		waitFor(() -> zoom().getCallCount() == calls + 1);
		assertCall(MeetingService.START, id, "Alice");
		assertEquals("YOUR_ZOOM_USER_ID", zoom().getUserId());
	}

	@Test
	public void instantMeetingFromTheHub() {
		hubScreen().findViewById(R.id.btnQuickMeeting).performClick();
		assertCall(MeetingService.START_INSTANT, null, "Alice");
		assertEquals(100, zoom().getUserType());
	}

	@Test
	public void aClosedHubNoLongerHearsTheMeetingService() {
		ActivityController<MeetingActivity> hub = Robolectric.buildActivity(MeetingActivity.class).setup();
		// The private listener list is read only once, so the later check sees the hub removed
		// only because destroy changes this same list object.
		List<?> listeners = ReflectionHelpers.getField(zoom(), "listeners");
		assertTrue(listeners.contains(hub.get()));
		hub.pause().stop().destroy();
		assertFalse(listeners.contains(hub.get()));
	}

	@Test
	public void tapOnAMeetingMessageJoinsOrStarts() {
		login("acarter", "carter123");
		// One incoming and one outgoing invitation are stored before the chat opens, so they are
		// its last two rows.
		App.getInstance().addMessage(PARTNER, message("Brian Diaz is inviting you. Meeting ID: #$*850000007", true));
		App.getInstance().addMessage(PARTNER, message("Alice Carter is inviting you. Meeting ID: #$*850000008", false));
		ChatActivity chat = chat();
		ListView list = (ListView) chat.findViewById(R.id.messagesContainer);
		int count = list.getAdapter().getCount();

		// Tapping the received invitation joins and tapping the sent one starts, each with the
		// number after the #$* marker.
		messageView(list, count - 2).performClick();
		assertCall(MeetingService.JOIN, "850000007", "Alice");
		messageView(list, count - 1).performClick();
		assertCall(MeetingService.START, "850000008", "Alice");
	}

	@Test
	public void callDialogAndCallScreen() {
		final List<String> pressed = new ArrayList<>();
		OnCallDialogListener listener = new OnCallDialogListener() {
			@Override
			public void onAcceptCallClick() {
				pressed.add("accept");
			}

			@Override
			public void onRejectCallClick() {
				pressed.add("reject");
			}
		};
		ZalbetiaMenuActivity menu = open(ZalbetiaMenuActivity.class);
		AlertDialog dialog = DialogHelper.showCallDialog(menu, listener);
		dialog.show();
		assertEquals("Incoming call", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advancing the main looper three seconds lets any delayed work from the accept press run
		// before the second dialog opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		dialog = DialogHelper.showCallDialog(menu, listener);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[accept, reject]", pressed.toString());

		// A device has a default ringtone and a ring volume; the test's media player must be told.
		((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		ActivityController<CallHandlingActivity> screen = Robolectric.buildActivity(CallHandlingActivity.class).setup();
		CallHandlingActivity call = screen.get();
		// The ringtone is read from the activity's private ringTone field to see that setup starts
		// it and destroy stops it.
		Ringtone ringtone = ReflectionHelpers.getField(call, "ringTone");
		assertTrue(ringtone.isPlaying());
		// performClick returns true only when a click listener ran, so these lines confirm both
		// buttons are wired without checking what they do.
		assertTrue(call.findViewById(R.id.accept_btn).performClick());
		assertTrue(call.findViewById(R.id.reject_btn).performClick());
		screen.pause().stop().destroy();
		assertFalse(ringtone.isPlaying());
	}

	@Test
	public void aDatePickerClosedWithoutAChoiceKeepsThePickedDate() {
		CreateMeetingActivity create = open(CreateMeetingActivity.class);
		fill(create, "Cardiology rounds");
		create.findViewById(R.id.date).performClick();
		// Cancelling the second picker must not reset the date that fill already chose.
		ShadowDialog.getLatestDialog().cancel();
		create.findViewById(R.id.create).performClick();
		waitFor(() -> backend.getMeetings().size() == 1);
		// The stored start time keeps the day and time picked in fill and is written with a Z
		// suffix.
		assertEquals("2030-03-07T12:05:00Z", backend.getMeetings().get(0).getStart_time());
	}

	private static MeetingActivity hubScreen() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		// Row 5 of the logged-in menu opens the hub; in the logged-out menu the same index opens
		// locations.
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 5);
		return next(menu, MeetingActivity.class);
	}

	/** Presses a hub button that opens a screen and returns that screen. */
	private static <T extends Activity> T fromHub(int buttonId, Class<T> type) {
		MeetingActivity hub = hubScreen();
		hub.findViewById(buttonId).performClick();
		return next(hub, type);
	}

	/** The join screen's buttons have no ids: 1 is Join, 2 is Start. */
	private static View button(JoinMeetingActivity join, int index) {
		return ((ViewGroup) join.findViewById(R.id.main_layout)).getChildAt(index);
	}

	/** Fills the form: date 7 March 2030 and time 12:05 through their pickers, 30 minutes. */
	private static void fill(CreateMeetingActivity create, String topic) {
		type(create, R.id.meetingTopic, topic);
		create.findViewById(R.id.date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 2 selects the third month.
		date.updateDate(2030, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		create.findViewById(R.id.time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(12, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the picker buttons posted before the duration is
		// typed.
		shadowOf(Looper.getMainLooper()).idle();
		type(create, R.id.duration, "30");
	}

	private static ChatActivity chat() {
		Intent intent = new Intent(context(), ChatActivity.class);
		intent.putExtra("CHAT_TO_FRIEND", "Brian Diaz");
		intent.putExtra("CHAT_TO", PARTNER);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static ChatMessageModel message(String text, boolean incoming) {
		ChatMessageModel msg = new ChatMessageModel();
		msg.setMessage(text);
		msg.setIncomingMessage(incoming);
		msg.setChatWith(PARTNER);
		// The time is stored as epoch milliseconds in a string.
		msg.setTime(String.valueOf(System.currentTimeMillis()));
		return msg;
	}

	private static TextView messageView(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chatMessageTV);
	}

	/** Makes a meeting through the app's own proxy and returns its id. */
	private static String zoomMeeting(String topic) {
		// A one-element array carries the response out of the anonymous listener, which can only
		// capture effectively final locals.
		final CreateMeetingResponse[] made = new CreateMeetingResponse[1];
		new CreateMeetingProxy(new CreateMeetingListener() {
			@Override
			public void createMeetingResponseSuccess(CreateMeetingResponse response) {
				made[0] = response;
			}

			@Override
			public void createMeetingResponseFailure(String reason) {
				// A failed creation becomes an AssertionError instead of a meeting id.
				throw new AssertionError(reason);
			}
		}).setMeeting(topic, "UTC", "2030-03-07T09:05:00Z", "30");
		waitFor(() -> made[0] != null);
		return made[0].getId();
	}

	private static MeetingService zoom() {
		return ZoomSDK.getInstance().getMeetingService();
	}

	/**
	 * Compares the last recorded call type, meeting number and display name; a null meetingNo
	 * matches an instant meeting.
	 */
	private static void assertCall(String call, String meetingNo, String displayName) {
		assertEquals(call, zoom().getLastCall());
		assertEquals(meetingNo, zoom().getMeetingNo());
		assertEquals(displayName, zoom().getDisplayName());
	}
}
