package unnamed;

import java.net.SocketTimeoutException;
import java.util.NoSuchElementException;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Klient interfejsu SOAP usługi BIR_GUS.
 */
public class BirSoapClient {

    /**
     * Agent HTTP.
     */
    private final XmlHttpClient client;

    /**
     * Klucz użytkownika autoryzujący użycie usługi.
     */
    private final String token;

    /**
     * Dostarczyciel obiektów eksportowania XML do Javy.
     */
    private final XmlExporterProvider factory;

    /**
     * Logger powiązany z konsumentem tego.
     */
    private final Logger2 logger;

    /**
     * Otrzymany po logowaniu identyfikator sesji.
     */
    private String sessionId = "";

    /**
     * Tworzy klienta interfejsu SOAP z podanymi ustawieniami.
     *
     * @param connectTimeout Timeout połączenia.
     * @param readTimeout Timeout odbierania danych.
     * @param keyStorePath Ścieżka keystore.
     * @param keyStorePassword Hasło keystore.
     * @param keyStoreType Typ keystore.
     * @param logger Logger.
     * @param token Klucz użytkownika autoryzujący użycie usługi.
     * @param factory Dostarczyciel obiektów eksportowania XML do Javy.
     */
    BirSoapClient(
        int connectTimeout,
        int readTimeout,
        String keyStorePath,
        String keyStorePassword,
        String keyStoreType,
        Logger2 logger,
        String token,
        XmlExporterProvider factory)
        throws CustomerInfoException {

        this.token = token;
        this.factory = factory;
        this.logger = logger;
        try {
            // The endpoint must match the wsa:To address written in every envelope.
            client = new XmlHttpClient(
                "https://wyszukiwarkaregon.stat.gov.pl/wsBIR/UslugaBIRzewnPubl.svc", // NON-NLS
                connectTimeout,
                readTimeout,
                keyStorePath,
                keyStorePassword,
                keyStoreType,
                logger,
                factory);

        } catch (XmlException ex) {
            throw new CustomerInfoException(
                "Serwis BI_GUS: błąd uruchomienia klienta komunikacyjnego",
                ex
            );
        }
    }

    /**
     * Loguje do usługi GUS kluczem użytkownika i zapisuje otrzymany identyfikator sesji.
     */
    void login() throws CustomerInfoException {
        XmlElement body = new XmlElement("ns:Zaloguj", "");
        body.createChild("ns:pKluczUzytkownika", token);

        // The Zaloguj result text is the session id that invoke sends in the "sid" header on later
        // calls.
        XmlNode2 result = invoke("Zaloguj", body); // NON-NLS
        sessionId = result.getText();
    }

    /**
     * Wylogowuje użytkownika, który dokonuje logowania na poprzedzającym wywołaniu metody.
     */
    void logout() throws CustomerInfoException {
        // Without a session id there is nothing to end, so no request is sent; the id is cleared
        // only after a successful call.
        if (!sessionId.isEmpty()) {
            XmlElement body = new XmlElement("ns:Wyloguj",""); // NON-NLS
            body.createChild("ns:pIdentyfikatorSesji", sessionId); // NON-NLS
            invoke("Wyloguj", body); // NON-NLS
            sessionId = "";
        }
    }

    /**
     * Wysyła zapytanie do GUS o firmę o podanym NIP.
     *
     * @return W przypadku znalezienia firmy zwracana jest jej instancja klasy dziedziczącej {@link SearchResult2}
     * i takiegoż typu zwracana jest wartość. W przeciwnym przypadku zwracane jest <i>null</i>.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    SearchResult2 searchByNip(String nip) throws CustomerInfoException {
        XmlElement body = new XmlElement("ns:DaneSzukaj", ""); // NON-NLS
        body.createChild("ns:pParametryWyszukiwania", "")
            .createChild("dat:Nip", nip); // NON-NLS

        XmlNode2 bag;

        // request
        bag = invoke("DaneSzukaj", body); // NON-NLS

        SearchResult2 filtrate;

        // response processing
        try {
            // The search result arrives as an XML string inside the SOAP result element and is
            // parsed a second time.
            filtrate = new SearchResult2(bag.getText(), factory, logger);
        } catch (NoSuchElementException ex) {
            // found nothing
            return null;
        }

        return filtrate;
    }

    /**
     * Wysyła zapytanie do GUS o pełny raport firmy o podanym REGON.
     *
     * @return W przypadku znalezienia firmy zwracana jest jej instancja klasy dziedziczącej {@link CustomerInfo}
     * i takiegoż typu zwracana jest wartość. W przeciwnym przypadku zwracane jest <i>null</i>.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    CustomerInfo fetchFullReport(String regon, GusReportType reportType, CustomerInfo currentInfo)
        throws CustomerInfoException {

        // request
        XmlElement body = new XmlElement("ns:DanePobierzPelnyRaport", ""); // NON-NLS
        body.createChild("ns:pRegon", regon); // NON-NLS
        body.createChild("ns:pNazwaRaportu", reportType.toString()); // NON-NLS

        XmlNode2 bag;
        bag = invoke("DanePobierzPelnyRaport", body); // NON-NLS

        FullReport report;

        // response processing
        try {
            // An unsupported report type also raises NoSuchElementException here and therefore
            // returns null too.
            report = new FullReport(bag.getText(), reportType, currentInfo, factory, logger);
        } catch (NoSuchElementException ex) {
            // no data
            return null;
        }

        return report.getDetails();
    }

    /**
     * Wykonuje zapytanie z podaną zawartością ciała do usługi o podanej nazwie akcji.
     *
     * @return Element będący rezultatem interakcji z usługą.
     */
    private XmlNode2 invoke(String action, XmlElement bag) throws CustomerInfoException {
        // Only timeouts and XML errors are converted; any other runtime exception propagates
        // unchanged.
        try {
            // invoke action
            XmlElement envelope = buildEnvelope(action, bag);

            XmlNode2 response = client.send(
                envelope,
                buildHeaders(action),
                new HttpHeader("sid", sessionId) // NON-NLS
            );
            // parse response
            return extractResult(action, response);

        } catch (SocketTimeoutException ex) {

            throw new CustomerInfoException(ex.getMessage(), ex);

        } catch (XmlException ex) {

            throw new CustomerInfoException(ex.getMessage(), ex);
        }
    }

    /**
     * Buduje SOAPową kopertę z podaną akcją i danymi dla niej.
     */
    private XmlElement buildEnvelope(String action, XmlElement body) {

        XmlElement envelope = new XmlElement("soap:Envelope", ""); // NON-NLS

        // SOAP 1.2 namespace; it must agree with the application/soap+xml content type from
        // buildHeaders.
        envelope.addAttribute2("xmlns:soap", "http://www.w3.org/2003/05/soap-envelope"); // NON-NLS
        envelope.addAttribute2("xmlns:ns", "http://CIS/BIR/PUBL/2014/07"); // NON-NLS
        envelope.addAttribute2( // NON-NLS
            "xmlns:dat", // NON-NLS
            "http://CIS/BIR/PUBL/2014/07/DataContract" // NON-NLS
        );

        XmlElement hdr = envelope.createChild("soap:Header", ""); // NON-NLS
        hdr.addAttribute2( // NON-NLS
            "xmlns:wsa", // NON-NLS
            "http://www.w3.org/2005/08/addressing" // NON-NLS
        );

        // The action URI must equal the one in the Content-Type header, e.g.
        // ".../IUslugaBIRzewnPubl/Zaloguj".
        hdr.createChild( // NON-NLS
            "wsa:Action", // NON-NLS
            "http://CIS/BIR/PUBL/2014/07/IUslugaBIRzewnPubl/" + action // NON-NLS
        );

        hdr.createChild( // NON-NLS
            "wsa:To", // NON-NLS
            "https://wyszukiwarkaregon.stat.gov.pl/wsBIR/UslugaBIRzewnPubl.svc" // NON-NLS
        );

        XmlElement bdy = envelope.createChild("soap:Body", ""); // NON-NLS
        bdy.addChild(body);

        return envelope;
    }

    /**
     * Buduje wykorzystywane przy wysyłaniu zapytań nagłówki dla akcji o podanej nazwie.
     */
    private HttpHeader buildHeaders(String action) {

        // SOAP 1.2 carries the action in Content-Type instead of a SOAPAction header.
        String contentType = String.format(
            "application/soap+xml;charset=UTF-8;action=\"http://CIS/BIR/PUBL/2014/07/IUslugaBIRzewnPubl/%s\"", // NON-NLS
            action
        );
        return new HttpHeader(
            "Content-Type", // NON-NLS
            contentType
        );
    }

    /**
     * Pobiera rezultat wykonania danej akcji.
     *
     * @param action Nazwa akcji, której rezultat należy zwrócić.
     * @param response Drzewo XML - odpowiedź zawierająca dane.
     * @return Element zawierający wynik operacji.
     */
    private XmlNode2 extractResult(String action, XmlNode2 response)
        throws CustomerInfoException {

        try {
            // Path is matched by local names, so for action "DaneSzukaj" it expects
            // Envelope/Body/DaneSzukajResponse/DaneSzukajResult.
            return response.getDescendant(
                "Envelope", // NON-NLS
                "Body", // NON-NLS
                action + "Response", // NON-NLS
                action + "Result" // NON-NLS
            );

        } catch (NoSuchFieldException ex) {

            // structure doesn't match documented one
            throw new CustomerInfoException(
                "Nieprawidłowa struktura odpowiedzi serwera", // NON-NLS
                ex
            );
        }
    }
}
