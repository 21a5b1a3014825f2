package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * The user's accounts, balances at a date, movements between two dates and cumuls.
 */
class AccountOps {

    static final String[] ADHERENT = {"Id", "Nom", "Prenom", "Nature", "NumCompte", "Portable", "HidePortable", "Email", "Virement",
            "Transfert", "Digipass", "Numserie", "Provenance", "Validation", "Package", "Connexion", "Creation", "Modification"};
    static final String[] COMPTE = {"Id", "DaveId", "NumCompte", "Rib", "Nature", "CodeNature", "LibelleNature", "CodeDevise", "Solde",
            "Nom", "Prenom", "Adresse", "Cp", "Pays", "Tel", "CategorieTiers", "Cin", "NumCin", "CodeRisque", "DateOuverture", "DateMaj",
            "AutorizeVirement"};
    static final String[] MOUVEMENT = {"Beneficiaire", "CodeOperation", "DateOperation", "RefPiece", "Description", "Montant", "Sens",
            "Motif", "Commission", "Affranchissement", "Tva", "MouvementCheque"};

    static void register() {
        BankServer.op("getComptesList", p -> {
            JsonObject u = BankServer.user(p);
            StringBuilder sb = new StringBuilder("<return><adherent>" + leaves(u.getAsJsonObject("adherent"), ADHERENT) + "</adherent><comptes>");
            for (JsonElement e : u.getAsJsonArray("comptes")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("Solde", solde(c, LocalDate.MAX));
                sb.append("<item>").append(leaves(c, COMPTE)).append("</item>");
            }
            return sb + "</comptes></return>";
        });
        BankServer.op("ListBalancesByCompte", p -> {
            JsonObject c = BankServer.compte(BankServer.user(p), "DaveId", p.get("daveId"));
            String fin = p.get("dateFin");
            return "<return>" + leaf("Numcompte", c.get("NumCompte").getAsString()) + leaf("RibCompte", c.get("Rib").getAsString())
                    + leaf("PkCompte", c.get("DaveId").getAsString()) + leaf("DatePosition", fin) + leaf("DateFin", fin)
                    + leaf("Solde", BankServer.montant(solde(c, BankServer.date(fin)))) + "</return>";
        });
        BankServer.op("ListOfOperationByCompte", p -> {
            JsonObject c = BankServer.compte(BankServer.user(p), "DaveId", p.get("daveId"));
            LocalDate debut = BankServer.date(p.get("dateDebut")), fin = BankServer.date(p.get("dateFin"));
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement e : c.getAsJsonArray("mouvements")) {
                JsonObject m = e.getAsJsonObject();
                LocalDate d = BankServer.date(m.get("DateOperation").getAsString());
                if (!d.isBefore(debut) && !d.isAfter(fin)) {
                    sb.append("<item>").append(leaf("NumCompte", c.get("NumCompte").getAsString()))
                            .append(leaf("PkCompte", c.get("DaveId").getAsString())).append(leaves(m, MOUVEMENT)).append("</item>");
                }
            }
            return sb + "</return>";
        });
        BankServer.op("getCumulesList", p -> "<return>"
                + leaves(BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte")), "CumulVersementCheque", "CumulBlocage") + "</return>");
        BankServer.op("getCumulBlocageByCompte", p -> {
            JsonObject c = BankServer.compte(BankServer.user(p), "DaveId", p.get("daveId"));
            BankServer.date(p.get("dateFin"));
            JsonElement b = c.get("CumulBlocage");
            return leaf("return", b == null || b.getAsBigDecimal().signum() == 0 ? "false" : BankServer.montant(b.getAsBigDecimal()));
        });
    }

    /** soldeInitial plus the credits, less the debits, dated on or before fin. */
    static BigDecimal solde(JsonObject c, LocalDate fin) {
        BigDecimal s = c.get("soldeInitial").getAsBigDecimal();
        for (JsonElement e : c.getAsJsonArray("mouvements")) {
            JsonObject m = e.getAsJsonObject();
            if (!BankServer.date(m.get("DateOperation").getAsString()).isAfter(fin)) {
                BigDecimal montant = m.get("Montant").getAsBigDecimal();
                s = m.get("Sens").getAsString().equals("Debit") ? s.subtract(montant) : s.add(montant);
            }
        }
        return s;
    }
}
