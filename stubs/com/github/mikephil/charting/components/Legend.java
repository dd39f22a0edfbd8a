// Stand-in for MPAndroidChart v2.2 (com.github.mikephil.charting.components.Legend),
// written from the app's calls: keeps the form drawn beside each data set's label.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendForm {
		LINE
	}

	private LegendForm form;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}
}
