/*
 * Records a login response: every element start creates a new Login that becomes current, and a
 * "token" value is put on it, saved to preferences and flagged in Utils.mTokenExist. A
 * "faultstring" value clears that flag instead. The static flag and the stored preference are
 * shared with the rest of the app, so each parsed token or fault overwrites what an earlier
 * response left.
 */
package com.welrador.stb.results;

import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Login;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

public class LoginResults implements GenericComplexType {

    public static String getNameOfTag() {
        return NAME_OF_TAG;
    }

    private boolean success ;

    private ArrayList<Login> mListLogin;

    private static final String NAME_OF_TAG = "return" ;

    private Login currentSession ;


    public LoginResults(){
        mListLogin = new ArrayList<Login>();
    }
    public Login getCurrentUser() {
        return currentSession;
    }

    public void setCurrentUser(Login currentSession) {
        this.currentSession = currentSession;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void Clear() {
       mListLogin.removeAll(mListLogin);
    }

    /**
     * A "token" value needs startElement to have run first, since currentSession is used without a
     * null check.
     */
    @Override
    public void setValue(String element, String avalue) {
        if(element.equals("token")){

            currentSession.setmToken(avalue);

            PreferenceManger.getInstance(STBApplication.getContext()).putStringPreference("app.stb.welrador.app.token" , avalue);


            Utils.mTokenExist = true;
        }

        else if(element.equals("faultstring")) {

            Utils.mTokenExist = false;

            // The fault text is written under the token key, replacing any token saved before.
            PreferenceManger.getInstance(STBApplication.getContextApplication()).putStringPreference("app.stb.welrador.app.token", avalue);
        }
    }

    @Override
    public void startElement(String element) {
        currentSession = new Login();
        mListLogin.add(currentSession);
    }
}
