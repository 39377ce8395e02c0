/*
 * Builds SOAP envelopes for card sale and reversal messages, sends them over an XmlHttpClient and
 * turns each reply into a BonCardResponse2. Each operation creates an envelope with buildEnvelope
 * and appends numbered field elements with addField. sendSoapRequest then climbs back to the
 * envelope root, posts it with a SOAPAction header and descends to the reply's fields node.
 * Terminal and merchant identifiers are padded once in the constructor and sent with every
 * message, while the trace number, transaction UUID and additional data are instance fields that
 * later calls overwrite.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BonCardClient2 {

    private final XmlHttpClient client;

    private String terminalId;
    private String merchantId;
    private int stan;

    UUID transactionUuid;
    private String additionalData;

    BonCardClient2(String address, String terminalId, String merchantId, int connectionTimeout, int readTimeout, Logger2 logger) throws BonCardException {
        super();
        // The identifiers go through StringUtils.pad once, with lengths 8 and 15 and fill
        // character '0', so every message carries the same values.
        this.terminalId = StringUtils.pad(terminalId, 8, '0');
        this.merchantId = StringUtils.pad(merchantId, 15, '0');
        try {
            client = new XmlHttpClient(address, connectionTimeout, readTimeout, null, null, new String[]{}, logger, new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            // A setup failure keeps the XmlException as its cause, so
            // BonCardException.getErrorKind reports it as XMLComm.
            throw new BonCardException("BonCard: błąd uruchomienia klienta komunikacyjnego", ex);
        }
    }

    /**
     * Held per client, so a value set here is sent in field 62 only by this client's sale
     * requests.
     */
    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * The 20-character card code is split: its first 16 characters go to field 2 and its last four
     * to field 14. The amount is sent in hundredths, so 12.50 becomes 1250. The reply must echo
     * the trace number generated here, or BonCardResponse2 rejects it.
     */
    BonCardResponse2 processRequest(String cardNumber, INumber amount, UUID uuid) throws BonCardException {
        XmlElement firstNode = buildEnvelope("200", "ProcessRequest");

        if (cardNumber.length() != 20) {
            throw new BonCardException("Nieprawidłowa długość kodu karty");
        }
        // system trace number, echoed back by the server in field 11
        stan = 100000 + new Random().nextInt(900000);
        transactionUuid = uuid;

        firstNode = addField(firstNode, 2, cardNumber.substring(0, 16));

        firstNode = addField(firstNode, 3, "000000");

        firstNode = addField(firstNode, 4, String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt()));

        firstNode = addField(firstNode, 11, Integer.toString(stan));

        firstNode = addField(firstNode, 14, cardNumber.substring(16, 20));

        firstNode = addField(firstNode, 22, "011");

        firstNode = addField(firstNode, 41, terminalId);

        firstNode = addField(firstNode, 42, merchantId);

        firstNode = addField(firstNode, 49, "PLN");

        firstNode = addField(firstNode, 61, transactionUuid.toString());

        firstNode = addField(firstNode, 62, additionalData);

        XmlNode2 node = sendSoapRequest(firstNode, "ProcessRequestRequest", "ProcessRequestResponse");
        // The UUID is attached after parsing because BonCardResponse2 reads none from the reply
        // fields.
        BonCardResponse2 resp = new BonCardResponse2(node, stan);
        resp.setUuid(transactionUuid);
        return resp;
    }

    /**
     * Unlike processRequest, the card number, the field 3 code and the trace number are sent
     * exactly as the caller passes them, and field 38 carries authName. The trace number is parsed
     * to int only after the reply arrives, and the reply must echo it.
     */
    BonCardResponse2 processReversal(String cardNumber, CalendarDate transactionDate, String stan, INumber amount, String authName, String attrCode) throws BonCardException {
        XmlElement firstNode = buildEnvelope("400", "ProcessReversal");

        firstNode = addField(firstNode, 2, cardNumber);

        firstNode = addField(firstNode, 3, attrCode);

        firstNode = addField(firstNode, 4, String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt()));

        firstNode = addField(firstNode, 11, stan);

        firstNode = addField(firstNode, 14, transactionDate.format2("yyMM"));

        firstNode = addField(firstNode, 22, "011");

        firstNode = addField(firstNode, 38, authName);

        firstNode = addField(firstNode, 41, terminalId);

        firstNode = addField(firstNode, 42, merchantId);

        XmlNode2 node = sendSoapRequest(firstNode, "ProcessReversalRequest", "ProcessReversalResponse");
        return new BonCardResponse2(node, Integer.parseInt(stan));
    }

    /**
     * Both caught exception types are wrapped with the original as cause, so getErrorKind can tell
     * a Socket failure from an XMLComm one.
     */
    private XmlNode2 sendSoapRequest(XmlElement bodyContent, String requestOp, String responseOp) throws BonCardException {
        try {
            // The header value is the service namespace followed by the operation name, wrapped in
            // double quotes.
            HttpHeader soapHeader = new HttpHeader("SOAPAction", String.format("\"http://service.gcs.org/GCSWS/%s\"", requestOp));
            XmlNode2 node = getRootElement(bodyContent);
            node = client.send(node, soapHeader);
            node = getResponseBody(node, responseOp);
            return node;
        } catch (SocketTimeoutException ex) {
            throw new BonCardException(ex.getMessage(), ex);
        } catch (XmlException ex) {
            throw new BonCardException(ex.getMessage(), ex);
        }
    }

    /**
     * The reply must contain Body, then the operation's response element, then response, then
     * fields. A missing level raises NoSuchFieldException, which becomes a BonCardException of
     * kind XML.
     */
    private XmlNode2 getResponseBody(XmlNode2 node, String responseOp) throws BonCardException {
        try {
            node = node.getDescendant("Body", responseOp, "response", "fields");
        } catch (NoSuchFieldException ex) {
            throw new BonCardException("Nieprawidłowa struktura odpowiedzi serwera", ex);
        }
        return node;
    }

    // walks up from the fields node to the envelope
    private XmlNode2 getRootElement(XmlElement node) {
        XmlNode2 allBody = node;
        while (allBody.getParent() != null) {
            allBody = allBody.getParent();
        }
        return allBody;
    }

    /**
     * Returns the innermost fields element rather than the envelope, so callers can append fields
     * to it directly, and getRootElement later finds the envelope through getParent. msgType is
     * "200" for sales and "400" for reversals.
     */
    private static XmlElement buildEnvelope(String msgType, String firstLevelNode) {
        XmlElement allBody = new XmlElement("S:Envelope", "");
        allBody.addAttribute2("xmlns:S", "http://schemas.xmlsoap.org/soap/envelope/");
        allBody = allBody.createChild("S:Body", "");
        allBody = allBody.createChild("ns2:" + firstLevelNode, "");
        allBody.addAttribute2("xmlns:ns2", "http://service.gcs.org/");
        allBody.createChild("msgType", msgType);
        return allBody.createChild("fields", "");
    }

    /**
     * Each call appends one field element holding number and value children and returns the same
     * fields parent, so calls chain without descending.
     */
    private static XmlElement addField(XmlElement fields, int fieldNumber, String fieldValue) {
        XmlElement field = fields;
        field = field.createChild("field", "");
        field.createChild("number", Integer.toString(fieldNumber));
        field.createChild("value", fieldValue);
        return fields;
    }

    /**
     * Only codes 0, 5, 14, 51, 54, 58 and 62 have their own texts. Any other code, such as 99 when
     * the reply had no response code, gets the generic unknown-code text.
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
                break;
        }
        return result;
    }
}
