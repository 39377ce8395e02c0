/*
 * Builds SOAP XML requests for a gift card server and turns the replies into BonCardResponse
 * objects. purchase, refund and getBalance each check that the card code is 20 characters and draw
 * a fresh six-digit trace number. They then fill numbered fields through buildEnvelope and
 * addField. reverse builds a reversal from values kept from an earlier transaction. sendRequest
 * posts the whole envelope and extractBody pulls out the reply's fields element. Terminal and
 * merchant ids are fixed at construction, while traceNumber and requestUuid are overwritten by
 * each call and read back when the response is built.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BonCardClient {

    private final XmlHttpClient client;
    /**
     * Fixed at construction and sent as field 41 of every request.
     */
    private String terminalId;
    /**
     * Fixed at construction and sent as field 42 of every request.
     */
    private String merchantId;
    /**
     * Trace number of the latest request; BonCardResponse rejects any reply whose field 11 does
     * not echo it.
     */
    private int traceNumber;
    /**
     * Set only by purchase and refund; getBalance and reverse leave the previous value in place.
     */
    UUID requestUuid;

    BonCardClient(String address, String terminalId, String merchantId, int connectTimeout, int readTimeout, Logger2 logger) throws ServiceException2 {
        // StringUtils.pad is asked for widths 8 and 15 with '0' as filler, matching what the
        // server receives in fields 41 and 42.
        this.terminalId = StringUtils.pad(terminalId, 8, '0');
        this.merchantId = StringUtils.pad(merchantId, 15, '0');
        try {
            // Any XmlException while creating the HTTP client becomes a ServiceException2, so the
            // client field is always set once the constructor returns.
            client = new XmlHttpClient(address, connectTimeout, readTimeout, null, null, new String[]{}, logger, new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            throw new ServiceException2("BonCard: błąd uruchomienia klienta komunikacyjnego", ex);
        }
    }

    BonCardResponse purchase(String code, INumber amount, String additional, String uuid) throws ServiceException2 {
        XmlElement xml = buildEnvelope("200", "ProcessRequest");
        // The code must be exactly 20 characters: the first 16 go into field 2 and the last 4 into
        // field 14. Any other length fails before a request is sent.
        if (code.length() != 20) {
            throw new ServiceException2("Nieprawidłowa długość kodu karty");
        }
        // nextInt(900000) yields 0 to 899999, so the trace number lies in 100000 to 999999 and
        // always has six digits.
        traceNumber = (100000 + (new Random()).nextInt(900000));
        // UUID.fromString throws IllegalArgumentException for a malformed string, and it is not
        // caught here.
        this.requestUuid = UUID.fromString(uuid);
        xml = addField(xml, 2, code.substring(0, 16));
        xml = addField(xml, 3, "200000");
        // Field 4 carries the amount in hundredths as an integer: 12.34 times 100 gives 1234, sent
        // as "1234".
        xml = addField(xml, 4, String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt()));
        xml = addField(xml, 11, Integer.toString(traceNumber));
        xml = addField(xml, 14, code.substring(16, 20));
        xml = addField(xml, 22, "011");
        xml = addField(xml, 41, this.terminalId);
        xml = addField(xml, 42, this.merchantId);
        xml = addField(xml, 49, "PLN");
        xml = addField(xml, 61, requestUuid.toString());
        xml = addField(xml, 62, additional);
        XmlNode2 fields = sendRequest(xml, "ProcessRequestRequest", "ProcessRequestResponse");
        // The response constructor compares the reply's field 11 with this traceNumber, so it must
        // run before another call overwrites it.
        BonCardResponse response = new BonCardResponse(fields, this.traceNumber);
        response.setRequestUuid(this.requestUuid);
        return response;
    }

    /**
     * Same layout as purchase, with processing code "030000" in field 3.
     */
    BonCardResponse refund(String code, INumber amount, String additional, String uuid) throws ServiceException2 {
        XmlElement xml = buildEnvelope("200", "ProcessRequest");
        if (code.length() != 20) {
            throw new ServiceException2("Nieprawidłowa długość kodu karty");
        }
        traceNumber = (100000 + (new Random()).nextInt(900000));
        this.requestUuid = UUID.fromString(uuid);
        xml = addField(xml, 2, code.substring(0, 16));
        xml = addField(xml, 3, "030000");
        xml = addField(xml, 4, String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt()));
        xml = addField(xml, 11, Integer.toString(traceNumber));
        xml = addField(xml, 14, code.substring(16, 20));
        xml = addField(xml, 22, "011");
        xml = addField(xml, 41, this.terminalId);
        xml = addField(xml, 42, this.merchantId);
        xml = addField(xml, 49, "PLN");
        // The caller's string is sent as given, while purchase sends the re-rendered UUID.
        xml = addField(xml, 61, uuid);
        xml = addField(xml, 62, additional);
        XmlNode2 fields = sendRequest(xml, "ProcessRequestRequest", "ProcessRequestResponse");
        BonCardResponse response = new BonCardResponse(fields, this.traceNumber);
        response.setRequestUuid(this.requestUuid);
        return response;
    }

    /**
     * The amount is sent as "0" and field 61 is omitted. The returned response keeps a null
     * requestUuid.
     */
    BonCardResponse getBalance(String code, String additional) throws ServiceException2 {
        XmlElement xml = buildEnvelope("200", "ProcessRequest");
        if (code.length() != 20) {
            throw new ServiceException2("Nieprawidłowa długość kodu karty");
        }
        traceNumber = (100000 + (new Random()).nextInt(900000));
        xml = addField(xml, 2, code.substring(0, 16));
        xml = addField(xml, 3, "300000");
        xml = addField(xml, 4, "0");
        xml = addField(xml, 11, Integer.toString(traceNumber));
        xml = addField(xml, 14, code.substring(16, 20));
        xml = addField(xml, 22, "011");
        xml = addField(xml, 41, this.terminalId);
        xml = addField(xml, 42, this.merchantId);
        xml = addField(xml, 49, "PLN");
        xml = addField(xml, 62, additional);
        XmlNode2 fields = sendRequest(xml, "ProcessRequestRequest", "ProcessRequestResponse");
        return new BonCardResponse(fields, traceNumber);
    }

    /**
     * All values come from the caller. The code is sent whole in field 2 with no length check, and
     * the message type is "400".
     */
    BonCardResponse reverse(String code, CalendarDate datetime, String traceNumber, INumber amount, String terminalId, String authorization, String processingCode) throws ServiceException2 {
        XmlElement xml = buildEnvelope("400", "ProcessReversal");
        xml = addField(xml, 2, code);
        xml = addField(xml, 3, processingCode);
        xml = addField(xml, 4, String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt()));
        xml = addField(xml, 11, traceNumber);
        // Field 14 is the given date rendered as two-digit year and month.
        xml = addField(xml, 14, datetime.format2("yyMM"));
        xml = addField(xml, 22, "011");
        xml = addField(xml, 38, authorization);
        xml = addField(xml, 41, this.terminalId);
        xml = addField(xml, 42, this.merchantId);
        XmlNode2 fields = sendRequest(xml, "ProcessReversalRequest", "ProcessReversalResponse");
        // The trace number string must parse as an int, or NumberFormatException propagates. The
        // reply must then echo it in field 11.
        return new BonCardResponse(fields, Integer.parseInt(traceNumber));
    }

    private XmlNode2 sendRequest(XmlElement xml, String actionName, String responseNode) throws ServiceException2 {
        try {
            // The SOAPAction header is the quoted service path with the action name appended, e.g.
            // ".../GCSWS/ProcessRequestRequest".
            HttpHeader header = new HttpHeader("SOAPAction", String.format("\"http://service.gcs.org/GCSWS/%s\"", actionName));
            // addField returns the nested fields element, so getRoot climbs back to the envelope
            // before sending.
            XmlNode2 response = client.send(getRoot(xml), header);
            return extractBody(response, responseNode);
        } catch (SocketTimeoutException ex) {
            // Timeouts and XML failures both reach callers as ServiceException2 carrying the
            // original message and cause.
            throw new ServiceException2(ex.getMessage(), ex);
        } catch (XmlException ex) {
            throw new ServiceException2(ex.getMessage(), ex);
        }
    }

    private XmlNode2 extractBody(XmlNode2 response, String responseNode) throws ServiceException2 {
        try {
            // The reply must contain Body, then the named response element, then response, then
            // fields. A missing step becomes a ServiceException2.
            return response.getDescendant("Body", responseNode, "response", "fields");
        } catch (NoSuchFieldException ex) {
            throw new ServiceException2("Nieprawidłowa struktura odpowiedzi serwera", ex);
        }
    }

    private XmlNode2 getRoot(XmlElement xml) {
        XmlNode2 root = xml;
        // Parents are followed until none is left; starting from a fields element this ends at
        // S:Envelope.
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    private static XmlElement buildEnvelope(String code, String method) {
        // Builds S:Envelope, then S:Body, then ns2:method holding msgType and an empty fields
        // element. It returns that fields element so callers append to it.
        XmlElement envelope = new XmlElement("S:Envelope", "");
        envelope.addAttribute2("xmlns:S", "http://schemas.xmlsoap.org/soap/envelope/");
        XmlElement method_xml = envelope.createChild("S:Body", "").createChild("ns2:" + method, "");
        method_xml.addAttribute2("xmlns:ns2", "http://service.gcs.org/");
        method_xml.createChild("msgType", code);
        return method_xml.createChild("fields", "");
    }

    private static XmlElement addField(XmlElement fields, int number, String text) {
        // Each field is a field element with number and value children. The same fields element is
        // returned, so calls chain.
        XmlElement field = fields.createChild("field", "");
        field.createChild("number", Integer.toString(number));
        field.createChild("value", text);
        return fields;
    }

    /**
     * Maps the server's response code to a Polish message for the user. Any code not listed gets
     * the generic unknown-code text.
     */
    public String describeResponseCode(int code) {
        String result;
        switch (code) {
            case 0:
                result = "Transakcja poprawna";
                break;
            case 5:
                result = "Nie honorować";
                break;
            case 14:
                result = "Karta nieobsługiwana";
                break;
            case 51:
                result = "Brak wystarczających środków na karcie.";
                break;
            case 54:
                result = "Karta nieważna";
                break;
            case 58:
                result = "Nieprawidłowy numer klienta";
                break;
            case 62:
                result = "Karta nieaktywna";
                break;
            default:
                result = "Nieznany kod odpowiedźi";
        }
        return result;
    }
}
