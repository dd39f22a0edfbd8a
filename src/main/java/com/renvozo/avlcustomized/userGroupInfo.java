package com.renvozo.avlcustomized;

/**
 * One entry of "groups" in the user's LandMark answer: {"id": 3, "name": "Trucks"}; read by gson.
 */
public class userGroupInfo {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
