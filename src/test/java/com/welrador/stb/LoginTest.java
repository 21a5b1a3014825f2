package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welrador.stb.app.Constants;
import com.welrador.stb.app.STBApplication;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.Utils;

import org.junit.Test;

public class LoginTest extends StbTestCase {

    /** J2: logging in from a menu row opens the session and fills the user's accounts. */
    @Test
    public void loginFromTheMenuOpensTheSession() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_COMPTES);
        login(main, "ahmed", "Ahmed2026");
        assertTrue(STBApplication.ismIsConnected());
        assertEquals(3, Utils.accountMenuItems.size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOpensNoSession() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RIB);
        login(main, "ahmed", "wrong");
        assertFalse(STBApplication.ismIsConnected());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        MainActivity main = start();
        menuRow(main, Constants.POSITON_RIB);
        login(main, "ahmed", "");
        assertEquals("Champ obligatoire",
                ((EditText) main.findViewById(R.id.login_auth_password)).getError().toString());
    }
}
