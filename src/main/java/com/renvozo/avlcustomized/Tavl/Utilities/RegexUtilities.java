package com.renvozo.avlcustomized.Tavl.Utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtilities {

	/**
	 * Reads the number in front of the hyphen of a speed text such as "12.5 -KM/H" with the
	 * given pattern (group 1 is the number); 0 when the text holds none, e.g. "N/A".
	 */
	public double GetSpeedFromString(String speedText, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(speedText.replace(" ", ""));
		while (matcher.find()) {
			String number = matcher.group(1);
			if (number != null && number.length() > 0)
				return Double.parseDouble(number.replace(",", "."));
		}
		return 0;
	}
}
