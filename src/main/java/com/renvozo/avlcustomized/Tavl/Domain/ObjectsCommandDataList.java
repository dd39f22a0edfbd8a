/*
 * Wraps one answer's command list. No constructor or setter fills it, so only a reflective JSON
 * reader sets it.
 */
package com.renvozo.avlcustomized.Tavl.Domain;

import java.util.List;

/**
 * The Command service's answer: {"objectCommandDataList":[{"commandId":..,"description":..}, ...]}
 */
public class ObjectsCommandDataList {

	private List<ObjectsCommandData> objectCommandDataList;

	public List<ObjectsCommandData> getObjectCommandDataList() {
		return objectCommandDataList;
	}
}
