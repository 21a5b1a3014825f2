// Part of the stand-in for the bank's server (stubs/bank): the login operations.
package com.welrador.stub.bank;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.welrador.stub.bank.BankServer.leaf;

/**
 * Login, password change (first login), forgotten password and password update.
 */
class LoginOps {

    /** Passwords waiting for their OTP, by login. */
    static final Map<String, String> PENDING = new ConcurrentHashMap<>();

    static void register() {
        BankServer.op("LoginToAccount", p -> "<return>" + leaf("token", login(p)) + "</return>");
        BankServer.op("LoginToAccountWithCheck", p -> {
            String token = login(p);
            JsonObject u = BankServer.userByLogin(p.get("login"));
            JsonObject a = u.getAsJsonObject("adherent");
            return "<return>" + leaf("token", token) + leaf("first", u.get("first").getAsString())
                    + leaf("email", a.get("Email").getAsString()) + leaf("phone", a.get("HidePortable").getAsString())
                    + leaf("message", u.get("message").getAsString()) + "</return>";
        });
        BankServer.op("changePassword", p -> {
            JsonObject u = BankServer.userByLogin(p.get("login"));
            if (u == null) {
                return leaf("return", "Login incorrect.");
            }
            if (!u.getAsJsonObject("adherent").get("Portable").getAsString().equals(p.get("phone"))) {
                return leaf("return", "Votre numéro de téléphone est incorrect");
            }
            return leaf("return", demande(u, p.get("newPassword"), "success"));
        });
        BankServer.op("forgotPassword", p -> {
            JsonObject u = BankServer.userByLogin(p.get("login"));
            return leaf("return", u == null ? "Login incorrect." : demande(u, p.get("newPassword"), "Otp envoyé merci de le valider"));
        });
        BankServer.op("confirmChangePassword", p -> {
            for (Map.Entry<String, String> e : BankServer.OTPS.entrySet()) {
                if (e.getValue().equals(p.get("otpCode")) && PENDING.containsKey(e.getKey())) {
                    JsonObject u = BankServer.userByLogin(e.getKey());
                    u.addProperty("password", PENDING.remove(e.getKey()));
                    u.addProperty("first", "0");
                    u.addProperty("message", "");
                    return leaf("return", "success");
                }
            }
            return leaf("return", "Merci de vérifier votre otp.");
        });
        BankServer.op("updatePassword", p -> {
            JsonObject u = BankServer.user(p);
            String nouveau = p.get("newPassword");
            if (!u.get("password").getAsString().equals(p.get("oldPassword"))) {
                return leaf("return", "Ancien mot de passe incorrect.");
            }
            if (!valide(u, nouveau)) {
                return leaf("return", "Merci de saisir un autre mot de passe");
            }
            u.addProperty("password", nouveau);
            u.addProperty("message", "");
            return leaf("return", "Mot de passe modifié avec succés.");
        });
    }

    /** Checks the password and opens a session, or the Fault the app compares with. */
    private static String login(Map<String, String> p) {
        JsonObject u = BankServer.userByLogin(p.get("login"));
        if (u == null || !u.get("password").getAsString().equals(p.get("password"))) {
            throw new BankServer.Fault("Login ou mot de passe incorrect.");
        }
        return BankServer.newToken(p.get("login"));
    }

    /** Keeps the new password until its OTP is confirmed and sends the OTP. */
    private static String demande(JsonObject u, String nouveau, String ok) {
        if (!valide(u, nouveau)) {
            return "Merci de saisir un autre mot de passe";
        }
        String login = u.get("login").getAsString();
        PENDING.put(login, nouveau);
        BankServer.otp(login);
        return ok;
    }

    /** The app's rule (8 characters or more, a digit, a lower and an upper case letter, no ';'), and a change. */
    private static boolean valide(JsonObject u, String nouveau) {
        return nouveau != null && nouveau.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[^;]{8,}")
                && !nouveau.equals(u.get("password").getAsString());
    }
}
