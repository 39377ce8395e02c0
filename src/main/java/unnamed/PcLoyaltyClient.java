/*
 * A client for a loyalty service that exchanges XML packets over HTTP. Each public request method
 * builds a pcbPacket envelope with buildPacket, appends a body, sends it through sendRequest and
 * passes the reply to the matching response parser. sendRequest rejects a reply whose result code
 * is missing or in the fatal set, and a reply whose requestId differs from the one sent. Every
 * public request method is synchronized on the instance, so calls from several threads run one at
 * a time. getTransInfoWithRetry hands its packet to a SendTask on a new thread and blocks on a
 * progress callback until that round ends.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.NoSuchFieldException;

public class PcLoyaltyClient {

    private final String servicePath = "/services/onltrans/";
    private final String keystoreFile = "pclClient.jks";
    private final String clientAliases[] = {"mpayclient", "pclclient"};
	

    private final XmlHttpClient client;
    private final ByteDecoder hexEncoder;
	
	private RestClient offlineClient = null;
	private Logger2 listener = null;
	
    /**
     * baseUrl is set only by the section-based constructor; the other constructor leaves it null.
     */
    private String baseUrl;
    private String posNo;
    private volatile String shopNo;
    private String secret;
    /**
     * serviceUrl stays empty when the first constructor is used, so getServiceUrl then returns "".
     */
    private volatile String serviceUrl = "";
    /**
     * A null or empty tenant omits the tenant attribute from packets, but the tenant text still
     * goes into the token.
     */
    private String tenant = "";
	
    public PcLoyaltyClient(String baseUrl, String keystorePath, String pass, int connectTimeout, int responseTimeout,
                           String posNo, String shopNo, String tenantId, String secretKey, ByteDecoder hexEncoder,
                           XmlExporterProvider exporterProvider, Logger2 listener) throws XmlException, NoSuchFieldException, SocketTimeoutException, ShiftException, StatusException
    {
        // Timeouts are passed through unchanged here, whereas the section-based constructor
        // multiplies seconds by 1000. With a null or empty password, the keystore path becomes an
        // empty string.
        this.client = new XmlHttpClient(baseUrl + servicePath, connectTimeout, responseTimeout, (pass == null || pass.length() == 0) ? "" : keystorePath + keystoreFile,
				pass, clientAliases, listener, exporterProvider);
		
		try{
			// A failure to build the RestClient is printed and leaves offlineClient null. The XML
			// client is still created and usable.
			offlineClient = new RestClient(baseUrl, connectTimeout, responseTimeout, listener, exporterProvider);
		}catch(HttpException ex){
			ex.printStackTrace();
		}
		this.listener = listener;
        this.posNo = posNo;
        this.shopNo = shopNo;
        this.tenant = tenantId;
        this.hexEncoder = hexEncoder;
        this.secret = secretKey;
    }

    public PcLoyaltyClient(SectionParams section, String keystorePath, String baseUrl,
                           String posNo, String shopNo, String tenantId, String secretKey,
                           ByteDecoder hexEncoder, XmlExporterProvider exporterProvider, Logger2 listener) throws StatusException
    {
        try
        {
            // Timeouts are read in seconds, with defaults of 10 and 30. An XmlException from
            // building the client is rethrown as StatusException with the same message.
            int connectTimeout = section.getIntOr("COM_ConnectTimeoutSec", 10);
            int responseTimeout = section.getIntOr("COM_ReadTimeoutSec", 30);
            this.serviceUrl = baseUrl + servicePath;
			this.baseUrl = baseUrl;
			this.listener = listener;
            String file = StringUtils.normalizePath(keystorePath) + keystoreFile;
			String pass = section.getStringOr("COM_SSLKeyStoragePassword", "");
            String aliases[] = clientAliases;
          
            this.posNo = posNo;
            this.shopNo = shopNo;
            this.tenant = tenantId;
            this.hexEncoder = hexEncoder;
            this.secret = secretKey;
            
			// The defaults become 10000 and 30000 here. When the password is empty, no keystore
			// file is passed.
			this.client = new XmlHttpClient(this.serviceUrl, connectTimeout*1000, responseTimeout*1000, (pass == null || pass.length() == 0) ? "" : file,
				pass, aliases, listener, exporterProvider);
			
			try{
				// As in the other constructor, an HttpException is printed and leaves
				// offlineClient null.
				this.offlineClient = new RestClient(baseUrl, connectTimeout*1000, responseTimeout*1000, listener, exporterProvider);
			}catch(HttpException ex){
				ex.printStackTrace();
			}
        }
        catch (XmlException ex)
        {
            throw new StatusException(ex.getMessage(), ex);
        }
    }
	
	public synchronized CardInfoResponse getCardInfo(String cardCode, INumber requestId) throws
            NoSuchFieldException, StatusException
    {
        // Only cardCode goes into the body. The reply body is parsed into CardInfo only when its
        // status is OK.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.CARDINFO, requestId, true);
        XmlElement body = new XmlElement("body", "");
        body.createChild("cardCode", cardCode);
        packet.addChild(body);

        return CardInfoResponse.fromPacket(sendRequest(packet, RequestType.CARDINFO));
    }

    public synchronized ServerInfoResponse ping(String posNo,  String shopNo, INumber requestId) throws
            NoSuchFieldException, StatusException, XmlException, SocketTimeoutException, ShiftException
    {
        // This uses the posNo and shopNo arguments instead of the instance fields, so one client
        // can probe on behalf of another shop or register.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.PING, requestId, true);
        XmlNode2 response = sendRequest(packet, RequestType.PING);
        return ServerInfoResponse.parse(response);
    }

    public synchronized RuleList getDownloadRules(CalendarDate after, boolean inclDiscountOffline, boolean inclSemiOnline, INumber requestId)  throws NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.DOWNLRULE, requestId, true);

        XmlElement body = new XmlElement("body", "");
        // after must be non-null because it is formatted directly. The two flags are sent as "1"
        // or "0".
        body.createChild("after", after.format2("yyyy-MM-dd HH:mm:ss.SSS"));
        body.createChild("inclDiscountOffline", inclDiscountOffline ? "1" : "0");
        body.createChild("inclSemiOnline", inclSemiOnline ? "1" : "0");
        packet.addChild(body);

        return RuleList.parse(sendRequest(packet, RequestType.DOWNLRULE));
    }
	
	public synchronized RuleList getDownloadRuleById(Integer ruleId, INumber requestId)  throws NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.DOWNLRULE, requestId, true);

        XmlElement body = new XmlElement("body", "");
        // This shares the DOWNLRULE type and endpoint with getDownloadRules, but the body holds
        // only the id. A null ruleId is sent as the text "null".
        body.createChild("id", String.valueOf(ruleId));
        packet.addChild(body);

        return RuleList.parse(sendRequest(packet, RequestType.DOWNLRULE));
    }

    /*** 
	 * Wysyła prosty ping na adres serwisu, a następnie pakiet PING.
	*/
	
    public synchronized ServerInfoResponse pingDefault() throws
            NoSuchFieldException, StatusException, XmlException, SocketTimeoutException, ShiftException
    {
        // The plain GET goes to the lowercased "ping" endpoint without a packet or result checks.
        // Its parsed reply is discarded. Only the following PING packet, sent with request id 0
        // and the instance's shop and register numbers, is returned.
        XmlNode2 response = sendRaw(RequestType.PING.getEndpoint().toLowerCase());
        ServerInfoResponse.parse(response);
        return this.ping(posNo, shopNo, TNumbersFactory.createNumber(0));
    }

    public synchronized RuleApplyResult getFwpInfo(Receipt9 receipt, INumber requestId) throws
            NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.FWPINFO, requestId, true);
        XmlElement body = new XmlElement("body", "");

        // Children of the receipt's buildJson element are added to the body one by one. Each child
        // must be an XmlElement, or the cast throws ClassCastException.
        for (XmlNode2 child : receipt.buildJson().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);

        return RuleApplyResult.parse(sendRequest(packet, RequestType.FWPINFO));
    }

    public synchronized RuleApplyResult getFwpPrecheck(Receipt9 receipt, INumber requestId) throws NoSuchFieldException, StatusException
    {
        // The packet is built with the FWPINFO type, but sendRequest posts it to the fwpprecheck
        // endpoint taken from FWPPRECHECK.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.FWPINFO, requestId, true);
        XmlElement body = new XmlElement("body", "");

        for (XmlNode2 child : receipt.buildJson().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);

        return RuleApplyResult.parse(sendRequest(packet, RequestType.FWPPRECHECK));
    }
	
	/***
	 * Wysyła dane transakcji (TRANSINFO). Gdy onlineVar jest false, pakiet jest oznaczany jako offline.
	*/

    public synchronized RuleApplyResponse getTransInfo(Receipt9 receipt, INumber requestId, boolean onlineVar) throws NoSuchFieldException, StatusException
    {
        // When onlineVar is false, buildPacket adds offline="1". This method fills the body from
        // the receipt's toJson rather than buildJson.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.TRANSINFO, requestId, onlineVar);
        XmlElement body = new XmlElement("body", "");

        for (XmlNode2 child : receipt.toJson().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);
		
		return RuleApplyResponse.parse(sendRequest(packet, RequestType.TRANSINFO));
    }
	
	 public synchronized RuleApplyResponse getTransInfoWithRetry(Receipt9 receipt, INumber requestId, boolean onlineVar, DocumentFactory5 factory) throws
            NoSuchFieldException, SocketTimeoutException, ProtocolException, StatusException, XmlException
    {
        final int RETRY_COUNT = 2;
        boolean done = false;
        EventQueueCallback callback;
        SendTask task;
        YesNoOption response;

        // The packet is built once and reused for every round, so each retry carries the same
        // requestId and token.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.TRANSINFO, requestId, onlineVar);
        XmlElement body = new XmlElement("body", "");

        for (XmlNode2 child : receipt.toJson().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);

        do
        {
            // Each round gets a fresh progress callback and SendTask. With RETRY_COUNT 2, the
            // label reads attempt 1 of 3.
            callback = factory.createProgress("Łączenie z serwisem PC-Loyalty", 1000, true, true, true, true);
            callback.setDescription("Próba numer " + (1) + " / " + (RETRY_COUNT +1));

            task = new SendTask(this, 0, RETRY_COUNT, packet, callback);
            // The send runs on a new thread while this thread waits in callback.await(). A
            // RequestException from waiting is printed, and the round is then judged only by
            // task.result.
            new Thread(task).start();

            try
            {
                callback.await();
            }
            catch (RequestException e)
            {
                e.printStackTrace();
            }

            // A round succeeds only when the task produced a result. Otherwise the user is asked:
            // NO ends the loop without a result, OPTION1 aborts with ProtocolException, and any
            // other answer starts another round.
            if (task.result != null)
            {
                done = true;
            }

            if (!done)
            {
                response = factory.askRetry();

                if (response == YesNoOption.NO)
                {
                    done = true;
                }
                else if (response == YesNoOption.OPTION1)
                {
                    throw new ProtocolException("Nie nawiązano połączenia z serwisem PC-Loyalty");
                }
            }
        } while (!done);

        // After the loop, a stored error is rethrown only if it is one of the four checked types
        // tested. Any other error, or a NO answer with no error, makes the method return null.
        if (task.error != null && task.result == null)
        {
            if (task.error instanceof StatusException)
                throw (StatusException) task.error;
            else if (task.error instanceof NoSuchFieldException)
                throw (NoSuchFieldException) task.error;
            else if (task.error instanceof java.net.SocketTimeoutException)
                throw (SocketTimeoutException) task.error;
            else if (task.error instanceof XmlException)
                throw (XmlException) task.error;
        }

        return task.result;
    }

    public synchronized CouponResponse emitCoupon(ReceiptDocument4 document, INumber requestId) throws NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.COUPONEM, requestId, true);
        XmlElement body = new XmlElement("body", "");

        // The document's unnamed container contributes cardCode, transUUID, docType, receiptNo,
        // sysNo, receiptTime and nom to the body.
        for (XmlNode2 child : document.toElement().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);

        return CouponResponse.parse(sendRequest(packet, RequestType.COUPONEM));
    }

    public synchronized CouponResponse checkCoupon(String code, String cardCode, INumber requestId) throws NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.COUPONCHECK, requestId, true);
        XmlElement body = new XmlElement("body", "");
        // In this variant code and cardCode sit directly in the body, whereas checkCouponByCode
        // wraps code in a coupon element.
        body.createChild("code", code);
        body.createChild("cardCode", cardCode);
        packet.addChild(body);

        return CouponResponse.parse(sendRequest(packet, RequestType.COUPONCHECK));
    }

    public synchronized CouponResponse checkCouponByCode(String code, INumber requestId) throws NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.COUPONCHECK, requestId, true);
        XmlElement body = new XmlElement("body", "");
        XmlElement element = new XmlElement("coupon", "");
        element.createChild("code", code);
        body.addChild(element);
        packet.addChild(body);

        return CouponResponse.parse(sendRequest(packet, RequestType.COUPONCHECK));
    }

    public synchronized VoucherResponse checkVoucher(INumber requestId, String code) throws NoSuchFieldException, StatusException
    {
        // The request id comes first in this method's parameter list, unlike the other request
        // methods.
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.VOUCHERCHECK, requestId, true);
        XmlElement body = new XmlElement("body", "");
        XmlElement element = new XmlElement("voucher", "");
        element.createChild("code", code);
        body.addChild(element);
        packet.addChild(body);

        return VoucherResponse.parse(sendRequest(packet, RequestType.VOUCHERCHECK));
    }
	
	public synchronized CardRegResponse registerCard(CardRegRequest request, INumber requestId) throws
            NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.CARDREG, requestId, true);
        XmlElement body = new XmlElement("body", "");

        // The request's cardCode, time and customer children are moved into the body. Its time
        // must be non-null because toElement formats it.
        for (XmlNode2 child : request.toElement().getChildren())
        {
            body.addChild((XmlElement) child);
        }
        packet.addChild(body);

        return CardRegResponse.fromPacket(sendRequest(packet, RequestType.CARDREG));
    }

    public synchronized CustomerResponse getCustomerInfo(String email, String phone, INumber requestId) throws
            NoSuchFieldException, StatusException
    {
        XmlElement packet = buildPacket(posNo, shopNo, RequestType.CUSTINFO, requestId, true);
        XmlElement body = new XmlElement("body", "");
        // A Customer built from only email and phone supplies the lookup node.
        body.addChild(new Customer(email, phone).toDataNode());
        packet.addChild(body);

        return CustomerResponse.parse(sendRequest(packet, RequestType.CUSTINFO));
    }

    private XmlElement buildPacket(String posNo, String shopNo, RequestType type, INumber requestId, boolean onlineVar)
    {
        // Every packet carries protocol version, type, direction, shop, register and request id
        // attributes. The id is sent as its integer text, and checkRequestId later compares the
        // reply against exactly this text.
        XmlElement packet = new XmlElement("pcbPacket", "");
        packet.addAttribute2("protocolVer", "1.0.0");
        packet.addAttribute2("packetType", type.getType());
        packet.addAttribute2("direction", "REQUEST");
        packet.addAttribute2("shopNo", shopNo);
        packet.addAttribute2("posNo", posNo);
        packet.addAttribute2("requestId", String.valueOf(requestId.asInt()));

        // Null and empty tenants both skip the attribute.
        if (tenant != null && tenant.length() > 0)
            packet.addAttribute2("tenant", tenant);

        String token = makeToken();

        // makeToken returns empty only when hashing or encoding failed. In that case the packet
        // goes out without a token.
        if (token.length() > 0)
            packet.addAttribute2("token", token);

        // Online packets carry no offline attribute at all; only offline ones get offline="1".
        if (!onlineVar)
        {
            packet.addAttribute2("offline", "1");
        }

        return packet;
    }

    private String makeToken()
    {
        // The token is the tenant, the current time as yyyyMMddHHmmss, and the SHA-256 digest of
        // tenant+timestamp+secret converted to text by hexEncoder. For tenant "T1", that is "T1",
        // then 14 time digits, then the digest text. The secret itself is not placed in the token.
        String timestamp = DateFactory.now().format2("yyyyMMddHHmmss");
        // String concatenation turns a null tenant or secret into the text "null" inside the
        // hashed message.
        String message = tenant + timestamp + secret;
        String tenantIdHashed = "";
        try
        {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(message.getBytes("UTF-8"));

            String hashed = hexEncoder.decode(sha256.digest());
            tenantIdHashed = tenant + timestamp + hashed;
        }
        catch (Exception ex)
        {
            // Any exception, including from getBytes or the encoder, is printed and leaves the
            // empty string.
            ex.printStackTrace();
        }
        return tenantIdHashed;
    }

	/***
	 * Wysyła pakiet i sprawdza kod wyniku oraz zgodność numeru żądania w odpowiedzi.
	*/
	
    XmlNode2 sendRequest(XmlElement packet, RequestType type) throws NoSuchFieldException, StatusException {
		XmlNode2 xml = null;
	
		// The endpoint is lowercased, so TRANSINFO is posted to "transinfo" with Content-Type
		// application/xml.
		xml = this.client.sendUnchecked(packet, type.getEndpoint().toLowerCase(), new HttpHeader("Content-Type", "application/xml"));
		
        // The result code is checked before the request id, so a fatal status is reported even
        // when the id also differs. Non-fatal error codes pass through to the response parsers.
        checkResult(xml);
        checkRequestId(xml, packet);
       
        return xml;
   }

    private XmlNode2 sendRaw(String endpoint) {
        // A plain GET with no packet, result check or request id check.
        return client.get(endpoint);
    }

    private void checkRequestId(XmlNode2 responseXml, XmlElement packet) throws StatusException
    {
        // The reply's requestId attribute must equal the sent one, ignoring case. A mismatch
        // throws StatusException with BLADPAKIETU_NUMER.
        if (!responseXml.getAttributes().getValue("requestId").equalsIgnoreCase
                (packet.getAttributes().getValue("requestId")))
        {
            throw new StatusException(new ResultStatus2(ErrorCode.BLADPAKIETU_NUMER), "Nieprawidłowy numer pakietu");
        }
    }

   private void checkResult(XmlNode2 responseXml) throws NoSuchFieldException, StatusException
    {
        // The status is built from the text of result/code. When ResultStatus2 yields no code for
        // it, the reply is rejected with BLADPAKIETU_KODBLEDU. A fatal code throws with the
        // server's result message.
        ResultStatus2 resultStatus = new ResultStatus2
                (responseXml.getChild("result").getChild("code").getText());

        if (resultStatus.getCode() == null)
        {
            throw new StatusException(new ResultStatus2(ErrorCode.BLADPAKIETU_KODBLEDU),
                    ErrorCode.BLADPAKIETU_KODBLEDU.toString());

        }
        else if (isFatalError(resultStatus.getCode()))
        {
            throw new StatusException(resultStatus, responseXml.getChild("result").getChild("message").getText());
        }
    }

    private boolean isFatalError(ErrorCode status)
    {
        // Exactly nine codes count as fatal. Any other code, OK included, returns false and leaves
        // the reply to the caller's parser.
        switch (status)
        {
            case BLADPAKIETU_TYP:
			case BLADPAKIETU_KIERUNEK:
			case BLADPAKIETU_LICZNIK:
			case BLADPAKIETU_IDSKLEPU:
			case BLADPAKIETU_IDKASY:
			case BLADDANYCH_KASANIEZNANA:
			case BLADDANYCH_SKLEPNIEZNANY:
			case BLADPAKIETU_AUTH:
			case BLADPAKIETU_NOTENANT:
				return true;
			default:
				return false;
        }
    }

    public String getServiceUrl()
    {
        return serviceUrl;
    }
}
