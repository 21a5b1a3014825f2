// Part of the stand-in for the bank's server (stubs/bank): the message operations.
package com.welrador.stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * Messages to the bank: each user's inbox ("recus") and sent box ("envoyes") in "messages", by
 * login. Sending adds to the sent box; opening an inbox message marks it read (Etat "1").
 */
class MessageOps {

    static final String[] MESSAGE = {"Id", "Sujet", "Contenu", "Nature", "Tier", "DateEnvoi", "Etat"};
    private static final AtomicInteger IDS = new AtomicInteger(9900);

    static void register() {
        BankServer.op("getInboxMessageList", p -> liste(boite(p, "recus")));
        BankServer.op("getSentMessageList", p -> liste(boite(p, "envoyes")));
        BankServer.op("EnvoiMessage", p -> {
            JsonObject m = new JsonObject();
            m.addProperty("Id", String.valueOf(IDS.incrementAndGet()));
            m.addProperty("Sujet", p.get("sujet"));
            m.addProperty("Contenu", p.get("contenu"));
            m.addProperty("Nature", p.get("codeDestination"));
            m.addProperty("Tier", "2".equals(p.get("codeDestination")) ? "Siège STB" : "Mon Agence");
            m.addProperty("DateEnvoi", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            m.addProperty("Etat", "0");
            boite(p, "envoyes").add(m);
            return leaf("return", "Message envoyé");
        });
        BankServer.op("updateMessageStatus", p -> {
            for (JsonElement e : boites(BankServer.user(p)).getAsJsonArray("recus")) {
                if (e.getAsJsonObject().get("Id").getAsString().equals(p.get("idMessage"))) {
                    e.getAsJsonObject().addProperty("Etat", "1");
                    return leaf("return", "Message lu");
                }
            }
            throw new BankServer.Fault("Message introuvable.");
        });
    }

    private static String liste(JsonArray messages) {
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : messages) {
            sb.append("<item>").append(leaves(e.getAsJsonObject(), MESSAGE)).append("</item>");
        }
        return sb + "</return>";
    }

    /** The named box of the token's user, who must be the adherent idAdherent. */
    private static JsonArray boite(Map<String, String> p, String nom) {
        JsonObject u = BankServer.user(p);
        if (!u.getAsJsonObject("adherent").get("Id").getAsString().equals(p.get("idAdherent"))) {
            throw new BankServer.Fault("Adhérent introuvable.");
        }
        return boites(u).getAsJsonArray(nom);
    }

    /** The user's boxes, made empty on first use. */
    private static JsonObject boites(JsonObject u) {
        String login = u.get("login").getAsString();
        JsonArray toutes = BankServer.data.getAsJsonArray("messages");
        for (JsonElement e : toutes) {
            if (e.getAsJsonObject().get("login").getAsString().equals(login)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("login", login);
        b.add("recus", new JsonArray());
        b.add("envoyes", new JsonArray());
        toutes.add(b);
        return b;
    }
}
