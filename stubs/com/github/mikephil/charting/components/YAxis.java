// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.components.YAxis),
// written from the app's calls: keeps the axis settings; LineChart reads the range and flags.
package com.github.mikephil.charting.components;

public class YAxis {

	private boolean enabled = true;
	private boolean startAtZero = true;
	private float axisMinValue = Float.NaN;
	private float axisMaxValue = Float.NaN;
	private boolean drawGridLines = true;
	private boolean drawLimitLinesBehindData;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	/** The minimum set, or NaN when the data decide. */
	public float getAxisMinValue() {
		return axisMinValue;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	/** The maximum set, or NaN when the data decide. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		drawLimitLinesBehindData = enabled;
	}
}
