/*
 * Shows a fixed set of eight bar series over nine billing stages, and lets the user touch a bar to
 * see a separate "actual" value for it. initPlot builds the formatters, the label widget, the axis
 * formatting and the touch listener; addDummyData fills actualSeriesAray, and updatePlot adds the
 * series and redraws. A touch runs onPlotClicked, which searches every point for the one nearest
 * the touch and stores it in selection. It then writes the matching actual value into
 * selectionWidget. On the next redraw FogBarRenderer reads selection and draws that one bar with
 * selectionFormatter.
 */
package com.zalbetia.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.LineRegion;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.TextOrientationType;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.widget.TextLabelWidget;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;

public class FogActivity extends BaseActivity {

	/** A custom FogBarRenderer for formatting selected bars in a different color */
	class FogBarRenderer extends BarRenderer<FogBarFormatter> {
		/**
		 * Built by FogBarFormatter.getRendererInstance, so every series added with a
		 * FogBarFormatter is drawn by this renderer.
		 */
		public FogBarRenderer(XYPlot plot) {
			super(plot);
		}

		/**
		 * Returns the selection formatter for the selected bar, otherwise the series' own formatter.
		 */
		@Override
		public FogBarFormatter getFormatter(int index, XYSeries series) {
			// A bar matches only when its series is the same object as the stored one and its
			// index equals the stored index. Before the first touch, or after a touch outside the
			// grid, selection is null and every bar keeps its series' formatter.
			return (selection != null && selection.second == series && selection.first == index) ? selectionFormatter : getFormatter(series);
		}
	}

	/** Required since our renderer extends from BarRenderer */
	class FogBarFormatter extends BarFormatter {

		public FogBarFormatter(int fillColor, int borderColor) {
			super(fillColor, borderColor);

		}

		/**
		 * Tells the plot which renderer type draws these series; updatePlot later looks the
		 * renderer up by this same class to set the bar width.
		 */
		@Override
		public Class<? extends SeriesRenderer> getRendererClass() {
			return FogBarRenderer.class;
		}

		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot) {
			return new FogBarRenderer(plot);
		}
	}

	/**
	 * Shown at start, and again whenever a touch finds no point or lands outside the grid rect.
	 */
	private static final String NO_SELECTION_TXT = "Touch bar to select.";

	private XYPlot plot;
	/**
	 * Index of the selected bar and the series it belongs to. onPlotClicked writes it and
	 * FogBarRenderer reads it during redraw.
	 */
	private Pair<Integer, XYSeries> selection;

	/**
	 * frmatter1 to frmatter8 are paired in that order with ss1 to ss8 in updatePlot.
	 */
	private FogBarFormatter frmatter1;
	private FogBarFormatter frmatter2;
	private FogBarFormatter frmatter3;
	private FogBarFormatter frmatter4;
	private FogBarFormatter frmatter5;
	private FogBarFormatter frmatter6;
	private FogBarFormatter frmatter7;
	private FogBarFormatter frmatter8;

	/**
	 * Magenta fill with a white border; it replaces the series formatter only for the one selected
	 * bar.
	 */
	private FogBarFormatter selectionFormatter;
	private TextLabelWidget selectionWidget;

	private XYSeries ss1;
	private XYSeries ss2;
	private XYSeries ss3;
	private XYSeries ss4;
	private XYSeries ss5;
	private XYSeries ss6;
	private XYSeries ss7;
	private XYSeries ss8;

	/**
	 * Indexed by the truncated domain value, so the nine labels line up with points 0 to 8 of the
	 * series.
	 */
	final String[] xLabels = { "Date of Service", "Prelim 2 Days", "Signoff 5 Days", "Hosp 6 Days", "PPC 7 Days",
			"Coding 12 Days", "Invoice 14 Days", "1st Payment 28 Days", "Adjudicated 60 Days" };

	/**
	 * Values shown in the label, not the drawn bar heights. For example, series 3 at index 2 draws
	 * a bar of 353 (series3N), but a touch on it shows 187.
	 */
	Number[] actualSeries1N = { 378, 230, 166, 175, 265, 265, 25, 2, 8 };
	Number[] actualSeries2N = { 0, 0, 0, 0, 0, 0, 0, 0 };
	Number[] actualSeries3N = { 0, 0, 187, 187, 187, 187, 187, 187, 187 };
	Number[] actualSeries4N = { 0, 0, 0, 0, 0, 261, 0, 0, 0 };
	Number[] actualSeries5N = { 0, 0, 0, 0, 0, 0, 218, 218, 218 };
	Number[] actualSeries6N = { 0, 0, 0, 0, 0, 0, 0, 37, 37 };
	Number[] actualSeries7N = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	Number[] actualSeries8N = { 0, 222, 99, 90, 0, 4, 22, 8, 2 };

	/**
	 * Bar heights actually plotted; updatePlot wraps each array as a SimpleXYSeries.
	 */
	Number[] series1N = { 378, 230, 166, 175, 265, 265, 25, 2, 8 };
	Number[] series2N = { 0, 0, 0, 0, 0, 0, 0, 0 };
	Number[] series3N = { 0, 0, 353, 362, 452, 452, 212, 189, 195 };
	Number[] series4N = { 0, 0, 0, 0, 0, 448, 0, 0, 0 };
	Number[] series5N = { 0, 0, 0, 0, 0, 0, 430, 407, 413 };
	Number[] series6N = { 0, 0, 0, 0, 0, 0, 0, 444, 450 };
	Number[] series7N = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	Number[] series8N = { 0, 452, 452, 443, 0, 452, 452, 452, 452 };

	/**
	 * Filled in the same order the series are added in updatePlot, so the position of a series in
	 * the plot's series set indexes its actual values here.
	 */
	ArrayList<Number[]> actualSeriesAray = new ArrayList<Number[]>();

	/**
	 * Row index of the nearest point, set during the search in onPlotClicked and reset to 0 once
	 * its value has been read.
	 */
	int rowVal;

	/**
	 * Position of the selected series in the plot's series set; used as the index into
	 * actualSeriesAray.
	 */
	int serVal;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fog_view);
		// initPlot must run first, because updatePlot uses the formatters it creates. addDummyData
		// must run before any touch, because onPlotClicked reads actualSeriesAray.
		initPlot();
		addDummyData();
		updatePlot();

	}

	private void addDummyData() {
		actualSeriesAray.add(actualSeries1N);
		actualSeriesAray.add(actualSeries2N);
		actualSeriesAray.add(actualSeries3N);
		actualSeriesAray.add(actualSeries4N);
		actualSeriesAray.add(actualSeries5N);
		actualSeriesAray.add(actualSeries6N);
		actualSeriesAray.add(actualSeries7N);
		actualSeriesAray.add(actualSeries8N);

	}

	private void initPlot() {
		plot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

		// Each fill uses alpha 200, so bars are slightly see-through, and all share a light grey
		// border.
		frmatter1 = new FogBarFormatter(Color.argb(200, 0, 255, 0), Color.LTGRAY);
		frmatter2 = new FogBarFormatter(Color.argb(200, 255, 128, 0), Color.LTGRAY);
		frmatter3 = new FogBarFormatter(Color.argb(200, 255, 0, 0), Color.LTGRAY);
		frmatter4 = new FogBarFormatter(Color.argb(200, 255, 255, 0), Color.LTGRAY);
		frmatter5 = new FogBarFormatter(Color.argb(200, 254, 206, 10), Color.LTGRAY);
		frmatter6 = new FogBarFormatter(Color.argb(200, 29, 180, 80), Color.LTGRAY);
		frmatter7 = new FogBarFormatter(Color.argb(200, 255, 255, 255), Color.LTGRAY);
		frmatter8 = new FogBarFormatter(Color.argb(200, 190, 0, 5), Color.LTGRAY);
		selectionFormatter = new FogBarFormatter(Color.MAGENTA, Color.WHITE);

		// The label is a fixed 100 by 100 dp, with 16 dp text on a translucent black background.
		selectionWidget = new TextLabelWidget(plot.getLayoutManager(), NO_SELECTION_TXT, new SizeMetrics(PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE,
				PixelUtils.dpToPix(100), SizeLayoutType.ABSOLUTE), TextOrientationType.HORIZONTAL);
		selectionWidget.getLabelPaint().setTextSize(PixelUtils.dpToPix(16));
		Paint p = new Paint();
		p.setARGB(100, 0, 0, 0);
		selectionWidget.setBackgroundPaint(p);
		// Centred horizontally and 45 dp below the top edge, anchored at the label's own top
		// middle.
		selectionWidget.position(0, XLayoutStyle.RELATIVE_TO_CENTER, PixelUtils.dpToPix(45), YLayoutStyle.ABSOLUTE_FROM_TOP,
				AnchorPosition.TOP_MIDDLE);
		selectionWidget.pack();
		plot.setTicksPerRangeLabel(3);
		// Bars grow from a fixed zero baseline, whatever the data range.
		plot.setRangeLowerBoundary(0, BoundaryMode.FIXED);
		plot.getGraphWidget().setGridPadding(30, 10, 30, 0);

		plot.setTicksPerDomainLabel(2);
		plot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the initial press selects a bar; move and up events are ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onPlotClicked(new PointF(event.getX(), event.getY()));
				}
				// Returning true marks every event as handled, so the rest of the gesture keeps
				// arriving at this listener.
				return true;
			}
		});

		// Ticks fall every 0.5 domain units, and with two ticks per label (set above) a label
		// appears at every whole index, such as 0, 1 and 2.
		plot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 0.5);
		plot.getGraphWidget().setRangeLabelWidth(50);
		// domain values are indices into xLabels
		plot.setDomainValueFormat(new NumberFormat() {

			@SuppressLint("NewApi")
			@Override
			public StringBuffer format(double object, StringBuffer buffer, FieldPosition field) {

				// intValue truncates toward zero, so a tick at 1.5 would also format as "Prelim 2
				// Days".
				return buffer.append(new StringBuffer(xLabels[Double.valueOf(object).intValue()]));

			}

			@Override
			public StringBuffer format(long object, StringBuffer buffer, FieldPosition field) {
				throw new UnsupportedOperationException("Not yet implemented.");
			}

			@Override
			public Number parse(String string, ParsePosition position) {

				throw new UnsupportedOperationException("Not yet implemented.");
			}
		});
		plot.getGraphWidget().setDomainLabelOrientation(7);

	}

	private void updatePlot() {

		// Clears any series already on the plot, so calling this again does not stack duplicates.
		for (XYSeries series : plot.getSeriesSet()) {
			plot.removeSeries(series);
		}
		// create and add the new series:
		ss1 = new SimpleXYSeries(Arrays.asList(series1N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "1");
		ss2 = new SimpleXYSeries(Arrays.asList(series2N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "2");
		ss3 = new SimpleXYSeries(Arrays.asList(series3N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "3");
		ss4 = new SimpleXYSeries(Arrays.asList(series4N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "4");
		ss5 = new SimpleXYSeries(Arrays.asList(series5N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "5");
		ss6 = new SimpleXYSeries(Arrays.asList(series6N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "6");
		ss7 = new SimpleXYSeries(Arrays.asList(series7N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "7");
		ss8 = new SimpleXYSeries(Arrays.asList(series8N), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "8");
		plot.addSeries(ss1, frmatter1);
		plot.addSeries(ss2, frmatter2);
		plot.addSeries(ss3, frmatter3);
		plot.addSeries(ss4, frmatter4);
		plot.addSeries(ss5, frmatter5);
		plot.addSeries(ss6, frmatter6);
		plot.addSeries(ss7, frmatter7);
		plot.addSeries(ss8, frmatter8);

		// The legend widget is taken out of the layout, so series titles are not drawn on the
		// plot.
		plot.getLayoutManager().remove(plot.getLegendWidget());

		((FogBarRenderer) plot.getRenderer(FogBarRenderer.class)).setBarWidth(61F);
		plot.redraw();

	}

	/**
	 * Uses x/y screen coords to determine the index of the clicked bar (if any)
	 * and shows its actual value in the selection widget.
	 * 
	 * @param point
	 */
	private void onPlotClicked(PointF point) {
		// make sure the point lies within the graph area. we use gridrect
		// because it accounts for margins and padding as well.
		if (plot.getGraphWidget().getGridRect().contains(point.x, point.y)) {
			// Converts the screen point into domain and range values, so the distances below are
			// measured in data units rather than pixels.
			Number x = plot.getXVal(point);
			Number y = plot.getYVal(point);

			// Any earlier selection is cleared, so the loop's first valid point always becomes the
			// starting candidate.
			selection = null;
			double xDistance = 0;
			double yDistance = 0;

			// find the closest value to the selection:
			int seriesIndex = 0;
			// Keeps the point with the smallest x distance. On an x tie it takes a smaller y
			// distance, but only for a bar at or above the touch. Example: a touch at x 2.1, y 300
			// first settles on series 1 at index 2 (166, y distance 134). Series 3 at index 2
			// (353, distance 53, above 300) then replaces it. The label then shows 187.
			for (XYSeries series : plot.getSeriesSet()) {
				for (int i = 0; i < series.size(); i++) {

					Number thisX = series.getX(i);
					Number thisY = series.getY(i);
					if (thisX != null && thisY != null) {
						double thisXDistance = LineRegion.measure(x, thisX).doubleValue();
						double thisYDistance = LineRegion.measure(y, thisY).doubleValue();
						if (selection == null) {
							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
							rowVal = i;
							serVal = seriesIndex;

						} else if (thisXDistance < xDistance) {
							rowVal = i;
							serVal = seriesIndex;
							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
						} else if (thisXDistance == xDistance && thisYDistance < yDistance && thisY.doubleValue() >= y.doubleValue()) {
							rowVal = i;
							serVal = seriesIndex;

							selection = new Pair<Integer, XYSeries>(i, series);
							xDistance = thisXDistance;
							yDistance = thisYDistance;
						}
					}
				}
				// Counts every series, including ones whose points were all skipped, so serVal
				// stays aligned with actualSeriesAray.
				seriesIndex++;

			}
		} else {
			// if the press was outside the grid, reset the selection and selectionText:
			selection = null;
		}

		// Reached when the touch was outside the grid, or when no series had a point with both x
		// and y set.
		if (selection == null) {
			selectionWidget.setText(NO_SELECTION_TXT);
		} else {

			// look up the actual value of the selected bar
			Number[] actualValues = actualSeriesAray.get(serVal);
			String selectedValue = actualValues[rowVal] + "";
			// Both indexes are reset to 0 after each lookup; the next search sets them again
			// before they are read.
			rowVal = 0;
			serVal = 0;

			selectionWidget.setText("Selected: " + selection.second.getTitle() + " Value: " + selectedValue);
		}
		// Redraws in both cases, so the renderer picks up the new selection or drops the
		// highlight.
		plot.redraw();
	}

}
