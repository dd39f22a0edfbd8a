// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.data.LineDataSet),
// written from the app's calls: keeps its entries, label and style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

	private final List<Entry> entries;
	private final String label;
	private int color = Color.BLUE;
	private int circleColor = Color.BLUE;
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private boolean drawCircleHole = true;
	private boolean drawFilled;
	private boolean dashed;
	private float valueTextSize = 10f;

	public LineDataSet(List<Entry> yVals, String label) {
		this.entries = yVals != null ? yVals : new ArrayList<Entry>();
		this.label = label;
	}

	public void disableDashedLine() {
		dashed = false;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	/**
	 * The width is stored as given, unlike MPAndroidChart, whose setLineWidth clamps the width to
	 * 0.2-10 and converts it from dp to pixels.
	 */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public Entry getEntryForIndex(int index) {
		return entries.get(index);
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}

	@Override
	public int getCircleColor() {
		return circleColor;
	}

	@Override
	public float getCircleRadius() {
		return circleRadius;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	@Override
	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}
}
