package com.welrador.stb.models;

/**
 * One login answer: session token, first-login flag, email, masked phone and warning message.
 */
public class Login {
    private String mToken, mFirst, mEmail, mPhone, message;

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmFirst(String mFirst) {
        this.mFirst = mFirst;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
