/*
 * Parses a login response that also carries onboarding data: each element start creates a new
 * Login as the current session, and setValue fills it from token, first, email, phone and message
 * values. Most of these values are also saved to preferences, and static flags in Utils record
 * whether a token exists, whether this is a first login and whether a message is pending. Every
 * branch except faultstring dereferences currentSession, so startElement must come first.
 */
package com.welrador.stb.results;

import com.welrador.stb.app.STBApplication;
import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Login;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

public class LoginWithCheckResults implements GenericComplexType {

    public static String getNameOfTag() {
        return NAME_OF_TAG;
    }

    private boolean success ;

    private ArrayList<Login> mListLogin;

    private static final String NAME_OF_TAG = "return" ;

    private Login currentSession ;


    public LoginWithCheckResults (){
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

    @Override
    public void setValue(String element, String avalue) {
        if(element.equals("token")){

            currentSession.setmToken(avalue);

            PreferenceManger.getInstance(STBApplication.getContext()).putStringPreference("app.stb.welrador.app.token" , avalue);


            Utils.mTokenExist = true;
        }
        if(element.equals("first")){

            currentSession.setmFirst(avalue);

            // Parsed as an int: "1" sets isFirst, any other number such as "0" clears it, and
            // non-numeric text throws NumberFormatException out of setValue.
            if(Integer.parseInt(avalue) == 1){
                Utils.isFirst = true;
            }
            else
            {
                Utils.isFirst = false ;
            }
        }
        if(element.equals("email")){

            currentSession.setmEmail(avalue);

            PreferenceManger.getInstance(STBApplication.getContext()).putStringPreference("app.stb.welrador.app.email" , avalue);


        }
        if(element.equals("phone")){

            currentSession.setmPhone(avalue);

            PreferenceManger.getInstance(STBApplication.getContext()).putStringPreference("app.stb.welrador.app.phone" , avalue);


        }
        if(element.equals("message")){

            currentSession.setMessage(avalue);

            PreferenceManger.getInstance(STBApplication.getContext()).putStringPreference("app.stb.welrador.app.message" , avalue);

            // The message is read back from preferences after saving, so an empty message clears
            // isMessage and any other text sets it.
            if (PreferenceManger.getInstance(STBApplication.getContext()).getStringPreference("app.stb.welrador.app.message").equals("")) {


                Utils.isMessage = false ;

            }else
            {
                Utils.isMessage = true ;

            }


        }



        else if(element.equals("faultstring")) {

            // Runs only for faultstring, which cannot also be "message"; it clears the token flag
            // and writes the fault text under the token key.
            Utils.mTokenExist = false;

            PreferenceManger.getInstance(STBApplication.getContextApplication()).putStringPreference("app.stb.welrador.app.token", avalue);
        }
    }

    @Override
    public void startElement(String element) {
        currentSession = new Login();
        mListLogin.add(currentSession);
    }
}
