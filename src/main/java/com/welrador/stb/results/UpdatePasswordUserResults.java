/*
 * Captures the answer to a password update. Every element start, whatever its name, appends a new
 * UserPassword and makes it current. A "return" value is stored both as that entry's message and
 * in Data. Status holds whatever value arrived last, under any name. getData and setResultMessage
 * read and write the same Data field.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.UserPassword;

import java.util.ArrayList;

public class UpdatePasswordUserResults  implements GenericComplexType {

    private String Data;

    private String Status;
    private ArrayList<UserPassword> mListePassword = new ArrayList<>();
    private UserPassword currentPassword;
    private boolean success;

    public String getData() {
        return Data;
    }

    public void setResultMessage(String resultMessage) {
        Data = resultMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<UserPassword> getmListePassword() {
        return mListePassword;
    }

    public void setmListePassword(ArrayList<UserPassword> mListePassword) {
        this.mListePassword = mListePassword;
    }

    public UserPassword getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(UserPassword currentPassword) {
        this.currentPassword = currentPassword;
    }

    @Override
    public void setValue(String resourceName, String value) {
        if(resourceName.equals("return")) {
            if (currentPassword != null) {
                currentPassword.setMessage(value);
            }
        }
        if (resourceName.equals("return")) {
            Data = value;
        }
       // Runs for every resource name, not only "return", so Status ends up as the last value
       // received.
       Status= value;

    }

    @Override
    public void startElement(String elem) {
            // There is no check on elem, so each call adds an entry: n element starts yield n
            // entries, and only the last one gets later messages.
            currentPassword =new UserPassword();
            mListePassword.add(currentPassword);

    }

    @Override
    public String toString() {
        return "UpdatePasswordUserResults{" +
                "mListePassword=" + mListePassword +
                ", currentPassword=" + currentPassword +
                ", success=" + success +
                '}';
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
