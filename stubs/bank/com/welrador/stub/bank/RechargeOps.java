// Part of the stand-in for the bank's server (stubs/bank): the mobile top-up operations.
package com.welrador.stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * Mobile top-ups: each operator's amounts ("prixRecharge", millimes by operator id), the top-up
 * itself (debits the account, recorded in "recharges", a failed one too) and the history.
 */
class RechargeOps {

    static void register() {
        BankServer.op("getListePriceByOperator", p -> {
            BankServer.user(p);
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement m : prix(p.get("idOperateur"))) {
                sb.append("<item>").append(leaf("Id", m.getAsString())).append(leaf("Montant", m.getAsString())).append("</item>");
            }
            return sb + "</return>";
        });
        BankServer.op("rechargeSim", p -> {
            JsonObject c = BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte"));
            if (!prix(p.get("operateur")).contains(new JsonPrimitive(String.valueOf(p.get("montant"))))) {
                throw new BankServer.Fault("Montant invalide pour cet opérateur.");
            }
            BigDecimal montant = new BigDecimal(p.get("montant")).movePointLeft(3);
            String jour = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            boolean ok = AccountOps.solde(c, LocalDate.MAX).compareTo(montant) >= 0;
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(BankServer.data.getAsJsonArray("recharges").size() + 1));
            r.addProperty("num_compte", p.get("numCompte"));
            r.addProperty("operateur", p.get("operateur"));
            r.addProperty("mobile", p.get("numMobile"));
            r.addProperty("montant", p.get("montant"));
            r.addProperty("date_creation", jour);
            r.addProperty("statut_recharge", ok ? "1" : "0");
            BankServer.data.getAsJsonArray("recharges").add(r);
            if (!ok) {
                throw new BankServer.Fault("Solde insuffisant.");
            }
            JsonObject m = new JsonObject();
            m.addProperty("DateOperation", jour);
            m.addProperty("Description", "RECHARGE MOBILE " + p.get("numMobile"));
            m.addProperty("Montant", montant);
            m.addProperty("Sens", "Debit");
            m.addProperty("RefPiece", "GSM" + r.get("id").getAsString());
            m.addProperty("CodeOperation", "GSM01");
            c.getAsJsonArray("mouvements").add(m);
            return "<return>" + leaf("statut", "1") + leaf("message", "Recharge effectuée") + "</return>";
        });
        BankServer.op("getRechargesList", p -> {
            BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte"));
            String debut = p.get("dateDebut"), fin = p.get("dateFin");
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement e : BankServer.data.getAsJsonArray("recharges")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate d = BankServer.date(r.get("date_creation").getAsString());
                if (r.get("num_compte").getAsString().equals(p.get("numCompte"))
                        && (debut.isEmpty() || !d.isBefore(BankServer.date(debut))) && (fin.isEmpty() || !d.isAfter(BankServer.date(fin)))) {
                    sb.append("<item>").append(leaves(r, "id", "num_compte", "operateur", "mobile", "montant", "date_creation", "statut_recharge"))
                            .append("</item>");
                }
            }
            return sb + "</return>";
        });
    }

    /** The operator's amounts in millimes, or a Fault. */
    private static JsonArray prix(String operateur) {
        JsonElement l = BankServer.data.getAsJsonObject("prixRecharge").get(String.valueOf(operateur));
        if (l == null) {
            throw new BankServer.Fault("Opérateur inconnu.");
        }
        return l.getAsJsonArray();
    }
}
