/*
 * Reads a reply whose root element is rechargeSimResponse into a single Recharge: that start,
 * matched ignoring case, creates it, and "statut" and "message" values fill its status and
 * message. A second such start replaces the earlier object rather than keeping both.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Recharge;

public class RechargeResult implements GenericComplexType {


    public static String getNameOfTag() {
        return NAME_OF_TAG;
    }

    private boolean success ;

    private Recharge current ;

    private static final String NAME_OF_TAG = "return" ;

    public Recharge getCurrent() {
        return current;
    }

    public void setCurrent(Recharge current) {
        this.current = current;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Both branches need current to exist, so values before the response element throw
     * NullPointerException.
     */
    @Override
    public void setValue(String element, String avalue) {
        if(element.equals("statut")){
            current.setStatus(avalue);
        }
        if(element.equals("message")){
            current.setMessage(avalue);
        }
    }

    @Override
    public void startElement(String element) {
        if(element.equalsIgnoreCase("rechargeSimResponse")){
            current = new Recharge();
        }
    }
}
