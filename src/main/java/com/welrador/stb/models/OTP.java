package com.welrador.stb.models;

public class OTP {

	private String CodeOTP;

	public String getCodeOTP() {
		return CodeOTP;
	}

	/**
	 * The parameter name differs from the field, but it still sets CodeOTP.
	 */
	public void setCodeOTP(String coteOTP) {
		this.CodeOTP = coteOTP;
	}

}
