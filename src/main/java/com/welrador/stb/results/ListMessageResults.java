/*
 * Turns a stream of element events into a list of Message objects. An "item" start creates a new
 * Message, adds it to mListeMessages and makes it current. setValue then stores the id, subject,
 * content, nature, tier, send date and state on it, passing each to the Message setters as the
 * string received.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Message;

import java.util.ArrayList;

public class ListMessageResults implements GenericComplexType {



    private ArrayList<Message> mListeMessages;
    /**
     * After each item start this is the last Message added, unless it is replaced through
     * setCurrentMessage; it is null before the first item.
     */
    private Message currentMessage;
    private boolean success;

    // setters and getters


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public ArrayList<Message> getmListeMessages() {
        return mListeMessages;
    }

    public void setmListeMessages(ArrayList<Message> mListeMessages) {
        this.mListeMessages = mListeMessages;
    }

    public Message getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(Message currentMessage) {
        this.currentMessage = currentMessage;
    }


    // constructor
    public ListMessageResults() {
        mListeMessages = new ArrayList<Message>();
    }





    /**
     * All seven checks run on every call, so each call costs seven string comparisons even after a
     * match. Because the keys are distinct, at most one setter is applied.
     */
    @Override
    public void setValue(String name, String value) {


        if (name.equals("Id")) {
            if (currentMessage != null) {
                currentMessage.setId(value);
            }
        }

        if (name.equals("Sujet")) {
            if (currentMessage != null) {
                currentMessage.setSujet(value);
            }
        }


        if (name.equals("Contenu")) {
            if (currentMessage != null) {
                currentMessage.setContenu(value);
            }
        }

        if (name.equals("Nature")) {
            if (currentMessage != null) {
                currentMessage.setNature(value);
            }
        }

        if (name.equals("Tier")) {
            if (currentMessage != null) {
                currentMessage.setTier(value);
            }
        }

        if (name.equals("DateEnvoi")) {
            if (currentMessage != null) {
                currentMessage.setDateEnvoi(value);
            }
        }

        if (name.equals("Etat")) {
            if (currentMessage != null) {
                currentMessage.setEtat(value);
            }
        }


    }



    @Override
    public void startElement(String name) {

        if (name.equals("item")) {
            currentMessage = new Message();
            mListeMessages.add(currentMessage);
        }
    }
}
