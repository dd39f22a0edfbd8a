// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet),
// written from the app's calls (the element type of the list given to LineData). Its methods are
// what the stand-in LineChart reads to draw.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

	String getLabel();

	int getEntryCount();

	Entry getEntryForIndex(int index);

	int getColor();

	float getLineWidth();

	int getCircleColor();

	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	boolean isDrawFilledEnabled();
}
