/*
 * Each public method creates a fresh results object and hands it to appel with the operation name
 * and its parameter pairs. appel builds the envelope, posts it over HttpURLConnection and streams
 * the reply through a SAX handler into the object's GenericComplexType callbacks. It then sets the
 * object's success flag by reflection. The single instance holds no per-call state; calls share
 * only the token stored in preferences. Methods given a Context send that token first; the logins,
 * changePassword, confirmChangePassword, forgotPassword and getAgencesList send none.
 */
package com.welrador.stb.manager;

import android.content.Context;

import com.welrador.stb.app.Constants;
import com.welrador.stb.results.BeneficiaryResult;
import com.welrador.stb.results.BlocageResult;
import com.welrador.stb.results.ConfirmChangePasswordResults;
import com.welrador.stb.results.ConfirmationOTPCompteCarteResult;
import com.welrador.stb.results.ConfirmationOTPExpressResult;
import com.welrador.stb.results.ConfirmationOTPResults;
import com.welrador.stb.results.ControlRibResult;
import com.welrador.stb.results.CumulResults;
import com.welrador.stb.results.DemandeCarteResults;
import com.welrador.stb.results.DemandeChangePasswordResults;
import com.welrador.stb.results.DemandeChequeResults;
import com.welrador.stb.results.DeviceViremantAutorizeResponse;
import com.welrador.stb.results.EnvoyerMessageResults;
import com.welrador.stb.results.GenerateOTPCompteCarteResult;
import com.welrador.stb.results.GenerateOTPExpressFinResult;
import com.welrador.stb.results.HistoriqueDemandeChequeResults;
import com.welrador.stb.results.ListAVAResults;
import com.welrador.stb.results.ListAgencesResults;
import com.welrador.stb.results.ListBalancesResults;
import com.welrador.stb.results.ListBorderauxResults;
import com.welrador.stb.results.ListCartesResults;
import com.welrador.stb.results.ListCompteChequeResults;
import com.welrador.stb.results.ListComptesResults;
import com.welrador.stb.results.ListDevisesResults;
import com.welrador.stb.results.ListEffetsBorderauxResult;
import com.welrador.stb.results.ListEffetsNonEchouResults;
import com.welrador.stb.results.ListImpayeCommercialResults;
import com.welrador.stb.results.ListImpayeFinancierResults;
import com.welrador.stb.results.ListImpayeesResult;
import com.welrador.stb.results.ListIncidentDefChequeResult;
import com.welrador.stb.results.ListIncidentProvChequeResult;
import com.welrador.stb.results.ListMessageResults;
import com.welrador.stb.results.ListOperationCarteResults;
import com.welrador.stb.results.ListOperationCompteResults;
import com.welrador.stb.results.ListPlacementsResults;
import com.welrador.stb.results.ListPriceResults;
import com.welrador.stb.results.ListRechargeGSMResut;
import com.welrador.stb.results.ListRemiseChequeResults;
import com.welrador.stb.results.ListRemiseChequesResults;
import com.welrador.stb.results.ListSicavResults;
import com.welrador.stb.results.ListTMMResults;
import com.welrador.stb.results.ListTitresResults;
import com.welrador.stb.results.ListVirementCCResult;
import com.welrador.stb.results.ListeDABResults;
import com.welrador.stb.results.ListeEngagementsResults;
import com.welrador.stb.results.ListeIncidentsChequeResults;
import com.welrador.stb.results.ListeVirementsResults;
import com.welrador.stb.results.LoginResults;
import com.welrador.stb.results.LoginWithCheckResults;
import com.welrador.stb.results.ManagerBeneficiaryResult;
import com.welrador.stb.results.MotifResult;
import com.welrador.stb.results.NombreChequeResults;
import com.welrador.stb.results.RechargeResult;
import com.welrador.stb.results.TokenResultat;
import com.welrador.stb.results.TypeCartesResults;
import com.welrador.stb.results.TypeChequeResults;
import com.welrador.stb.results.UpdatePasswordUserResults;
import com.welrador.stb.results.ValidateVirementExpressResult;
import com.welrador.stb.results.updateStatusMessageResults;
import com.welrador.stb.utils.PreferenceManger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.xml.parsers.SAXParserFactory;

/**
 * The app's SOAP client (see PROTOCOL.md): one POST per operation to URL_SOAP, the operation being
 * the Java method name and the parameters child elements in order, the session token first for
 * the methods that take a Context (the two logins excepted). The answer, SOAP faults included, is
 * fed to a results.* object, returned with success = HTTP 200, no Fault and no error while reading.
 */
public class STBApiManager {

    /**
     * Joined with no separator, so Constants.BASE_URL must end with a slash for the script path to
     * land under it.
     */
    private static final String URL_SOAP = Constants.BASE_URL + "ws/server.php";

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static STBApiManager mInstance;

    /**
     * The first call creates the instance; every later call returns the same one. The methods keep
     * no per-call fields, so the shared instance carries no state between requests.
     */
    public static STBApiManager getInstance() {
        if (mInstance == null) {
            mInstance = new STBApiManager();
        }
        return mInstance;
    }

    /**
     * Sends operation op with params given as name, value, name, value... The token is read from
     * the preferences when context is not null. Never throws and never returns null.
     */
    private <T extends GenericComplexType> T appel(final T result, String op, Context context, String... params) {
        // Starts false, so every exception thrown before the final assignment leaves the call
        // marked failed.
        boolean success = false;
        try {
            StringBuilder corps = new StringBuilder();
            // The token is always the first child element; a null token becomes an empty token
            // element.
            if (context != null) {
                corps.append(element("token", PreferenceManger.getInstance(context).getStringPreference(Constants.COMPTE_TOKEN)));
            }
            // Pairs are read two at a time: ("rib","R1","dateFin","D") gives
            // <rib>R1</rib><dateFin>D</dateFin>. An odd count makes params[i + 1] throw, which the
            // catch turns into success false before any request is sent.
            for (int i = 0; i < params.length; i += 2) {
                corps.append(element(params[i], params[i + 1]));
            }
            // op is inserted unescaped as the element name in the ns1 namespace, for example
            // <ns1:getTMMList>; the parameter elements carry no prefix.
            String enveloppe = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:stb\">"
                    + "<SOAP-ENV:Body><ns1:" + op + ">" + corps + "</ns1:" + op + "></SOAP-ENV:Body></SOAP-ENV:Envelope>";

            // Each call opens its own connection.
            HttpURLConnection connexion = (HttpURLConnection) new URL(URL_SOAP).openConnection();
            connexion.setRequestMethod("POST");
            // Needed before getOutputStream so the connection can carry a body.
            connexion.setDoOutput(true);
            connexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The action is quoted and namespaced, for example "urn:stb#getTMMList".
            connexion.setRequestProperty("SOAPAction", "\"urn:stb#" + op + "\"");
            // The body is written and closed before getResponseCode, which waits for the server's
            // reply.
            OutputStream out = connexion.getOutputStream();
            out.write(enveloppe.getBytes("UTF-8"));
            out.close();
            int code = connexion.getResponseCode();
            // A status of 400 or more makes getInputStream throw, so the error stream is read
            // instead; this lets a SOAP fault sent with status 500 reach the parser. If the error
            // stream is null, parse throws and the catch below handles it.
            InputStream in = code >= 400 ? connexion.getErrorStream() : connexion.getInputStream();

            // A one-element array lets the anonymous handler change the flag.
            final boolean[] fault = {false};
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespaces on, localName drops the prefix, so SOAP-ENV:Fault arrives as "Fault"
            // and every result sees bare element names.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new DefaultHandler() {
                StringBuilder texte = new StringBuilder();
                boolean feuille;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // A Fault anywhere marks the call failed, but parsing goes on so the fault's
                    // leaf texts still reach result.
                    if (localName.equals("Fault")) {
                        fault[0] = true;
                    }
                    // Every start tag is forwarded, Envelope and Body included.
                    result.startElement(localName);
                    // Each start resets the text buffer, so text gathered before a child opens is
                    // dropped.
                    texte = new StringBuilder();
                    // Stays true only until the next start or end tag, so only an element with no
                    // child element counts as a leaf.
                    feuille = true;
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // The parser may split one text node into several calls, so the pieces are
                    // appended.
                    texte.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // For <a><b>x</b></a>, closing b calls setValue("b", "x") and clears the flag,
                    // so closing a sends nothing.
                    if (feuille) {
                        result.setValue(localName, texte.toString());
                    }
                    feuille = false;
                }
            });
            in.close();
            // HTTP 200 with a Fault gives false, and so does HTTP 500 without one; only 200 with
            // no Fault gives true.
            success = code == 200 && !fault[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getMethod finds only a public setSuccess(boolean), inherited ones included; a
            // setSuccess(Boolean) would not match, and a failed lookup or call leaves the flag
            // unset.
            result.getClass().getMethod("setSuccess", boolean.class).invoke(result, success);
        } catch (Exception e) {
            // TokenResultat has no success flag.
        }
        // The same object the caller created is returned.
        return result;
    }

    /**
     * Wraps a value in <nom>...</nom>; a null value gives an empty element.
     */
    private static String element(String nom, String valeur) {
        // & is replaced first so the entities added next are not escaped again: "a<b&c" becomes
        // "a<b&amp;c", then "a&lt;b&amp;c".
        valeur = valeur == null ? "" : valeur.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + nom + ">" + valeur + "</" + nom + ">";
    }

    // Login and passwords

    public LoginResults LoginToAccount(String login, String password, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The context argument is not used: null goes to appel, so the body holds only login and
        // password and no token.
        return appel(new LoginResults(), "LoginToAccount", null, "login", login, "password", password);
    }

    public LoginWithCheckResults LoginToAccountWithCheck(String login, String password, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Same body as LoginToAccount under another operation name and result type; the context is
        // again ignored.
        return appel(new LoginWithCheckResults(), "LoginToAccountWithCheck", null, "login", login, "password", password);
    }

    /**
     * No token is sent; the elements are login, newPassword and phone, in that order.
     */
    public DemandeChangePasswordResults changePassword(String login, String newPassword, String phone) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new DemandeChangePasswordResults(), "changePassword", null, "login", login, "newPassword", newPassword, "phone", phone);
    }

    /**
     * The request carries only the code, with no login and no token.
     */
    public ConfirmChangePasswordResults confirmChangePassword(String otpCode) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ConfirmChangePasswordResults(), "confirmChangePassword", null, "otpCode", otpCode);
    }

    /**
     * Shares its result class with changePassword but sends no phone.
     */
    public DemandeChangePasswordResults forgotPassword(String login, String newPassword) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new DemandeChangePasswordResults(), "forgotPassword", null, "login", login, "newPassword", newPassword);
    }

    /**
     * Unlike the other password calls, this one sends the session token; newPassword goes before
     * oldPassword.
     */
    public UpdatePasswordUserResults updatePassword(String newPassword, String oldPassword, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new UpdatePasswordUserResults(), "updatePassword", context, "newPassword", newPassword, "oldPassword", oldPassword);
    }

    // Accounts, balance, movements

    public ListComptesResults getComptesList(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The body holds only the token.
        return appel(new ListComptesResults(), "getComptesList", context);
    }

    /**
     * Sends daveId, then dateFin; both strings are sent exactly as given.
     */
    public ListBalancesResults ListBalancesByCompte(String daveId, String dateFin, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListBalancesResults(), "ListBalancesByCompte", context, "daveId", daveId, "dateFin", dateFin);
    }

    /**
     * Elements go out as daveId, dateDebut, dateFin.
     */
    public ListOperationCompteResults ListOfOperationByCompte(String daveId, String dateDebut, String dateFin, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListOperationCompteResults(), "ListOfOperationByCompte", context, "daveId", daveId, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    /**
     * The account is sent by number as numCompte.
     */
    public CumulResults getCumulesList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new CumulResults(), "getCumulesList", context, "numCompte", numCompte);
    }

    /**
     * Same two elements as ListBalancesByCompte under another operation.
     */
    public BlocageResult getCumulBlocageByCompte(String daveId, String dateFin, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new BlocageResult(), "getCumulBlocageByCompte", context, "daveId", daveId, "dateFin", dateFin);
    }

    // Cards

    public ListCartesResults getCartesList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Fills the ListCartesResults that VirementExpressCompteaCarteFragment stores in
        // Utils.mCarteForecast.
        return appel(new ListCartesResults(), "getCartesList", context, "numCompte", numCompte);
    }

    /**
     * Sends four elements in argument order: numCompte, prefixeCarte, dateDebut, dateFin.
     */
    public ListOperationCarteResults ListOfOperationByCarte(String numCompte, String prefixeCarte, String dateDebut, String dateFin, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListOperationCarteResults(), "ListOfOperationByCarte", context, "numCompte", numCompte, "prefixeCarte", prefixeCarte, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    /**
     * The body holds only the token.
     */
    public TypeCartesResults getTypeCartes(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new TypeCartesResults(), "getTypeCartes", context);
    }

    /**
     * Uses the same result class as getComptesChequesList.
     */
    public ListCompteChequeResults getComptesCartesList(String idTypeCarte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListCompteChequeResults(), "getComptesCartesList", context, "idTypeCarte", idTypeCarte);
    }

    public DemandeCarteResults demandeCartes(String idAdherent, String numCompte, String idTypeCarte, String natureAva, String noAva,
                                             String porteur, String indicePorteur, String nom, String indiceIdentite, String typeIdentite,
                                             String date, String adresse, String ville, String codePostal, String tel, String mobile,
                                             String profession, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends seventeen elements in argument order after the token; any null argument becomes an
        // empty element, not an omitted one.
        return appel(new DemandeCarteResults(), "demandeCartes", context, "idAdherent", idAdherent, "numCompte", numCompte,
                "idTypeCarte", idTypeCarte, "natureAva", natureAva, "noAva", noAva, "porteur", porteur, "indicePorteur", indicePorteur,
                "nom", nom, "indiceIdentite", indiceIdentite, "typeIdentite", typeIdentite, "date", date, "adresse", adresse,
                "ville", ville, "codePostal", codePostal, "tel", tel, "mobile", mobile, "profession", profession);
    }

    // Cheques, effets, unpaid items, incidents

    public ListCompteChequeResults getComptesChequesList(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The body holds only the token.
        return appel(new ListCompteChequeResults(), "getComptesChequesList", context);
    }

    public NombreChequeResults getNombreCheque(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new NombreChequeResults(), "getNombreCheque", context);
    }

    public TypeChequeResults getTypeCheque(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new TypeChequeResults(), "getTypeCheque", context);
    }

    public DemandeChequeResults demandeCheque(String idAdherent, String numCompte, String idNombreCheque, String idTypeCheque, String nombreCarnets, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends five elements after the token, with nombreCarnets last.
        return appel(new DemandeChequeResults(), "demandeCheque", context, "idAdherent", idAdherent, "numCompte", numCompte,
                "idNombreCheque", idNombreCheque, "idTypeCheque", idTypeCheque, "nombreCarnets", nombreCarnets);
    }

    public HistoriqueDemandeChequeResults getHistoriquesCheques(String idAdherent, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The adherent id is sent as idAdherent.
        return appel(new HistoriqueDemandeChequeResults(), "getHistoriquesCheques", context, "idAdherent", idAdherent);
    }

    /**
     * Declares no checked exceptions, which appel allows since it throws none.
     */
    public ListRemiseChequeResults getRemiseCheques(String rib, String dateDebut, String dateFin, Context context) {
        return appel(new ListRemiseChequeResults(), "getRemiseCheques", context, "rib", rib, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    public ListRemiseChequesResults getRemiseEffets(String rib, Context context) {
        // Keyed by rib; RemiseEffetFragment passes the rib of its current account.
        return appel(new ListRemiseChequesResults(), "getRemiseEffets", context, "rib", rib);
    }

    public ListIncidentDefChequeResult getIncidentDefList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Same body as getIncidentProvList; only the operation and result class differ.
        return appel(new ListIncidentDefChequeResult(), "getIncidentDefList", context, "numCompte", numCompte);
    }

    public ListIncidentProvChequeResult getIncidentProvList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListIncidentProvChequeResult(), "getIncidentProvList", context, "numCompte", numCompte);
    }

    public ListBorderauxResults getBorderauxList(String rib, String dateDebut, String dateFin, Context context) {
        // Sends rib, dateDebut and dateFin.
        return appel(new ListBorderauxResults(), "getBorderauxList", context, "rib", rib, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    public ListEffetsBorderauxResult getEffetsList(String rib, String bordereau, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends the rib and the bordereau as two elements.
        return appel(new ListEffetsBorderauxResult(), "getEffetsList", context, "rib", rib, "bordereau", bordereau);
    }

    public ListEffetsNonEchouResults getEffetsNEList(String rib, Context context) {
        // The body holds the token and the rib only.
        return appel(new ListEffetsNonEchouResults(), "getEffetsNEList", context, "rib", rib);
    }

    public ListImpayeesResult getImpayeList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The account is sent by number as numCompte.
        return appel(new ListImpayeesResult(), "getImpayeList", context, "numCompte", numCompte);
    }

    public ListImpayeFinancierResults getImpayeFinancierList(String numCompte, Context context) {
        // Called by ListeImpayeFinancierFragment.charger with the chosen account number.
        return appel(new ListImpayeFinancierResults(), "getImpayeFinancierList", context, "numCompte", numCompte);
    }

    public ListImpayeCommercialResults getImpayeCommercialList(String numCompte, Context context) {
        // The commercial twin of getImpayeFinancierList, with the same single numCompte element.
        return appel(new ListImpayeCommercialResults(), "getImpayeCommercialList", context, "numCompte", numCompte);
    }

    public ListeIncidentsChequeResults getIncidentsChequeList(String numCompte, Context context) {
        // Called by ListeIncidentChequeFragment.charger.
        return appel(new ListeIncidentsChequeResults(), "getIncidentsChequeList", context, "numCompte", numCompte);
    }

    // Credit, savings, securities

    public ListeEngagementsResults getEngagementsList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The account is sent by number as numCompte.
        return appel(new ListeEngagementsResults(), "getEngagementsList", context, "numCompte", numCompte);
    }

    public ListPlacementsResults getPlacementsList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListPlacementsResults(), "getPlacementsList", context, "numCompte", numCompte);
    }

    public ListTitresResults getTitresList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListTitresResults(), "getTitresList", context, "numCompte", numCompte);
    }

    public ListSicavResults getSicavList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListSicavResults(), "getSicavList", context, "numCompte", numCompte);
    }

    public ListAVAResults getAVAList(String numCompte, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListAVAResults(), "getAVAList", context, "numCompte", numCompte);
    }

    // Messages

    public ListMessageResults getInboxMessageList(String idAdherent, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Shares ListMessageResults with getSentMessageList; only the operation name differs.
        return appel(new ListMessageResults(), "getInboxMessageList", context, "idAdherent", idAdherent);
    }

    public ListMessageResults getSentMessageList(String idAdherent, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new ListMessageResults(), "getSentMessageList", context, "idAdherent", idAdherent);
    }

    public EnvoyerMessageResults EnvoiMessage(String sujet, String contenu, String idAdherent, String codeDestination, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends sujet, contenu, idAdherent and codeDestination, in that order.
        return appel(new EnvoyerMessageResults(), "EnvoiMessage", context, "sujet", sujet, "contenu", contenu, "idAdherent", idAdherent, "codeDestination", codeDestination);
    }

    public updateStatusMessageResults updateMessageStatus(String idMessage, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The message is sent by its id as idMessage.
        return appel(new updateStatusMessageResults(), "updateMessageStatus", context, "idMessage", idMessage);
    }

    // Transfers

    public DeviceViremantAutorizeResponse addDeviceViremantAutorize(String idAdherent, String deviceId, String deviceName, String deviceType, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends four elements after the token, starting with idAdherent.
        return appel(new DeviceViremantAutorizeResponse(), "addDeviceViremantAutorize", context, "idAdherent", idAdherent, "deviceId", deviceId, "deviceName", deviceName, "deviceType", deviceType);
    }

    public BeneficiaryResult getListBeneficirys(String idAdherent, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        return appel(new BeneficiaryResult(), "getListBeneficirys", context, "idAdherent", idAdherent);
    }

    public ManagerBeneficiaryResult addBeneficiaryForVirement(String idAdherent, String nomBenef, String ribBenef, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends idAdherent, nomBenef and ribBenef, in that order.
        return appel(new ManagerBeneficiaryResult(), "addBeneficiaryForVirement", context, "idAdherent", idAdherent, "nomBenef", nomBenef, "ribBenef", ribBenef);
    }

    public MotifResult getListMotif(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The body holds only the token.
        return appel(new MotifResult(), "getListMotif", context);
    }

    public ControlRibResult verifyRib(String rib, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The rib is sent as given; any checking of it happens in the answer.
        return appel(new ControlRibResult(), "verifyRib", context, "rib", rib);
    }

    public ListeVirementsResults getVirementsList(Context context, String numCompte, String dateDebut, String dateFin) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The Context comes first in the Java signature, yet the token is still the first element,
        // followed by numCompte, dateDebut and dateFin.
        return appel(new ListeVirementsResults(), "getVirementsList", context, "numCompte", numCompte, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    public GenerateOTPExpressFinResult generateOTPVirementExpressFinalV2(String numCompte, String ribBeneficiaire, String nomBeneficiaire,
                                                                         String montant, String motif, String typeVirement, String codeOperation, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends seven elements after the token, in argument order, ending with typeVirement and
        // codeOperation.
        return appel(new GenerateOTPExpressFinResult(), "generateOTPVirementExpressFinalV2", context, "numCompte", numCompte,
                "ribBeneficiaire", ribBeneficiaire, "nomBeneficiaire", nomBeneficiaire, "montant", montant, "motif", motif,
                "typeVirement", typeVirement, "codeOperation", codeOperation);
    }

    public ConfirmationOTPExpressResult ConfirmOTPExpressFin(String otp, String idVirement, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // otp goes before idVirement.
        return appel(new ConfirmationOTPExpressResult(), "ConfirmOTPExpressFin", context, "otp", otp, "idVirement", idVirement);
    }

    public ValidateVirementExpressResult validateVirementExpressFin(String idVirement, String status, String message, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends idVirement, status and message.
        return appel(new ValidateVirementExpressResult(), "validateVirementExpressFin", context, "idVirement", idVirement, "status", status, "message", message);
    }

    public TokenResultat getToken(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The body holds only the current token; TokenResultat gets no success flag from appel.
        return appel(new TokenResultat(), "getToken", context);
    }

    public ListVirementCCResult getVirementsCCList(Context context, String numCompte, String dateDebut, String dateFin) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Java parameter order differs from the element order: the token first, then numCompte,
        // dateDebut, dateFin.
        return appel(new ListVirementCCResult(), "getVirementsCCList", context, "numCompte", numCompte, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    public ConfirmationOTPResults getOTPList(String numCompte, String ribBenef, String nomBenef, String montant, String typeVirement,
                                             String moisDebut, String nombreFois, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends seven elements after the token, ending with moisDebut and nombreFois.
        return appel(new ConfirmationOTPResults(), "getOTPList", context, "numCompte", numCompte, "ribBenef", ribBenef, "nomBenef", nomBenef,
                "montant", montant, "typeVirement", typeVirement, "moisDebut", moisDebut, "nombreFois", nombreFois);
    }

    public ConfirmationOTPResults ConfirmOTPList(String otp, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends only the code after the token; it shares its result class with getOTPList.
        return appel(new ConfirmationOTPResults(), "ConfirmOTPList", context, "otp", otp);
    }

    public GenerateOTPCompteCarteResult saveTmpVirementCompteACarteV2(String numCompte, String numCarte, String montant, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // VirementExpressCompteaCarteFragment passes the card prefix as numCarte and the amount as
        // typed.
        return appel(new GenerateOTPCompteCarteResult(), "saveTmpVirementCompteACarteV2", context, "numCompte", numCompte, "numCarte", numCarte, "montant", montant);
    }

    public ConfirmationOTPCompteCarteResult confirmVirementCompteACarte(String otp, String idVirement, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Sends the typed code with the id returned by saveTmpVirementCompteACarteV2.
        return appel(new ConfirmationOTPCompteCarteResult(), "confirmVirementCompteACarte", context, "otp", otp, "idVirement", idVirement);
    }

    // Mobile top-up

    public RechargeResult rechargeSim(Context context, String numCompte, String operateur, String numMobile, String montant) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Context is the first Java parameter; the elements are numCompte, operateur, numMobile,
        // montant.
        return appel(new RechargeResult(), "rechargeSim", context, "numCompte", numCompte, "operateur", operateur, "numMobile", numMobile, "montant", montant);
    }

    public ListRechargeGSMResut getRechargesList(String numCompte, Context context, String dateDebut, String dateFin) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Context sits second in the signature, but the elements go out as numCompte, dateDebut,
        // dateFin.
        return appel(new ListRechargeGSMResut(), "getRechargesList", context, "numCompte", numCompte, "dateDebut", dateDebut, "dateFin", dateFin);
    }

    public ListPriceResults getListePriceByOperator(Context context, String idOperateur) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The operator is sent as idOperateur.
        return appel(new ListPriceResults(), "getListePriceByOperator", context, "idOperateur", idOperateur);
    }

    // Public information

    public ListAgencesResults getAgencesList() throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Passes no context, so the request carries no token and works without a session.
        return appel(new ListAgencesResults(), "getAgencesList", null);
    }

    public ListeDABResults getDABList(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // Takes a Context, so the stored token is sent even for this public list.
        return appel(new ListeDABResults(), "getDABList", context);
    }

    public ListDevisesResults getDevisesList(String date, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The date is sent exactly as given.
        return appel(new ListDevisesResults(), "getDevisesList", context, "date", date);
    }

    public ListTMMResults getTMMList(String annee, Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        // The year is sent as annee, exactly as given.
        return appel(new ListTMMResults(), "getTMMList", context, "annee", annee);
    }
}
