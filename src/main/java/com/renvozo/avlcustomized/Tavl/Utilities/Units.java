package com.renvozo.avlcustomized.Tavl.Utilities;

import java.util.HashMap;
import java.util.Locale;

/**
 * Unit formats and unit names for distance and speed, and conversion between them.
 */
public class Units {

	private static final HashMap<String, Double> DistanceInKM = new HashMap<String, Double>();
	private static final HashMap<String, Double> SpeedInKMH = new HashMap<String, Double>();

	static {
		DistanceInKM.put("KM", 1.0);
		DistanceInKM.put("Meter", 0.001);
		DistanceInKM.put("Mile", 1.609344);
		DistanceInKM.put("Feet", 0.0003048);

		SpeedInKMH.put("KM/H", 1.0);
		SpeedInKMH.put("M/S", 3.6);
		SpeedInKMH.put("MPH", 1.609344);
		SpeedInKMH.put("Knot", 1.852);
	}

	public String getMetricUnit() {
		return "Metric";
	}

	public String getImperialUnit() {
		return "Imperial";
	}

	public String[] GetUnitFormatArray() {
		return new String[] { getMetricUnit(), getImperialUnit() };
	}

	public String[] GetMetricDistanceUnitArray() {
		return new String[] { "KM", "Meter" };
	}

	public String[] GetImperialDistanceUnitArray() {
		return new String[] { "Mile", "Feet" };
	}

	public String[] GetMetricSpeedUnitArray() {
		return new String[] { "KM/H", "M/S" };
	}

	public String[] GetImperialSpeedUnitArray() {
		return new String[] { "MPH", "Knot" };
	}

	// Position 0 turns event notifications on
	public String[] GetEventNotificatioArray() {
		return new String[] { "Yes", "No" };
	}

	/**
	 * Converts a value from one unit to another ("Speed" or "Distance") and returns it as
	 * "<number> -<unit>", e.g. "12.5 -KM/H", or "N/A" when the value is not a number.
	 * Callers read the number either up to the first space or up to the first hyphen.
	 */
	public String ConvertTo(String value, String fromUnit, String toUnit, String decimalFormat, String unitType) {
		double number;
		try {
			number = Double.parseDouble(value.trim().replace(",", "."));
		} catch (Exception e) {
			return "N/A";
		}
		HashMap<String, Double> factors = "Distance".equalsIgnoreCase(unitType) ? DistanceInKM : SpeedInKMH;
		double converted = number * GetFactor(factors, fromUnit) / GetFactor(factors, toUnit);
		return String.format(Locale.US, decimalFormat, converted) + " -" + toUnit;
	}

	private double GetFactor(HashMap<String, Double> factors, String unit) {
		Double factor = factors.get(unit);
		return factor == null ? 1.0 : factor;
	}
}
