/*
 * Sends XML requests to the fleet server over HTTP. Each public request method builds a
 * "fleetPacket" envelope with buildRequest and adds its own child fields. It then passes the
 * envelope to sendRequest, which calls the transport and checkResult, and parses the reply into
 * its response type. A NoSuchFieldException during parsing becomes a FiscaltrustException. Every
 * request method is synchronized on the client, so calls to the transport and updates to the
 * shared requestCounter run one at a time.
 */
package unnamed;

///klient połączeń danych ze serwerem flotowym
public class FleetClient implements ServerApi {

    private final XmlHttpClient transport;
    /**
     * The next requestId to send. It starts at 1 and increases by one with each built request. It
     * is only changed inside synchronized methods.
     */
    private int requestCounter = 1;

    /**
     * An XmlException from creating the transport is rethrown as a FiscaltrustException that keeps
     * its message and cause.
     */
    public FleetClient(String path, String keyStorePath, String storeAlias, String storePassword, int connectTimeout, int readTimeout, Logger2 logger) throws FiscaltrustException {
        try {
            this.transport = new XmlHttpClient(path, connectTimeout, readTimeout, keyStorePath, storePassword, storeAlias, logger, new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            throw new FiscaltrustException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the connection settings from the config, using defaults for missing keys. Timeouts are
     * given in seconds and converted to milliseconds: the defaults 10 and 45 become 10000 ms to
     * connect and 45000 ms to read. Note that the transport takes the store password before the
     * alias.
     */
    public FleetClient(SectionParams config, Logger2 logger) throws FiscaltrustException {
        String path = config.getStringOr("COM_Host", "http://127.0.0.1:3452/");
        int connectTimeout = config.getIntOr("COM_ConnectTimeoutSec", 10) * 1000;
        int readTimeout = config.getIntOr("COM_ReadTimeoutSec", 45) * 1000;
        String keyStorePath = config.getStringOr("COM_SSLKeyStorageFile", "./sslcerts.jks");
        String storeAlias = config.getStringOr("COM_SSLKeyStorageAlias", "mpayclient");
        String storePassword = config.getStringOr("COM_SSLKeyStoragePassword", "changeit");
        try {
            this.transport = new XmlHttpClient(path, connectTimeout, readTimeout, keyStorePath, storePassword, storeAlias, logger, new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            throw new FiscaltrustException(ex.getMessage(), ex);
        }
    }

    @Override
    public synchronized TransactionResponse2 sendTransaction(String cashBoxId, String accessToken, String cardCode, String trackBuffer1, String trackBuffer2, String trackBuffer3) throws FiscaltrustException, CustomerException {
        XmlElement element = buildRequest(cashBoxId, accessToken, "cardQueryRequest");
        element.createChild("cardCode", cardCode);
        element.createChild("cardTrack1", trackBuffer1);
        element.createChild("cardTrack2", trackBuffer2);
        element.createChild("cardTrack3", trackBuffer3);
        XmlNode2 xml = sendRequest(element);
        try {
            return CardQueryResponse.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    @Override
    public synchronized MenuResponse getMenu(String cashBoxId, String accessToken) throws FiscaltrustException {
        // A restrictionsRequest carries only the envelope fields.
        XmlElement element = buildRequest(cashBoxId, accessToken, "restrictionsRequest");
        XmlNode2 xml = sendRequest(element);
        try {
            return CardConfigResponse.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    @Override
    public synchronized TextResponse payBill(String cashBoxId, String accessToken, boolean autoCharge, Receipt2 receipt) throws FiscaltrustException {
        XmlElement element = buildRequest(cashBoxId, accessToken, "transactionEndRequest");
        // autoCharge is written as the text "true" or "false". The receipt is converted to
        // Receipt3 and appended as its XML subtree.
        element.createChild("online", String.valueOf(autoCharge));
        element.addChild(Receipt3.copyOf(receipt).toXml());
        XmlNode2 xml = sendRequest(element);
        try {
            return TransactionResponse3.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    @Override
    public synchronized StatusResponse cancelOrder(String cashBoxId, String accessToken, String transactionId) throws FiscaltrustException {
        // A transactionRemoveRequest names the transaction to cancel in its transactionId child.
        XmlElement element = buildRequest(cashBoxId, accessToken, "transactionRemoveRequest");
        element.createChild("transactionId", transactionId);
        XmlNode2 xml = sendRequest(element);
        try {
            return ResultResponse3.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    @Override
    public synchronized StringListResponse getCommentList(String cashBoxId, String accessToken) throws FiscaltrustException {
        // A stoplistRequest has no fields beyond the envelope. Its reply is parsed as a list of
        // card codes.
        XmlElement element = buildRequest(cashBoxId, accessToken, "stoplistRequest");
        XmlNode2 xml = sendRequest(element);
        try {
            return CardCodesResponse.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    public synchronized ItemsResponse newCardGetList(String cor) throws FiscaltrustException {
        // The new-card requests send empty shop and POS numbers and put the given text in a
        // "filter" child.
        XmlElement element = buildRequest("", "", "newCardGetListRequest");
        element.createChild("filter", cor);
        XmlNode2 xml = sendRequest(element);
        try {
            return NewCardListParser.fromXml(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    /**
     * Asks about one card by its cardID and parses the reply the same way as sendTransaction.
     */
    public synchronized TransactionResponse2 newCardGetInfo(String cardNumber) throws FiscaltrustException, CustomerException {
        XmlElement element = buildRequest("", "", "newCardGetInfoRequest");
        element.createChild("cardID", cardNumber);
        XmlNode2 xml = sendRequest(element);
        try {
            return CardQueryResponse.parse(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    /**
     * Sends the card number and the new security code as cardID and cardCode.
     */
    public synchronized ResultResponse newCardSetCode(String cardNumber, String securityCode) throws FiscaltrustException {
        XmlElement element = buildRequest("", "", "newCardSetCodeRequest");
        element.createChild("cardID", cardNumber);
        element.createChild("cardCode", securityCode);
        XmlNode2 xml = sendRequest(element);
        try {
            return ResultResponse2.fromXml(xml);
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w pakiecie odpowiedzi z serwera", ex);
        }
    }

    /**
     * Builds the envelope shared by all requests. protocolVer is always 5, and requestId comes
     * from the counter, so the first request sends "1" and the next "2". cashBoxId and accessToken
     * go into shopNo and posNo.
     */
    private XmlElement buildRequest(String cashBoxId, String accessToken, String packetType) {
        XmlElement element = new XmlElement("fleetPacket", "");
        element.createChild("packetType", packetType);
        element.createChild("protocolVer", String.valueOf(5));
        element.createChild("requestId", String.valueOf(requestCounter++));
        element.createChild("shopNo", cashBoxId);
        element.createChild("posNo", accessToken);
        return element;
    }

    /**
     * Both result/code and result/message must be present, or a FiscaltrustException is thrown.
     * Only a code equal to the text of ResultCode2.Exception raises an error here, carrying the
     * server's message. Every other code is left for the response parsers.
     */
    private void checkResult(XmlNode2 xml) throws FiscaltrustException {
        String code, message;
        try {
            code = xml.getChild("result").getChild("code").getText();
            message = xml.getChild("result").getChild("message").getText();
        } catch (NoSuchFieldException ex) {
            throw new FiscaltrustException("Brak wymaganego pola w odpowiedzi z serwera", ex);
        }
        if (code.equals(ResultCode2.Exception.toString())) {
            throw new FiscaltrustException(message);
        }
    }

    /**
     * A FiscaltrustException, including one from checkResult, is rethrown unchanged so its message
     * is not wrapped again. Any other failure from the transport is wrapped with its message and
     * cause.
     */
    private XmlNode2 sendRequest(XmlElement element) throws FiscaltrustException {
        try {
            XmlNode2 xml = transport.send(element, new HttpHeader("Content-Encoding", "identity"));
            checkResult(xml);
            return xml;
        } catch (FiscaltrustException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FiscaltrustException(ex.getMessage(), ex);
        }
    }
}
