// Part of the stand-in for the bank's server (stubs/bank): the public operations (agencies, ATMs, rates).
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.function.Predicate;

/**
 * Public data, no session needed: agencies and ATMs with their coordinates, TMM rates of a year,
 * exchange rates at a date (the latest course dated on or before it). Top-level sections
 * "agences", "dabs", "tmm" and "devises" of the data file, coordinates and rates as dot-decimal
 * strings.
 */
class PublicOps {

    static final String[] DAB = {"Id", "Indice", "Categorie", "Nom", "Adresse", "Latitude", "Longitude"};
    static final String[] AGENCE = {"Id", "Indice", "Categorie", "Nom", "Adresse", "Latitude", "Longitude", "Responsable",
            "Second1", "Second2", "Second3", "Charge1", "Charge2", "Charge3", "Charge4", "Charge5", "Charge6", "Tel", "Fax"};

    static void register() {
        BankServer.op("getAgencesList", p -> items("agences", AGENCE, o -> true));
        BankServer.op("getDABList", p -> items("dabs", DAB, o -> true));
        BankServer.op("getTMMList", p -> items("tmm", new String[]{"Annee", "Mois", "Taux"},
                o -> o.get("Annee").getAsString().equals(p.get("annee"))));
        BankServer.op("getDevisesList", p -> {
            LocalDate date = BankServer.date(p.get("date")), cours = null;
            for (JsonElement e : BankServer.data.getAsJsonArray("devises")) {
                LocalDate d = BankServer.date(e.getAsJsonObject().get("DateCours").getAsString());
                if (!d.isAfter(date) && (cours == null || d.isAfter(cours))) {
                    cours = d;
                }
            }
            LocalDate jour = cours;
            return items("devises", new String[]{"CodeDevise", "CoutAchat", "CoutVente", "DateCours", "Unite"},
                    o -> BankServer.date(o.get("DateCours").getAsString()).equals(jour));
        });
    }

    /** The entries of a top-level section that keep passes, as items of the named fields. */
    static String items(String section, String[] names, Predicate<JsonObject> keep) {
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : BankServer.data.getAsJsonArray(section)) {
            if (keep.test(e.getAsJsonObject())) {
                sb.append("<item>").append(BankServer.leaves(e.getAsJsonObject(), names)).append("</item>");
            }
        }
        return sb + "</return>";
    }
}
