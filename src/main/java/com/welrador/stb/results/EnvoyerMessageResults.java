/*
 * Collects NewMessage entries. Every element start appends a fresh entry and makes it current, and
 * a "return" value becomes that entry's message. The list and the current entry are shared state
 * between the two callbacks.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.NewMessage;

import java.util.ArrayList;

public class EnvoyerMessageResults implements GenericComplexType {

    private boolean success;
    private ArrayList<NewMessage> mListeNewMessage;
    private NewMessage currentMessage;

    public EnvoyerMessageResults() {
        mListeNewMessage = new ArrayList<NewMessage>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<NewMessage> getmListeNewMessage() {
        return mListeNewMessage;
    }

    public void setmListeNewMessage(ArrayList<NewMessage> mListeNewMessage) {
        this.mListeNewMessage = mListeNewMessage;
    }

    public NewMessage getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(NewMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    @Override
    public void setValue(String atr, String val) {

        // The "return" value is stored as the message of the latest entry. Values that arrive
        // before any element start are dropped.
        if (atr.equals("return")) {
            if (currentMessage != null) {
                currentMessage.setMessage(val);
            }
        }

    }

    @Override
    public void startElement(String atr) {

        // This runs for any element name. Starts of "A" and then "return" leave two entries, and
        // only the second one has a message.
        currentMessage = new NewMessage();
        mListeNewMessage.add(currentMessage);

    }

}
