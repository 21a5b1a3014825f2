/*
 * Wraps one string, retour, behind a getter and setter.
 */
package com.welrador.stb.models;

public class StatusMessage {
	private String retour;

	public String getRetour() {
		return retour;
	}

	public void setRetour(String retour) {
		this.retour = retour;
	}
}
