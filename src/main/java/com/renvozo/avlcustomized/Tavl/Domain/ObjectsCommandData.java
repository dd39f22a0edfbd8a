package com.renvozo.avlcustomized.Tavl.Domain;

/**
 * One command of a unit, as listed by the Command service.
 */
public class ObjectsCommandData {

	private int commandId;
	private String description;

	public int getCommandId() {
		return commandId;
	}

	public String getDescription() {
		return description;
	}
}
