/*
 * Delivers a chosen type string and its list position back to the caller.
 */
package com.welrador.stb.utils;

public interface IListnerCallBakcChoice {


	public void callback(String mTypeChoice, int position);
}
