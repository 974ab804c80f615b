/*
 * Exercises the barcode-scan screen end to end against the stub backend, and also checks its list
 * adapter and proxy directly. openScans logs in and opens the screen from menu row 7. settle then
 * waits for the screen's REST answer, using the shared progress dialog going away as the signal.
 * The adapter tests feed ScanList beans parsed by Gson straight into BarcodeListAdapter, and the
 * proxy test calls BarcodeScanProxy with a listener that records each callback.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalbetia.activities.BarcodeScanningActivity;
import com.zalbetia.activities.R;
import com.zalbetia.adapters.BarcodeListAdapter;
import com.zalbetia.listeners.BarcodeScanProxyListener;
import com.zalbetia.model.ScanList;
import com.zalbetia.request.BarcodeScanListServiceRequest;
import com.zalbetia.response.BarcodeScanListServiceResponse;
import com.zalbetia.service.BarcodeScanProxy;
import com.zalbetia.stub.StubBackend;
import com.zalbetia.utilities.ZalbeTiaUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The provider's barcode scans, and scanning a FIN and submitting it.
 */
public class BarcodeScanTest extends AppTest {

	/**
	 * Row 7 of the logged-in menu starts the scans screen; the menu list's context is the menu
	 * activity that sent the intent.
	 */
	static BarcodeScanningActivity openScans(String user, String password) {
		ListView menu = (ListView) login(user, password).findViewById(R.id.menu_list_view);
		tapRow(menu, 7);
		return next((Activity) menu.getContext(), BarcodeScanningActivity.class);
	}

	/** Waits until the screen's last REST answer has come (its progress dialog is gone). */
	static void settle() {
		// Idling first runs the work already queued on the main thread before the wait starts
		// polling.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> ZalbeTiaUtility.progressDialog == null);
	}

	private static boolean hasIcon(ImageView icon, int drawable) {
		// Icons are set as backgrounds; two drawables from the same resource share a constant
		// state, which is what equals compares.
		Drawable shown = icon.getBackground();
		return shown != null && shown.getConstantState().equals(
				icon.getContext().getDrawable(drawable).getConstantState());
	}

	@Test
	public void listShowsFinLocalTimeAndStatus() {
		TimeZone zone = TimeZone.getDefault();
		// Display times are converted to the default zone, so the test fixes the zone here and
		// restores it in finally for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			ListView list = (ListView) openScans("dfoster", "foster123").findViewById(R.id.barcode_list);
			settle();
			assertEquals(Arrays.asList("FIN100200", "FIN100201"), rows(list, R.id.barcodeNumber));
			assertEquals("01 March, 2024 09:05 AM", rows(list, R.id.barcodeDate).get(0));
			View first = list.getAdapter().getView(0, null, list);
			assertTrue(hasIcon((ImageView) first.findViewById(R.id.barcodeStatus), R.drawable.success_icon));

			// Hours after the change to daylight time take the daylight offset.
			ArrayList<ScanList> scans = new ArrayList<ScanList>();
			// 07:30 UTC on the changeover day falls just after the local switch at 02:00, which is
			// 07:00 UTC, so the -4 offset applies and the time shows as 03:30 AM rather than
			// 02:30.
			scans.add(new Gson().fromJson("{fin:F,lastUpdatedTime:'2024-03-10 07:30:00',status:Approved}", ScanList.class));
			list.setAdapter(new BarcodeListAdapter(context(), scans));
			assertEquals("10 March, 2024 03:30 AM", rows(list, R.id.barcodeDate).get(0));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noScansShowsTheNoDataView() {
		BarcodeScanningActivity scans = openScans("acarter", "carter123");
		settle();
		// With no scans the adapter is never set and the empty-state view is shown.
		assertNull(((ListView) scans.findViewById(R.id.barcode_list)).getAdapter());
		assertEquals(View.VISIBLE, scans.findViewById(R.id.no_data_container).getVisibility());
	}

	@Test
	public void scannedFinIsConfirmedSubmittedAndListed() {
		BarcodeScanningActivity scans = openScans("acarter", "carter123");
		settle();
		scans.findViewById(R.id.scan_btn).performClick();
		// The scan button starts the external scanner intent for a result; receiveResult then
		// delivers the scanned value under SCAN_RESULT, as that app would.
		Intent scan = shadowOf(scans).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(scans).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "FIN777001"));

		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Before anything is sent, a dialog shows the FIN and the logged-in provider's npi; the
		// positive button submits.
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Fin : FIN777001\nNpi: 1000000001"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// After the submit the list reloads with the new FIN, and the empty-state view is hidden.
		settle();
		ListView list = (ListView) scans.findViewById(R.id.barcode_list);
		assertEquals(Arrays.asList("FIN777001"), rows(list, R.id.barcodeNumber));
		assertEquals(View.GONE, scans.findViewById(R.id.no_data_container).getVisibility());
	}

	@Test
	public void withoutAScannerAppTheUserIsTold() {
		BarcodeScanningActivity scans = openScans("acarter", "carter123");
		settle();
		// checkActivities makes starting an intent with no handler fail, as on a device without a
		// scanner app, so the screen has to show a toast instead.
		shadowOf(scans.getApplication()).checkActivities(true);
		scans.findViewById(R.id.scan_btn).performClick();
		assertEquals("No barcode scanner app is installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listAfterAFailedSendGoesToTheListCallback() throws Exception {
		final List<String> calls = new ArrayList<String>();
		BarcodeScanProxy proxy = new BarcodeScanProxy(new BarcodeScanProxyListener() {
			public void BarcodeScanListProxyResponseSuccess(BarcodeScanListServiceResponse response) {
				calls.add("list");
			}

			public void BarcodeScanListResponseFailure(String reason) {
				calls.add("failure");
			}

			public void BarcodeScanResponseSuccess() {
				calls.add("sent");
			}
		}, context());
		BarcodeScanListServiceRequest request = new BarcodeScanListServiceRequest();
		request.setNpi("1000000004");
		request.setFin("FIN1");
		// The send runs with the backend down and must report a failure. After a restart, a list
		// request on the same proxy must reach the list callback, so the failed send must leave
		// nothing behind that misroutes the next answer.
		backend.stop();
		proxy.sendBarcode(request);
		waitFor(() -> calls.size() == 1);
		backend = StubBackend.start(StubBackend.DEFAULT_PORT);
		proxy.getListOfBarcodeScans(request);
		waitFor(() -> calls.size() == 2);
		assertEquals(Arrays.asList("failure", "list"), calls);
	}

	@Test
	public void statusIconFollowsTheStatusWhateverItsCase() {
		ArrayList<ScanList> scans = new ArrayList<ScanList>();
		// Statuses come in mixed case: submitted and in-progress map to the pending icon, approved
		// to success, rejected and failure to the failure icon, and an unknown one to no icon (the
		// 0 below).
		for (String status : new String[] {"SUBMITTED", "in_progress", "Approved", "rejected", "failure", "on_hold"}) {
			scans.add(new Gson().fromJson("{fin:F,lastUpdatedTime:'2024-03-01 14:05:10',status:" + status + "}",
					ScanList.class));
		}
		ListView list = new ListView(context());
		BarcodeListAdapter adapter = new BarcodeListAdapter(context(), scans);
		int[] expected = {R.drawable.pending_icon, R.drawable.pending_icon, R.drawable.success_icon,
				R.drawable.failure_icon, R.drawable.failure_icon, 0};
		for (int i = 0; i < expected.length; i++) {
			ImageView icon = (ImageView) adapter.getView(i, null, list).findViewById(R.id.barcodeStatus);
			// The status text is the assertion message, so a failure names the case that broke.
			assertTrue(scans.get(i).getStatus(),
					expected[i] == 0 ? icon.getBackground() == null : hasIcon(icon, expected[i]));
		}
	}
}
