// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.animation.Easing),
// written from the app's calls: the easing option passed to LineChart.animateX.
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuart
	}
}
