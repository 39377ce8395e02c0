/*
 * Checks a tax number against the European Commission's public TIN check service over SOAP. The
 * constructor creates one XmlHttpClient for the fixed service address. isValidTin wraps a
 * TinCheckRequest in an envelope, sends it and reads the checkTinResponse element. It returns true
 * only when both structure and syntax are valid and throws otherwise, so it never returns false.
 * The method is synchronized, so calls on one instance share the client one at a time.
 */
package unnamed;

import lombok.SneakyThrows;

public class TinChecker {
    private final XmlHttpClient client;
    /**
     * Set once in the static block and used by every instance.
     */
    private static String tinServiceUrl;

    static {
        tinServiceUrl = "https://ec.europa.eu/taxation_customs/tin/services/checkTinService";
    }

    /**
     * The connect and read timeouts and the logger go straight to the XmlHttpClient.
     */
    public TinChecker(int connectTimeout, int readTimeout, Logger2 logger) throws XmlException {
        client = new XmlHttpClient(tinServiceUrl,
                connectTimeout,
                readTimeout,
                "",
                "",
                new String[0],
                logger,
                new DefaultXmlHandlerFactory());
    }

    /**
     * Lets the checked exceptions below escape without being declared, so callers must expect a
     * thrown exception rather than a false result.
     */
    @SneakyThrows
    public synchronized boolean isValidTin(String tin, String countryIso2) {
        XmlElement envelope = createEnvelope();
        XmlElement body = new XmlElement("soapenv:Body", "");
        body.addChild(new TinCheckRequest(tin, countryIso2).buildRequest());
        envelope.addChild(body);

        // Any send failure leaves the method as an exception; nothing here catches it.
        XmlNode2 response = client.send(envelope);

        try {
            // Reads Body, then checkTinResponse, from the reply; a missing element surfaces as
            // NoSuchFieldException.
            TinCheckResult result = TinCheckResult.fromResponse(response.getChild("Body").getChild("checkTinResponse"));
            // A bad structure is reported before syntax, so a number failing both gets only the
            // structure error.
            if (!result.isValidStructure()) {
                throw new ValidationException5("Błędna składnia numeru NIP: ");
            }

            if (!result.isValidSyntax()) {
                throw new ValidationException5("Nie prawidłowy numeru NIP: ");
            }

            return true;
        } catch (NoSuchFieldException ignore) {
            throw new Exception("Numer NIP nie został rozpoznany");
        }
    }

    /**
     * Declares the soapenv and urn namespace prefixes on the root, so child elements named with
     * those prefixes resolve.
     */
    private XmlElement createEnvelope() {
        XmlElement envelope = new XmlElement("soapenv:Envelope", "");
        envelope.addAttribute2("xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        envelope.addAttribute2("xmlns:urn", "urn:ec.europa.eu:taxud:tin:services:checkTin:types");
        return envelope;
    }
}
