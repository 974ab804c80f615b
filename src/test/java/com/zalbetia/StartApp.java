package com.zalbetia;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (start.sh runs it with -Dtest=StartApp; the test run leaves it out):
 * opens the manifest's launcher activity against the stub backend and prints the screen it reaches.
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName());
		ZalbetiaMenuActivity menu = next(splash, ZalbetiaMenuActivity.class);
		System.out.println("Screen: " + menu.getClass().getSimpleName());
		int row = 0;
		for (String text : rows((ListView) menu.findViewById(R.id.menu_list_view), R.id.menu_name_tv)) {
			System.out.println("  row " + row++ + ": " + text);
		}
	}
}
