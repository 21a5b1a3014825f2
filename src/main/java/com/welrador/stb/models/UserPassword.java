/*
 * Mutable carrier for a password change, holding an old password, a new password and a message
 * string. Each is set and read through its own accessor with no checks, so any of them may be null
 * or empty.
 */
package com.welrador.stb.models;

public class UserPassword {

    private String message;
    private String Oldpassword;
    private String Newpassword;


    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public String getOldpassword() {
        return Oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.Oldpassword = oldpassword;
    }

    public String getNewpassword() {
        return Newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.Newpassword = newpassword;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as the text null, e.g.
        // message='null'.
        return "UserPassword{" +
                "message='" + message + '\'' +
                ", Oldpassword='" + Oldpassword + '\'' +
                ", Newpassword='" + Newpassword + '\'' +
                '}';
    }
}
