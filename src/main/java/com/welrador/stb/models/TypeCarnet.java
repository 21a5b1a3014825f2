/*
 * Pairs two strings, Id and Type, behind plain getters and setters.
 */
package com.welrador.stb.models;

public class TypeCarnet {

	private String Id;
	private String Type;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
