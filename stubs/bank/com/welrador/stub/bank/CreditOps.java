// Part of the stand-in for the bank's server (stubs/bank): the credit operations.
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Credits, unpaid items, cheque incidents and AVA files of one of the user's accounts, from the
 * "credits" section (each entry names its NumCompte).
 */
class CreditOps {

    static final String[] IMPAYE = {"DESCCREDIT", "ECHEANCE", "DATECREATION", "CURRENCYCODE", "MONTANIP", "MONTANTECHI", "MONTANTIR"};
    static final String[] INCIDENT = {"NCHEQUE", "DATEIMPAYE", "DEVISE", "MONTANT", "MOTIF", "RIBBENEFICIIAIRE", "NOMBENEFICIAIRE"};

    static void register() {
        BankServer.op("getEngagementsList", p -> items(duCompte("credits", "engagements", p, null),
                "Libelle", "MontantAccorde", "MontantDebloque", "LastEcheance", "TauxInteret", "EncoursPrincipal"));
        BankServer.op("getImpayeList", p -> items(duCompte("credits", "impayesFinanciers", p, null), IMPAYE));
        BankServer.op("getImpayeFinancierList", p -> items(duCompte("credits", "impayesFinanciers", p, null), IMPAYE));
        BankServer.op("getImpayeCommercialList", p -> items(duCompte("credits", "impayesCommerciaux", p, null),
                "Libelle", "Echeance", "Etat", "Montant", "MontantEch", "MontantIr"));
        BankServer.op("getIncidentDefList", p -> items(duCompte("credits", "incidents", p, i -> i.get("Etat").getAsString().equals("def")), INCIDENT));
        BankServer.op("getIncidentProvList", p -> items(duCompte("credits", "incidents", p, i -> i.get("Etat").getAsString().equals("prov")), INCIDENT));
        BankServer.op("getIncidentsChequeList", p -> items(duCompte("credits", "incidents", p, null), "Reference=NCHEQUE",
                "DateImpaye=DATEIMPAYE", "Montant=MONTANT", "Beneficiaire=NOMBENEFICIAIRE", "Motif=MOTIF", "DateReglement", "DateCreation"));
        BankServer.op("getAVAList", p -> items(duCompte("credits", "ava", p, null),
                "NumDossier", "Nom", "Tid", "Nid", "CumulDroit", "CumulTransfert", "Solde", "TypeAva", "DateCreation", "NumCompte"));
    }

    /**
     * The entries of data[area][list] that belong to the request's account (parameter numCompte,
     * or rib) of the token's user and that keep passes (all when null).
     */
    static List<JsonObject> duCompte(String area, String list, Map<String, String> p, Predicate<JsonObject> keep) {
        JsonObject user = BankServer.user(p);
        JsonObject c = p.containsKey("rib") ? BankServer.compte(user, "Rib", p.get("rib")) : BankServer.compte(user, "NumCompte", p.get("numCompte"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : BankServer.data.getAsJsonObject(area).getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("NumCompte").getAsString().equals(c.get("NumCompte").getAsString()) && (keep == null || keep.test(o))) {
                l.add(o);
            }
        }
        return l;
    }

    /** A list answer: one item per entry with these fields; "Name=Field" sends the entry's Field as Name. */
    static String items(List<JsonObject> entries, String... fields) {
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonObject e : entries) {
            sb.append("<item>");
            for (String f : fields) {
                String[] n = f.split("=");
                JsonObject o = new JsonObject();
                if (e.has(n[n.length - 1])) {
                    o.add(n[0], e.get(n[n.length - 1]));
                }
                sb.append(BankServer.leaves(o, n[0]));
            }
            sb.append("</item>");
        }
        return sb + "</return>";
    }
}
