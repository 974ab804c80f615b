/*
 * Checks the launch path from the splash screen to the logged-out menu. After logging in, it reads
 * the series of the chart screen reached from the menu and then renders that chart once into a
 * bitmap.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.zalbetia.activities.FogActivity;
import com.zalbetia.activities.R;
import com.zalbetia.activities.SplashScreen;
import com.zalbetia.activities.ZalbetiaMenuActivity;

import org.junit.Test;

import java.util.List;

public class LauncherTest extends AppTest {
	@Test
	public void splashReachesTheLoggedOutMenu() {
		ZalbetiaMenuActivity menu = next(open(SplashScreen.class), ZalbetiaMenuActivity.class);
		List<String> rows = rows((ListView) menu.findViewById(R.id.menu_list_view), R.id.menu_name_tv);
		// Logged out, the menu has nine rows, with Login at 3 and Support last at 8.
		assertEquals(9, rows.size());
		assertEquals("Login", rows.get(3));
		assertEquals("Support", rows.get(8));
	}

	@Test
	public void fogChartDrawsItsSeries() {
		ZalbetiaMenuActivity menu = login("acarter", "carter123");
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), 6);
		FogActivity fog = next(menu, FogActivity.class);
		XYPlot plot = (XYPlot) fog.findViewById(R.id.mySimpleXYPlot);
		assertEquals(8, plot.getSeriesSet().size());
		XYSeries first = plot.getSeriesSet().iterator().next();
		assertEquals(9, first.size());
		assertEquals(378, first.getY(0).intValue());
		// No assertion follows: measuring, laying out and drawing at 480 by 800 only has to finish
		// without throwing.
		plot.measure(480, 800);
		plot.layout(0, 0, 480, 800);
		plot.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
	}
}
