// Part of the stand-in for the bank's server (stubs/bank): the card and cheque-book operations.
package com.welrador.stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * Cards and their operations, card and cheque-book orders and their history (top-level sections
 * "cartes", "typesCartes", "typesCheques", "nombresCheques", "naturesChequier", "demandesCartes",
 * "demandesCheques").
 */
class CarteOps {

    static final String[] CARTE = {"NumCompte", "TypeCarte", "PlafondDab", "PlafondTpe", "DateExpiration", "Description", "Prefixe", "EtatCarte"};
    static final String[] OPERATION = {"NumCarte", "NatureMvt", "DateTrans", "TimeTrans", "Montant", "LibStation", "FiidStation", "Eci", "CodeAut"};
    static final String[] DEMANDE_CHEQUE = {"Id", "IdAdherent", "NumCompte", "TypeCarnet", "NbCheques", "NbCarnets", "EtatDemande",
            "CouleurTexte", "CouleurFond", "DateDemande", "DateModification"};

    static void register() {
        BankServer.op("getCartesList", p -> PlacementOps.parCompte(p, "cartes", CARTE));
        BankServer.op("ListOfOperationByCarte", p -> {
            String numCompte = BankServer.compte(BankServer.user(p), "NumCompte", p.get("numCompte")).get("NumCompte").getAsString();
            LocalDate debut = BankServer.date(p.get("dateDebut")), fin = BankServer.date(p.get("dateFin"));
            for (JsonElement e : section("cartes")) {
                JsonObject carte = e.getAsJsonObject();
                if (carte.get("NumCompte").getAsString().equals(numCompte) && carte.get("Prefixe").getAsString().equals(p.get("prefixeCarte"))) {
                    StringBuilder sb = new StringBuilder("<return>");
                    for (JsonElement o : carte.getAsJsonArray("operations")) {
                        LocalDate d = BankServer.date(o.getAsJsonObject().get("DateTrans").getAsString());
                        if (!d.isBefore(debut) && !d.isAfter(fin)) {
                            sb.append("<item>").append(leaves(o.getAsJsonObject(), OPERATION)).append("</item>");
                        }
                    }
                    return sb + "</return>";
                }
            }
            throw new BankServer.Fault("Carte introuvable.");
        });
        BankServer.op("getTypeCartes", p -> tous(p, "typesCartes", "Id", "Type"));
        BankServer.op("getComptesCartesList", p -> comptes(BankServer.user(p), parId("typesCartes", p.get("idTypeCarte")).getAsJsonArray("natures")));
        BankServer.op("demandeCartes", p -> {
            JsonObject u = adherent(p);
            JsonObject type = parId("typesCartes", p.get("idTypeCarte"));
            JsonObject c = BankServer.compte(u, "NumCompte", p.get("numCompte"));
            if (!type.getAsJsonArray("natures").contains(c.get("CodeNature"))) {
                return leaf("return", "Ce compte ne permet pas la carte " + type.get("Type").getAsString() + ".");
            }
            if (p.get("indicePorteur").equals("0") && (p.get("nom").trim().isEmpty() || p.get("indiceIdentite").isEmpty())) {
                return leaf("return", "Merci de saisir le nom et la pièce d'identité du porteur.");
            }
            JsonObject demande = new JsonObject();
            p.forEach((k, v) -> demande.addProperty(k, v));
            demande.remove("token");
            demande.addProperty("DateDemande", aujourdhui());
            section("demandesCartes").add(demande);
            return leaf("return", "Votre demande de carte " + type.get("Type").getAsString() + " sur le compte " + p.get("numCompte")
                    + " est enregistrée.");
        });
        BankServer.op("getComptesChequesList", p -> comptes(BankServer.user(p), section("naturesChequier")));
        BankServer.op("getNombreCheque", p -> tous(p, "nombresCheques", "Id", "Nombre"));
        BankServer.op("getTypeCheque", p -> tous(p, "typesCheques", "Id", "Type"));
        BankServer.op("demandeCheque", p -> {
            JsonObject u = adherent(p);
            JsonObject c = BankServer.compte(u, "NumCompte", p.get("numCompte"));
            if (!section("naturesChequier").contains(c.get("CodeNature")) || !p.get("nombreCarnets").matches("[0-5]")) {
                throw new BankServer.Fault("Demande de chéquier refusée.");
            }
            JsonObject demande = new JsonObject();
            demande.addProperty("Id", String.valueOf(section("demandesCheques").size() + 1));
            demande.addProperty("IdAdherent", p.get("idAdherent"));
            demande.addProperty("NumCompte", p.get("numCompte"));
            demande.addProperty("TypeCarnet", parId("typesCheques", p.get("idTypeCheque")).get("Type").getAsString());
            demande.addProperty("NbCheques", parId("nombresCheques", p.get("idNombreCheque")).get("Nombre").getAsString());
            demande.addProperty("NbCarnets", p.get("nombreCarnets"));
            demande.addProperty("EtatDemande", "En cours");
            demande.addProperty("CouleurTexte", "FFFFFF");
            demande.addProperty("CouleurFond", "E67E22");
            demande.addProperty("DateDemande", aujourdhui());
            demande.addProperty("DateModification", aujourdhui());
            section("demandesCheques").add(demande);
            return leaf("return", "Demande enregistrée.");
        });
        BankServer.op("getHistoriquesCheques", p -> {
            adherent(p);
            StringBuilder sb = new StringBuilder("<return>");
            for (JsonElement e : section("demandesCheques")) {
                if (e.getAsJsonObject().get("IdAdherent").getAsString().equals(p.get("idAdherent"))) {
                    sb.append("<item>").append(leaves(e.getAsJsonObject(), DEMANDE_CHEQUE)).append("</item>");
                }
            }
            return sb + "</return>";
        });
    }

    static JsonArray section(String name) {
        if (!BankServer.data.has(name)) {
            BankServer.data.add(name, new JsonArray());
        }
        return BankServer.data.getAsJsonArray(name);
    }

    /** The user of the token, who must be the request's idAdherent. */
    static JsonObject adherent(Map<String, String> p) {
        JsonObject u = BankServer.user(p);
        if (!u.getAsJsonObject("adherent").get("Id").getAsString().equals(p.get("idAdherent"))) {
            throw new BankServer.Fault("Adhérent inconnu.");
        }
        return u;
    }

    static JsonObject parId(String section, String id) {
        for (JsonElement e : section(section)) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BankServer.Fault("Référence inconnue: " + id);
    }

    static String tous(Map<String, String> p, String section, String... champs) {
        BankServer.user(p);
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : section(section)) {
            sb.append("<item>").append(leaves(e.getAsJsonObject(), champs)).append("</item>");
        }
        return sb + "</return>";
    }

    /** The user's accounts whose CodeNature is among the natures. */
    static String comptes(JsonObject u, JsonArray natures) {
        StringBuilder sb = new StringBuilder("<return>");
        for (JsonElement e : u.getAsJsonArray("comptes")) {
            if (natures.contains(e.getAsJsonObject().get("CodeNature"))) {
                sb.append("<item>").append(leaves(e.getAsJsonObject(), AccountOps.COMPTE)).append("</item>");
            }
        }
        return sb + "</return>";
    }

    static String aujourdhui() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
