// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.charts.LineChart), written from
// the app's calls. A plain View that keeps its LineData and axis/legend settings and draws the
// data sets plainly: the points are scaled into the view (x by index over the x labels, y over the
// left axis range - the set minimum/maximum, else the data's, from 0 when start-at-zero is on)
// and joined by lines, with a dot per point, the min/max values and the legend labels.
// animateX only redraws.
// A tap picks the entry nearest to the tapped x (nearest in y among data sets at that x) and calls
// the OnChartValueSelectedListener's onValueSelected(entry, dataSetIndex, highlight);
// a tap with no data calls onNothingSelected.
// Public helper for tests (not in the app's calls): selectValue(xIndex, dataSetIndex) calls the
// listener as a tap on that entry would.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	private String description = "";
	private boolean pinchZoom;
	private boolean drawGridBackground = true;
	private OnChartValueSelectedListener listener;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored but never read: this stub has no zoom, while MPAndroidChart's LineChart scales both
	 * axes together under a pinch when this is on.
	 */
	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public void animateX(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	public void selectValue(int xIndex, int dataSetIndex) {
		ILineDataSet set = data.getDataSets().get(dataSetIndex);
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry e = set.getEntryForIndex(i);
			if (e.getXIndex() == xIndex) {
				if (listener != null)
					listener.onValueSelected(e, dataSetIndex, new Highlight(xIndex, dataSetIndex));
				return;
			}
		}
	}

	private boolean hasEntries() {
		if (data == null || data.getDataSets() == null)
			return false;
		for (ILineDataSet set : data.getDataSets())
			if (set.getEntryCount() > 0)
				return true;
		return false;
	}

	/** {min, max} of the left axis: the values set, else the data's range. */
	private float[] yRange() {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets())
			for (int i = 0; i < set.getEntryCount(); i++) {
				min = Math.min(min, set.getEntryForIndex(i).getVal());
				max = Math.max(max, set.getEntryForIndex(i).getVal());
			}
		if (axisLeft.isStartAtZeroEnabled())
			min = Math.min(min, 0f);
		if (!Float.isNaN(axisLeft.getAxisMinValue()))
			min = axisLeft.getAxisMinValue();
		if (!Float.isNaN(axisLeft.getAxisMaxValue()))
			max = axisLeft.getAxisMaxValue();
		if (max <= min)
			max = min + 1;
		return new float[] { min, max };
	}

	private int xCount() {
		int count = data.getXVals() != null ? data.getXVals().size() : 0;
		for (ILineDataSet set : data.getDataSets())
			for (int i = 0; i < set.getEntryCount(); i++)
				count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
		return count;
	}

	private float density() {
		return getResources().getDisplayMetrics().density;
	}

	private float plotLeft() {
		return 40 * density();
	}

	private float plotRight() {
		return getWidth() - 16 * density();
	}

	private float plotTop() {
		return 16 * density();
	}

	private float plotBottom() {
		return getHeight() - 32 * density();
	}

	private float xFor(int xIndex) {
		int count = xCount();
		return count <= 1 ? plotLeft() : plotLeft() + (plotRight() - plotLeft()) * xIndex / (count - 1);
	}

	private float yFor(float val, float[] range) {
		return plotBottom() - (plotBottom() - plotTop()) * (val - range[0]) / (range[1] - range[0]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float d = density();
		paint.setTextSize(10 * d);
		if (!hasEntries()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawText("No chart data available.", 8 * d, getHeight() / 2f, paint);
			return;
		}
		float[] range = yRange();
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(plotLeft(), plotTop(), plotRight(), plotBottom(), paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(d);
		paint.setColor(Color.GRAY);
		if (axisLeft.isDrawGridLinesEnabled())
			for (int i = 0; i <= 4; i++) {
				float y = plotTop() + (plotBottom() - plotTop()) * i / 4;
				canvas.drawLine(plotLeft(), y, plotRight(), y, paint);
			}
		if (xAxis.isDrawGridLinesEnabled())
			for (int i = 0; i < xCount(); i++)
				canvas.drawLine(xFor(i), plotTop(), xFor(i), plotBottom(), paint);
		canvas.drawLine(plotLeft(), plotBottom(), plotRight(), plotBottom(), paint);
		if (axisLeft.isEnabled())
			canvas.drawLine(plotLeft(), plotTop(), plotLeft(), plotBottom(), paint);
		if (axisRight.isEnabled())
			canvas.drawLine(plotRight(), plotTop(), plotRight(), plotBottom(), paint);

		float legendX = plotLeft();
		for (ILineDataSet set : data.getDataSets()) {
			if (set.getEntryCount() == 0)
				continue;
			if (set.isDrawFilledEnabled()) {
				Path fill = new Path();
				Entry first = set.getEntryForIndex(0);
				fill.moveTo(xFor(first.getXIndex()), plotBottom());
				for (int i = 0; i < set.getEntryCount(); i++) {
					Entry e = set.getEntryForIndex(i);
					fill.lineTo(xFor(e.getXIndex()), yFor(e.getVal(), range));
				}
				fill.lineTo(xFor(set.getEntryForIndex(set.getEntryCount() - 1).getXIndex()), plotBottom());
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor((set.getColor() & 0x00ffffff) | 0x40000000);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * d);
			for (int i = 1; i < set.getEntryCount(); i++) {
				Entry a = set.getEntryForIndex(i - 1);
				Entry b = set.getEntryForIndex(i);
				canvas.drawLine(xFor(a.getXIndex()), yFor(a.getVal(), range), xFor(b.getXIndex()), yFor(b.getVal(), range), paint);
			}
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(xFor(e.getXIndex()), yFor(e.getVal(), range), set.getCircleRadius() * d, paint);
				if (set.isDrawCircleHoleEnabled()) {
					paint.setColor(Color.WHITE);
					canvas.drawCircle(xFor(e.getXIndex()), yFor(e.getVal(), range), set.getCircleRadius() * d / 2, paint);
				}
			}
			// legend: a line (or a square) in the set's colour, then its label
			paint.setColor(set.getColor());
			float ly = getHeight() - 8 * d;
			if (legend.getForm() == Legend.LegendForm.LINE) {
				paint.setStrokeWidth(2 * d);
				canvas.drawLine(legendX, ly - 4 * d, legendX + 12 * d, ly - 4 * d, paint);
			} else {
				canvas.drawRect(legendX, ly - 8 * d, legendX + 8 * d, ly, paint);
			}
			paint.setColor(Color.BLACK);
			String label = set.getLabel() != null ? set.getLabel() : "";
			canvas.drawText(label, legendX + 16 * d, ly, paint);
			legendX += 24 * d + paint.measureText(label);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		if (axisLeft.isEnabled()) {
			canvas.drawText(String.valueOf(range[1]), 2 * d, plotTop() + 4 * d, paint);
			canvas.drawText(String.valueOf(range[0]), 2 * d, plotBottom(), paint);
		}
		if (description != null && description.length() > 0)
			canvas.drawText(description, plotRight() - paint.measureText(description), plotBottom() - 4 * d, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event but ACTION_UP is consumed and ignored, so this stub never drags or scales on
		// touch as MPAndroidChart's LineChart does by default; only the tap's selection is copied.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		if (!hasEntries()) {
			if (listener != null)
				listener.onNothingSelected();
			return true;
		}
		float[] range = yRange();
		Entry best = null;
		int bestSet = -1;
		float bestDx = Float.MAX_VALUE;
		float bestDy = Float.MAX_VALUE;
		for (int s = 0; s < data.getDataSets().size(); s++) {
			ILineDataSet set = data.getDataSets().get(s);
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				float dx = Math.abs(xFor(e.getXIndex()) - event.getX());
				float dy = Math.abs(yFor(e.getVal(), range) - event.getY());
				if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
					best = e;
					bestSet = s;
					bestDx = dx;
					bestDy = dy;
				}
			}
		}
		if (listener != null)
			listener.onValueSelected(best, bestSet, new Highlight(best.getXIndex(), bestSet));
		return true;
	}
}
