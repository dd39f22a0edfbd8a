package com.renvozo.avlcustomized.Tavl.Domain;

/**
 * Profile of the logged-in user, filled by the login.
 */
public class UserInfo {

	private static String _name = "";
	private static String _clientCode = "";
	// numeric role id (as text) used by the Group and LandMark URLs
	private static String roleId = "";

	public static String get_name() {
		return _name;
	}

	public static void set_name(String name) {
		_name = name;
	}

	public static String get_clientCode() {
		return _clientCode;
	}

	public static void set_clientCode(String clientCode) {
		_clientCode = clientCode;
	}

	public static String getRoleId() {
		return roleId;
	}

	public static void setRoleId(String roleId) {
		UserInfo.roleId = roleId;
	}
}
