package com.welrador.stb.models;

public class OTP {

	private String CodeOTP;

	public String getCodeOTP() {
		return CodeOTP;
	}

	/**
	 * The parameter name differs from the field only in case; it sets CodeOTP.
	 */
	public void setCodeOTP(String codeOTP) {
		this.CodeOTP = codeOTP;
	}

}
