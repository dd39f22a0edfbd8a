// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.listener.OnChartValueSelectedListener),
// written from the app's calls: implemented by the app's I/O graph.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
