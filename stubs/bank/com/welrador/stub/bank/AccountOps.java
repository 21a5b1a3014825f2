// Part of the stand-in for the bank's server (stubs/bank): the account operations.
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.welrador.stub.bank.BankServer.leaf;
import static com.welrador.stub.bank.BankServer.leaves;

/**
 * The user's accounts, balances at a date, movements between two dates and cumuls; cheque images.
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

    /**
     * /ws/image.php?face=r|v&rib=&ref=&token=: a plain PNG, the face of the cheque movement
     * (MouvementCheque "1") of the user's account with that Rib whose RefPiece, less its first five
     * characters (as the app sends it), is ref; its colour comes from the reference, the back is
     * darker. 403 for a bad token, 404 for anything else not found.
     */
    static void image(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
        int code = 404;
        byte[] octets = "Image introuvable".getBytes(StandardCharsets.UTF_8);
        try {
            JsonObject c = BankServer.compte(BankServer.user(p), "Rib", String.valueOf(p.get("rib")));
            for (JsonElement e : c.getAsJsonArray("mouvements")) {
                String ref = e.getAsJsonObject().get("RefPiece").getAsString();
                if (e.getAsJsonObject().get("MouvementCheque").getAsString().equals("1") && ref.substring(5).equals(p.get("ref"))
                        && ("r".equals(p.get("face")) || "v".equals(p.get("face")))) {
                    BufferedImage img = new BufferedImage(320, 140, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    Color couleur = new Color(ref.hashCode() & 0x7F7F7F | 0x404040);
                    g.setColor(p.get("face").equals("r") ? couleur : couleur.darker());
                    g.fillRect(0, 0, 320, 140);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    code = 200;
                    octets = out.toByteArray();
                }
            }
        } catch (BankServer.Fault f) {
            code = f.getMessage().startsWith("Session") ? 403 : 404;
        }
        System.out.println("[bank] image.php " + p.get("face") + " " + p.get("ref") + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "image/png" : "text/plain");
        ex.sendResponseHeaders(code, octets.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(octets);
        }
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
