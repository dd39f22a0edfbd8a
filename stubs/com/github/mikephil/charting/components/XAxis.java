// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.components.XAxis),
// written from the app's calls: keeps the grid-lines flag the chart's drawing reads.
package com.github.mikephil.charting.components;

public class XAxis {

	private boolean drawGridLines = true;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}
}
