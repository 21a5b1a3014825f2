// Part of the stand-in for the bank's server (stubs/bank): the transfer operations and the REST side.
package com.welrador.stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * Transfers: the device gate, beneficiaries, motifs, express transfers (SOAP steps and the REST
 * side under {base}rest/), one-off and recurring transfers, account-to-card transfers.
 *
 * Data: the top-level "virements" section: "appareils" (login, deviceId, etat "1" pending, "2"
 * authorised), "beneficiaires" (login + the fields the app reads), "motifs", "historique" (transfers,
 * by num_compte) and "historiqueCartes". Transfer status: "0" waiting for its OTP, "1" executed,
 * "2" rejected; only the executed ones are listed.
 */
class VirementOps {

    static final String[] VIREMENT = {"id", "Origine", "IdAdherent", "num_compte", "rib_beneficiaire", "nom_beneficiaire", "montant",
            "TypeVir", "MoisDeb", "NbFois", "status", "Valid1", "Valid2", "date_confirmation", "DateValid2", "creation", "Modification", "description"};
    static final String[] VIREMENT_CC = {"num_compte", "id", "rib_beneficiaire", "nom_beneficiaire", "carte_beneficiaire", "code_operation",
            "description", "creation", "date_confirmation", "montant", "id_adherent", "status", "reject_message"};
    static final DateTimeFormatter HORODATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** REST secrets from getToken (kept, as the app reuses one for each transfer of a screen), authorization codes and access tokens, each to its login. */
    static final Map<String, String> SECRETS = new ConcurrentHashMap<>(), CODES = new ConcurrentHashMap<>(), ACCES = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger(100);
    /** One-off or recurring transfers waiting for their OTP, by login. */
    static final Map<String, JsonObject> EN_ATTENTE = new ConcurrentHashMap<>();

    static void register() {
        BankServer.op("addDeviceViremantAutorize", p -> {
            String login = login(adherent(p));
            for (JsonElement e : liste("appareils")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("login").getAsString().equals(login) && a.get("deviceId").getAsString().equals(p.get("deviceId"))) {
                    return leaf("return", a.get("etat").getAsString());
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("login", login);
            a.addProperty("deviceId", p.get("deviceId"));
            a.addProperty("deviceName", p.get("deviceName"));
            a.addProperty("deviceType", p.get("deviceType"));
            a.addProperty("etat", "1");
            liste("appareils").add(a);
            return leaf("return", "1");
        });
        BankServer.op("getListBeneficirys", p -> {
            String login = login(adherent(p));
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement e : liste("beneficiaires")) {
                if (e.getAsJsonObject().get("login").getAsString().equals(login)) {
                    sb.append("<item>").append(leaves(e.getAsJsonObject(), "nom_benef", "rib_benef", "id_adherent", "status")).append("</item>");
                }
            }
            return sb + "</return>";
        });
        BankServer.op("addBeneficiaryForVirement", p -> {
            JsonObject u = adherent(p);
            String rib = p.get("ribBenef");
            if (!ribValide(rib)) {
                return leaf("return", "0");
            }
            for (JsonElement e : liste("beneficiaires")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("login").getAsString().equals(login(u)) && b.get("rib_benef").getAsString().equals(rib)) {
                    return leaf("return", "2");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("login", login(u));
            b.addProperty("nom_benef", p.get("nomBenef"));
            b.addProperty("rib_benef", rib);
            b.addProperty("id_adherent", p.get("idAdherent"));
            b.addProperty("status", "1");
            liste("beneficiaires").add(b);
            return leaf("return", "1");
        });
        BankServer.op("getListMotif", p -> {
            BankServer.user(p);
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement e : liste("motifs")) {
                sb.append("<item>").append(leaves(e.getAsJsonObject(), "Id", "Motif")).append("</item>");
            }
            return sb + "</return>";
        });
        BankServer.op("verifyRib", p -> {
            BankServer.user(p);
            return leaf("return", ribValide(p.get("rib")) ? "true" : "RIB invalide, merci de le vérifier.");
        });
        BankServer.op("getToken", p -> {
            String login = login(BankServer.user(p)), secret = UUID.randomUUID().toString();
            SECRETS.put(secret, login);
            return "<return>" + leaf("token1", login) + leaf("token2", secret) + leaf("token3", "mobile") + "</return>";
        });
        BankServer.op("getVirementsList", p -> liste(p, "historique", VIREMENT));
        BankServer.op("getVirementsCCList", p -> liste(p, "historiqueCartes", VIREMENT_CC));
        BankServer.op("generateOTPVirementExpressFinalV2", p -> {
            JsonObject u = BankServer.user(p), c = BankServer.compte(u, "NumCompte", p.get("numCompte"));
            String refus = refus(c, p.get("montant"), p.get("ribBeneficiaire"));
            if (refus == null && !p.get("montant").matches("\\d+")) {
                refus = "Montant invalide.";
            } else if (refus == null && (new BigDecimal(p.get("montant")).compareTo(BigDecimal.valueOf(20)) < 0
                    || new BigDecimal(p.get("montant")).compareTo(BigDecimal.valueOf(1000)) > 0)) {
                refus = "Le montant doit être entre 20 et 1000 TND.";
            } else if (refus == null && !plafondMensuel(c, new BigDecimal(p.get("montant")))) {
                refus = "Plafond mensuel dépassé.";
            }
            if (refus != null) {
                return leaf("return", refus);
            }
            JsonObject v = virement(u, c, p.get("ribBeneficiaire"), p.get("nomBeneficiaire"), p.get("montant"), p.get("typeVirement"), "", "");
            v.addProperty("Origine", "express");
            v.addProperty("description", p.get("motif"));
            v.addProperty("code_operation", p.get("codeOperation"));
            v.addProperty("IdUnique", UUID.randomUUID().toString());
            v.addProperty("otp", BankServer.otp(login(u)));
            liste("historique").add(v);
            return leaf("return", "true") + leaf("Id", v.get("id").getAsString()) + leaf("IdUnique", v.get("IdUnique").getAsString());
        });
        BankServer.op("ConfirmOTPExpressFin", p -> {
            JsonObject v = aConfirmer(BankServer.user(p), "historique", p.get("idVirement"), p.get("otp"));
            if (v == null) {
                return leaf("return", "false");
            }
            v.addProperty("Valid1", "1");
            return leaf("return", "true");
        });
        BankServer.op("validateVirementExpressFin", p -> {
            JsonObject v = parId(BankServer.user(p), "historique", p.get("idVirement"));
            v.addProperty("Valid2", p.get("status"));
            v.addProperty("DateValid2", LocalDateTime.now().format(HORODATE));
            v.addProperty("Modification", p.get("message"));
            return leaf("return", "true");
        });
        BankServer.op("getOTPList", p -> {
            JsonObject u = BankServer.user(p), c = BankServer.compte(u, "NumCompte", p.get("numCompte"));
            String type = p.get("typeVirement"), mois = p.get("moisDebut"), fois = p.get("nombreFois");
            String refus = refus(c, p.get("montant").replace(",", "."), p.get("ribBenef"));
            if (refus == null && !type.equals("1") && !(mois.matches("\\d{1,2}") && Integer.parseInt(mois) >= 1
                    && Integer.parseInt(mois) <= 12 && fois.matches("\\d+") && Integer.parseInt(fois) > 0)) {
                refus = "Mois de début ou nombre de fois invalide.";
            }
            if (refus != null) {
                throw new BankServer.Fault(refus);
            }
            JsonObject v = virement(u, c, p.get("ribBenef"), p.get("nomBenef"), p.get("montant").replace(",", "."), type, mois, fois);
            v.addProperty("Origine", "mobile");
            v.addProperty("description", type.equals("1") ? "Virement unitaire" : "Virement permanent");
            v.addProperty("otp", BankServer.otp(login(u)));
            EN_ATTENTE.put(login(u), v);
            return leaf("return", "Un code de confirmation vous a été envoyé par SMS.");
        });
        BankServer.op("ConfirmOTPList", p -> {
            JsonObject u = BankServer.user(p), v = EN_ATTENTE.get(login(u));
            if (v == null || !v.get("otp").getAsString().equals(p.get("otp"))) {
                throw new BankServer.Fault("Code de confirmation incorrect.");
            }
            EN_ATTENTE.remove(login(u));
            liste("historique").add(v);
            execute(u, v, "rib_beneficiaire", "nom_beneficiaire");
            return leaf("return", "Votre virement a été effectué avec succès.");
        });
        BankServer.op("saveTmpVirementCompteACarteV2", p -> {
            JsonObject u = BankServer.user(p), c = BankServer.compte(u, "NumCompte", p.get("numCompte"));
            String montant = p.get("montant").replace(",", "."), refus = null;
            if (!BankServer.OPS.get("getCartesList").call(p).contains(leaf("Prefixe", p.get("numCarte")))) {
                refus = "Carte introuvable sur ce compte.";
            } else if (!montant.matches("\\d+(\\.\\d{1,3})?") || new BigDecimal(montant).signum() <= 0) {
                refus = "Montant invalide.";
            } else if (AccountOps.solde(c, LocalDate.MAX).compareTo(new BigDecimal(montant)) < 0) {
                refus = "Solde insuffisant.";
            }
            if (refus != null) {
                return leaf("message", refus);
            }
            JsonObject a = u.getAsJsonObject("adherent"), v = new JsonObject();
            v.addProperty("num_compte", c.get("NumCompte").getAsString());
            v.addProperty("id", String.valueOf(IDS.incrementAndGet()));
            v.addProperty("IdUnique", UUID.randomUUID().toString());
            v.addProperty("rib_beneficiaire", "");
            v.addProperty("nom_beneficiaire", a.get("Prenom").getAsString() + " " + a.get("Nom").getAsString());
            v.addProperty("carte_beneficiaire", p.get("numCarte"));
            v.addProperty("code_operation", "OCCA01107");
            v.addProperty("description", "Alimentation carte");
            v.addProperty("creation", LocalDateTime.now().format(HORODATE));
            v.addProperty("montant", new BigDecimal(montant));
            v.addProperty("id_adherent", a.get("Id").getAsString());
            v.addProperty("status", "0");
            v.addProperty("otp", BankServer.otp(login(u)));
            liste("historiqueCartes").add(v);
            return leaf("numCompte", c.get("NumCompte").getAsString()) + leaf("id", v.get("id").getAsString())
                    + leaf("message", "Un code de confirmation vous a été envoyé par SMS.") + leaf("IdUnique", v.get("IdUnique").getAsString());
        });
        BankServer.op("confirmVirementCompteACarte", p -> {
            JsonObject u = BankServer.user(p), v = aConfirmer(u, "historiqueCartes", p.get("idVirement"), p.get("otp"));
            if (v == null) {
                return leaf("return", "false");
            }
            execute(u, v, "carte_beneficiaire", "nom_beneficiaire");
            return leaf("return", "true");
        });
    }

    /** The REST side: JSON in and out; HTTP 200, 401 for a bad code or token, 404 for an unknown path. */
    static void rest(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring("/rest/".length()), reponse;
        int code = 200;
        try {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer", "").trim();
            JsonObject corps = ex.getRequestMethod().equals("POST")
                    ? JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            JsonObject r = new JsonObject();
            if (path.equals("auth/code")) {
                String login = SECRETS.get(corps.get("Password").getAsString());
                if (login == null || !login.equals(corps.get("UserName").getAsString())) {
                    throw new IllegalStateException();
                }
                String c = UUID.randomUUID().toString();
                CODES.put(c, login);
                r.addProperty("authorizationCode", c);
            } else if (path.equals("auth/token")) {
                String login = CODES.remove(corps.get("code").getAsString());
                if (login == null || !corps.get("grant_type").getAsString().equals("authorization_code")) {
                    throw new IllegalStateException();
                }
                String t = UUID.randomUUID().toString();
                ACCES.put(t, login);
                r.addProperty("access_token", t);
            } else if (path.startsWith("accounts/")) {
                if (!ACCES.containsKey(auth)) {
                    throw new IllegalStateException();
                }
                r.addProperty("status", "NotFound");
                for (JsonElement e : BankServer.data.getAsJsonArray("users")) {
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comptes")) {
                        if (c.getAsJsonObject().get("Rib").getAsString().equals(path.substring(9))) {
                            JsonObject owners = new JsonObject();
                            owners.addProperty("displayName", c.getAsJsonObject().get("Prenom").getAsString() + " " + c.getAsJsonObject().get("Nom").getAsString());
                            r.remove("status");
                            r.add("owners", owners);
                        }
                    }
                }
            } else if (path.equals("virements")) {
                JsonObject u = BankServer.userByLogin(String.valueOf(ACCES.get(auth)));
                JsonObject v = u == null ? null : parIdUnique(u, corps.get("idTransaction").getAsString());
                if (v == null || !v.has("Valid1")
                        || !v.get("status").getAsString().equals("0")
                        || new BigDecimal(corps.get("montant").getAsString()).compareTo(v.get("montant").getAsBigDecimal()) != 0
                        || !corps.get("ribBeneficiaire").getAsString().equals(v.get("rib_beneficiaire").getAsString())
                        || !corps.get("ribPayeur").getAsString().equals(BankServer.compte(u, "NumCompte", v.get("num_compte").getAsString()).get("Rib").getAsString())) {
                    r.addProperty("status", "Rejected");
                    r.addProperty("message", "Virement refusé.");
                } else if (AccountOps.solde(BankServer.compte(u, "NumCompte", v.get("num_compte").getAsString()), LocalDate.MAX).compareTo(v.get("montant").getAsBigDecimal()) < 0) {
                    v.addProperty("status", "2");
                    r.addProperty("status", "Rejected");
                    r.addProperty("message", "Solde insuffisant.");
                } else {
                    execute(u, v, "rib_beneficiaire", "nom_beneficiaire");
                    r.addProperty("status", "Processed");
                    r.addProperty("message", "Virement effectué avec succès.");
                }
            } else if (path.startsWith("virements/")) {
                JsonObject u = BankServer.userByLogin(String.valueOf(ACCES.get(auth)));
                JsonObject v = u == null ? null : parIdUnique(u, path.substring(10));
                JsonArray liste = new JsonArray();
                if (v != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("IdTransaction", v.get("IdUnique").getAsString());
                    t.addProperty("NumeroCompte", v.get("num_compte").getAsString());
                    t.addProperty("Montant", v.get("montant").getAsString());
                    t.addProperty("CodeOperation", v.get("code_operation").getAsString());
                    t.addProperty("DateOperation", v.get("creation").getAsString());
                    t.addProperty("StatutOperation", v.get("status").getAsString().equals("1") ? "Processed" : "Rejected");
                    t.addProperty("RibBenef", v.get("rib_beneficiaire").getAsString());
                    t.addProperty("NomBenef", v.get("nom_beneficiaire").getAsString());
                    t.addProperty("Motif", v.get("description").getAsString());
                    liste.add(t);
                }
                r.add("CheckTransaction", liste);
            } else {
                code = 404;
            }
            reponse = r.toString();
        } catch (Exception e) {
            code = 401;
            reponse = "{\"status\":\"Unauthorized\",\"message\":\"Accès refusé.\"}";
        }
        System.out.println("[bank] rest " + path + " -> " + code);
        byte[] octets = reponse.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, octets.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(octets);
        }
    }

    static JsonArray liste(String nom) {
        return BankServer.data.getAsJsonObject("virements").getAsJsonArray(nom);
    }

    static String login(JsonObject user) {
        return user.get("login").getAsString();
    }

    /** The token's user, if idAdherent is his. */
    static JsonObject adherent(Map<String, String> p) {
        JsonObject u = BankServer.user(p);
        if (!u.getAsJsonObject("adherent").get("Id").getAsString().equals(p.get("idAdherent"))) {
            throw new BankServer.Fault("Adhérent introuvable.");
        }
        return u;
    }

    /** 20 digits whose last two are the key 97 - (first 18 * 100 mod 97). */
    static boolean ribValide(String rib) {
        return rib != null && rib.matches("\\d{20}")
                && 97 - new BigDecimal(rib.substring(0, 18)).multiply(BigDecimal.valueOf(100)).remainder(BigDecimal.valueOf(97)).intValue()
                == Integer.parseInt(rib.substring(18));
    }

    /** Why a transfer from c can't be made, or null. */
    static String refus(JsonObject c, String montant, String rib) {
        if (!c.get("AutorizeVirement").getAsString().equals("true")) {
            return "Compte non autorisé pour les virements.";
        } else if (!ribValide(rib) || rib.substring(5, 18).equals(c.get("NumCompte").getAsString())) {
            return "RIB du bénéficiaire invalide.";
        } else if (!montant.matches("\\d+(\\.\\d{1,3})?") || new BigDecimal(montant).signum() <= 0) {
            return "Montant invalide.";
        } else if (AccountOps.solde(c, LocalDate.MAX).compareTo(new BigDecimal(montant)) < 0) {
            return "Solde insuffisant.";
        }
        return null;
    }

    /** At most 10 express transfers and 10 000 TND from an account in a month. */
    static boolean plafondMensuel(JsonObject c, BigDecimal montant) {
        String mois = LocalDate.now().toString().substring(0, 7);
        int n = 0;
        for (JsonElement e : liste("historique")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("num_compte").getAsString().equals(c.get("NumCompte").getAsString()) && v.get("Origine").getAsString().equals("express")
                    && v.get("status").getAsString().equals("1") && v.get("creation").getAsString().startsWith(mois)) {
                n++;
                montant = montant.add(v.get("montant").getAsBigDecimal());
            }
        }
        return n < 10 && montant.compareTo(BigDecimal.valueOf(10000)) <= 0;
    }

    static JsonObject virement(JsonObject u, JsonObject c, String rib, String nom, String montant, String type, String mois, String fois) {
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(IDS.incrementAndGet()));
        v.addProperty("IdAdherent", u.getAsJsonObject("adherent").get("Id").getAsString());
        v.addProperty("num_compte", c.get("NumCompte").getAsString());
        v.addProperty("rib_beneficiaire", rib);
        v.addProperty("nom_beneficiaire", nom);
        v.addProperty("montant", new BigDecimal(montant));
        v.addProperty("TypeVir", type);
        v.addProperty("MoisDeb", mois);
        v.addProperty("NbFois", fois);
        v.addProperty("status", "0");
        v.addProperty("creation", LocalDateTime.now().format(HORODATE));
        return v;
    }

    /** The user's transfer of this list and id, or a Fault. */
    static JsonObject parId(JsonObject u, String nom, String id) {
        for (JsonElement e : liste(nom)) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsString().equals(id)) {
                BankServer.compte(u, "NumCompte", v.get("num_compte").getAsString());
                return v;
            }
        }
        throw new BankServer.Fault("Virement introuvable.");
    }

    static JsonObject parIdUnique(JsonObject u, String idUnique) {
        for (JsonElement e : liste("historique")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("IdUnique") && v.get("IdUnique").getAsString().equals(idUnique)) {
                BankServer.compte(u, "NumCompte", v.get("num_compte").getAsString());
                return v;
            }
        }
        return null;
    }

    /** The transfer waiting for this OTP, or null when the code is wrong or it was done. */
    static JsonObject aConfirmer(JsonObject u, String nom, String id, String otp) {
        JsonObject v = parId(u, nom, id);
        return v.get("status").getAsString().equals("0") && v.get("otp").getAsString().equals(otp) ? v : null;
    }

    /** Debits the account with a movement dated today and marks the transfer executed. */
    static void execute(JsonObject u, JsonObject v, String beneficiaire, String nom) {
        JsonObject c = BankServer.compte(u, "NumCompte", v.get("num_compte").getAsString()), m = new JsonObject();
        String maintenant = LocalDateTime.now().format(HORODATE);
        m.addProperty("DateOperation", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        m.addProperty("Description", "VIREMENT EMIS " + v.get(beneficiaire).getAsString());
        m.add("Montant", v.get("montant"));
        m.addProperty("Sens", "Debit");
        m.addProperty("RefPiece", "VIR" + v.get("id").getAsString() + System.currentTimeMillis() % 100000);
        m.addProperty("CodeOperation", v.has("code_operation") ? v.get("code_operation").getAsString() : "VIR03");
        m.addProperty("Beneficiaire", v.get(nom).getAsString());
        m.addProperty("Motif", v.get("description").getAsString());
        m.addProperty("MouvementCheque", "0");
        c.getAsJsonArray("mouvements").add(m);
        v.addProperty("status", "1");
        v.addProperty("date_confirmation", maintenant);
        v.addProperty("creation", maintenant);
    }

    /** The executed transfers of the user's account numCompte created between the two dates. */
    static String liste(Map<String, String> p, String nom, String[] champs) {
        JsonObject c = BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte"));
        LocalDate debut = BankServer.date(p.get("dateDebut")), fin = BankServer.date(p.get("dateFin"));
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : liste(nom)) {
            JsonObject v = e.getAsJsonObject();
            LocalDate d = LocalDate.parse(v.get("creation").getAsString().substring(0, 10));
            if (v.get("num_compte").getAsString().equals(c.get("NumCompte").getAsString()) && v.get("status").getAsString().equals("1")
                    && !d.isBefore(debut) && !d.isAfter(fin)) {
                sb.append("<item>").append(leaves(v, champs)).append("</item>");
            }
        }
        return sb + "</return>";
    }
}
