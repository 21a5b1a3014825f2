/*
 * Pairs two text values, Id and Nombre, with plain accessors; Nombre is a string, so it must be
 * parsed before use as a number.
 */
package com.welrador.stb.models;

public class NombreCheque {

	private String Id;
	private String Nombre;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNombre() {
		return Nombre;
	}

	public void setNombre(String nombre) {
		Nombre = nombre;
	}

}
