// Part of the stand-in for the bank's server (stubs/bank): the placement operations.
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.welrador.stub.bank.BankServer.leaves;

/**
 * Placements, titres and SICAV of one of the user's accounts: the top-level sections "placements",
 * "titres" and "sicav", each entry naming its NumCompte.
 */
class PlacementOps {

    static void register() {
        BankServer.op("getPlacementsList", p -> parCompte(p, "placements", "Nom", "Echeance", "TypeTaux", "Taux", "Montant"));
        BankServer.op("getTitresList", p -> parCompte(p, "titres", "CodeTitre", "NomTitre", "Quantite", "Peremption", "Blocage", "DateCreation"));
        BankServer.op("getSicavList", p -> parCompte(p, "sicav", "Description", "NbTitre", "Montant", "Devise", "ValeurLiquidation"));
    }

    /** The entries of the section for the request's numCompte, which must be the user's. */
    static String parCompte(Map<String, String> p, String section, String... champs) {
        String numCompte = BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte")).get("NumCompte").getAsString();
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : BankServer.data.getAsJsonArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("NumCompte").getAsString().equals(numCompte)) {
                sb.append("<item>").append(leaves(o, champs)).append("</item>");
            }
        }
        return sb + "</return>";
    }
}
