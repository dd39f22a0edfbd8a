/*
 * URL-encodes a secret in UTF-8 for use as a query value. For example, a space becomes "+" and "/"
 * becomes "%2F".
 */
package com.renvozo.avlcustomized.Tavl.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Conversion {

	// keyToken query value: the user's secret, URL-encoded
	public String getToken(String secret) {
		try {
			return URLEncoder.encode(secret, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
