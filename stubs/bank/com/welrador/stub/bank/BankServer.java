// Stand-in for the bank's server (stubs/bank), for tests and local runs: see the class comment.
package com.welrador.stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the bank's server, for tests and local runs: a SOAP endpoint on 127.0.0.1 at
 * {base}ws/server.php (and the transfers' REST side under {base}rest/, see VirementOps), answering
 * as PROTOCOL.md says, from the data in stubs/bank/bank-data.json.
 *
 * Data: "users", each with login, password, first ("1" = must change the password), message (login
 * warning), "adherent" (the user's fields, named as the app's parsers read them) and "comptes";
 * each account holds its fields, soldeInitial (balance before its movements) and "mouvements".
 * JSON numbers are amounts in dinars, sent as "1 234,567". A new area adds its own list to the
 * user or the account (or a top-level section for public data) and a class in this package with a
 * static register() that calls op(name, handler); add that register() call to start().
 *
 * Handlers get the request's parameters by name and return the body of the {op}Response element;
 * throwing Fault (or anything else) answers a SOAP Fault with HTTP 500.
 */
public class BankServer {

    public interface Op {
        String call(Map<String, String> p) throws Exception;
    }

    public static class Fault extends RuntimeException {
        public Fault(String message) {
            super(message);
        }
    }

    static final Map<String, Op> OPS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    static JsonObject data;
    private static String base;

    /** Starts the stand-in once per JVM (later calls return the same URL), port 0 = any free port. */
    public static synchronized String start(int port) throws IOException {
        if (base != null) {
            return base;
        }
        try (Reader in = new FileReader("stubs/bank/bank-data.json", java.nio.charset.StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        LoginOps.register();
        AccountOps.register();
        PublicOps.register();
        CreditOps.register();
        EffetOps.register();
        RechargeOps.register();
        MessageOps.register();
        VirementOps.register();
        PlacementOps.register();
        CarteOps.register();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/ws/server.php", ex -> {
            String op = "", reponse;
            int code = 200;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node body = factory.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
                Element requete = firstElement(body.getFirstChild());
                op = requete.getLocalName();
                Map<String, String> p = new LinkedHashMap<>();
                for (Element e = firstElement(requete.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                    p.put(e.getLocalName(), e.getTextContent());
                }
                Op handler = OPS.get(op);
                if (handler == null) {
                    throw new Fault("Operation inconnue: " + op);
                }
                reponse = "<ns1:" + op + "Response>" + handler.call(p) + "</ns1:" + op + "Response>";
            } catch (Exception e) {
                code = 500;
                reponse = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode>"
                        + leaf("faultstring", e instanceof Fault ? e.getMessage() : "Erreur serveur: " + e) + "</SOAP-ENV:Fault>";
            }
            byte[] octets = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:ns1=\"urn:stb\"><SOAP-ENV:Body>" + reponse + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes("UTF-8");
            System.out.println("[bank] " + op + " -> " + code);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(code, octets.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(octets);
            }
        });
        server.createContext("/rest/", VirementOps::rest);
        server.createContext("/ws/image.php", AccountOps::image);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    /** Standalone run: java ... com.welrador.stub.bank.BankServer [port], from the project folder. */
    public static void main(String[] args) throws IOException {
        System.out.println("[bank] listening at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    public static void op(String name, Op handler) {
        OPS.put(name, handler);
    }

    /** The last OTP sent to this login, or null. */
    public static String lastOtp(String login) {
        return OTPS.get(login);
    }

    /** Sends a new OTP to the user: kept for lastOtp and printed; unique among the current codes. */
    static String otp(String login) {
        String code;
        do {
            code = String.format("%06d", new Random().nextInt(1000000));
        } while (OTPS.containsValue(code));
        OTPS.put(login, code);
        System.out.println("[bank] OTP for " + login + ": " + code);
        return code;
    }

    static String newToken(String login) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, login);
        return token;
    }

    static JsonObject userByLogin(String login) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("login").getAsString().equals(login)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of the request's token, or a Fault. */
    static JsonObject user(Map<String, String> p) {
        String login = TOKENS.get(String.valueOf(p.get("token")));
        if (login == null) {
            throw new Fault("Session invalide, merci de vous reconnecter.");
        }
        return userByLogin(login);
    }

    /** The user's account whose field equals value (e.g. "DaveId", "NumCompte", "Rib"), or a Fault. */
    static JsonObject compte(JsonObject user, String field, String value) {
        for (JsonElement c : user.getAsJsonArray("comptes")) {
            if (c.getAsJsonObject().get(field).getAsString().equals(value)) {
                return c.getAsJsonObject();
            }
        }
        throw new Fault("Compte introuvable.");
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("d/M/yyyy"));
        } catch (Exception e) {
            throw new Fault("Date invalide: " + text);
        }
    }

    static String montant(BigDecimal value) {
        // The server's own format, whatever the language of the JVM it shares with the app in tests.
        DecimalFormatSymbols symboles = new DecimalFormatSymbols(Locale.ROOT);
        symboles.setGroupingSeparator(' ');
        symboles.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.000", symboles).format(value);
    }

    static String leaf(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** The named fields of o as leaves, in this order: "" when absent, numbers as amounts. */
    static String leaves(JsonObject o, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            JsonElement v = o.get(name);
            sb.append(leaf(name, v == null ? "" : v.getAsJsonPrimitive().isNumber() ? montant(v.getAsBigDecimal()) : v.getAsString()));
        }
        return sb.toString();
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
