// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.components.LimitLine),
// written from the app's calls: keeps its limit, label and style (the app adds it to no axis).
package com.github.mikephil.charting.components;

public class LimitLine {

	public enum LimitLabelPosition {
		RIGHT_BOTTOM
	}

	private final float limit;
	private final String label;
	private float lineWidth;
	private boolean dashed;
	private LimitLabelPosition labelPosition;
	private float textSize;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void disableDashedLine() {
		dashed = false;
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}

	public void setTextSize(float size) {
		textSize = size;
	}
}
