// Part of the stand-in for the bank's server (stubs/bank): the effet and remittance operations.
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.welrador.stub.bank.CreditOps.duCompte;
import static com.welrador.stub.bank.CreditOps.items;

/**
 * Bordereaux of effets and their effets, effets not yet due, cheque and effet remittances of one of
 * the user's accounts (by rib), from the "effets" section.
 */
class EffetOps {

    static final String[] REMISE = {"Date", "RibPayeur", "Montant", "Numero", "Statut", "DateDispo", "Manuel"};

    static void register() {
        BankServer.op("getBorderauxList", p -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : duCompte("effets", "bordereaux", p, entre(p))) {
                l.add(b.deepCopy());
                l.get(l.size() - 1).addProperty("Totaux", String.valueOf(b.getAsJsonArray("effets").size()));
            }
            return items(l, "Date", "Type", "Bordereau", "Totaux", "Montant", "Interet", "Commission", "TVA", "Net");
        });
        BankServer.op("getEffetsList", p -> {
            List<JsonObject> effets = new ArrayList<>();
            for (JsonObject b : duCompte("effets", "bordereaux", p, b -> b.get("Bordereau").getAsString().equals(p.get("bordereau")))) {
                for (JsonElement e : b.getAsJsonArray("effets")) {
                    effets.add(e.getAsJsonObject());
                }
            }
            return items(effets, "Effet", "Domiciliation", "NomTitre", "Montant", "Echeance", "Taux", "Jrs", "Interet", "Tva", "Commission");
        });
        BankServer.op("getEffetsNEList", p -> items(duCompte("effets", "nonEchus", p,
                e -> !BankServer.date(e.get("Echeance").getAsString()).isBefore(LocalDate.now())),
                "Echeance", "Reference", "Nature", "Type", "RibTireur", "NomTireur", "Montant"));
        BankServer.op("getRemiseCheques", p -> items(duCompte("effets", "remises", p,
                entre(p).and(r -> r.get("Nature").getAsString().equals("cheque"))), REMISE));
        BankServer.op("getRemiseEffets", p -> items(duCompte("effets", "remises", p,
                r -> r.get("Nature").getAsString().equals("effet")), REMISE));
    }

    /** Entries whose Date is within the request's dateDebut and dateFin, both included. */
    static Predicate<JsonObject> entre(Map<String, String> p) {
        LocalDate debut = BankServer.date(p.get("dateDebut")), fin = BankServer.date(p.get("dateFin"));
        return e -> {
            LocalDate d = BankServer.date(e.get("Date").getAsString());
            return !d.isBefore(debut) && !d.isAfter(fin);
        };
    }
}
