package com.zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.Login;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;
import com.zalbetia.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: the stub backend runs in-process on the port of R.string.base_url, and
 * activities are started as the app starts them, from the intents the previous screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubBackend backend;

	@Before
	public void startBackend() throws IOException {
		backend = StubBackend.start(StubBackend.DEFAULT_PORT);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; REST answers come from a background thread. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity that {@code from} starts next and opens it as the system would. */
	protected static <T extends Activity> T next(final Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Taps a row of a list as a user would. */
	protected static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	protected static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = textId == 0 ? (TextView) row : (TextView) row.findViewById(textId);
			rows.add(text.getText().toString());
		}
		return rows;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in through the menu's Login row and returns the logged-in menu. */
	protected static ZalbetiaMenuActivity login(String user, String password) {
		ZalbetiaMenuActivity menu = open(ZalbetiaMenuActivity.class);
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 3);
		Login login = next(menu, Login.class);
		type(login, R.id.user_name, user);
		type(login, R.id.password_txt, password);
		login.findViewById(R.id.login_btn).performClick();
		ZalbetiaMenuActivity loggedIn = next(login, ZalbetiaMenuActivity.class);
		assertNotNull(loggedIn);
		return loggedIn;
	}
}
