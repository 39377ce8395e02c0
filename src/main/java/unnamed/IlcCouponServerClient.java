/*
 * Sends grant, redeem and cancel requests to the coupon server as SOAP calls over XmlHttpClient.
 * Each operation builds its own body element, and callService wraps it in an envelope whose header
 * carries a random PosCommunicateId, the protocol version and clientInfo. callService then sends
 * it, checks that the reply echoes the same id, and checks the result code before returning the
 * action's ResponseBody node. The operations are synchronized, so calls on one instance run one at
 * a time through the shared client.
 */
package unnamed;

import java.net.SocketTimeoutException;

class IlcCouponServerClient {
    private final XmlHttpClient client;
    /**
     * Built once from the cash register system name and version plus JVM vendor, JVM version and
     * OS name; sent as the System element of every request header.
     */
    private final String clientInfo;

    IlcCouponServerClient(String urlStr, int connTimeout, int readTimeout,
            String keyStorePath, String keyStorePass, String keyStoreAlias, Logger2 logger,
            String cashRegisterSystemName, String cashRegisterSystemVersion) throws GiftPlusException {
        try {
            this.client = new XmlHttpClient(urlStr, connTimeout, readTimeout,
                    keyStorePath, keyStorePass, keyStoreAlias, logger, new DefaultXmlHandlerFactory());
        } catch (XmlException ex) {
            throw new GiftPlusException("Serwis coreCOUPON ILC: błąd uruchomienia klienta komunikacyjnego", ex);
        }
        this.clientInfo = String.format("%s ver. %s, JVM: %s %s, OS: %s",
                cashRegisterSystemName,
                cashRegisterSystemVersion,
                System.getProperty("java.vendor"),
                System.getProperty("java.version"),
                System.getProperty("os.name"));
    }

    synchronized GrantedCouponsResponse grantCoupons(ReceiptRequest3 request) throws GiftPlusException, CouponServerException {
        final XmlElement soapBody = request.toXml("ns2:GrantCouponsRequestBody");
        soapBody.addAttribute2("xmlns:ns2", "Coupons");
        final XmlNode2 soapResponse = callService("GrantCoupons", soapBody);
        return new GrantedCouponsResponse(soapResponse);
    }

    synchronized RedeemCouponsResponse redeemCoupons(ReceiptRequest3 request, IlcCouponPayment requestsRequest) throws GiftPlusException, CouponServerException {
        final XmlElement soapBody = request.toXml("ns2:RedeemCouponsRequestBody");
        soapBody.addAttribute2("xmlns:ns2", "Coupons");
        final XmlNode2 soapResponse = callService("RedeemCoupons", soapBody);
        // The payment is passed on so each parsed RedeemedCoupon can return it from getStatus.
        return new RedeemCouponsResponse(soapResponse, requestsRequest);
    }

    synchronized CancelCouponStatus cancelCouponRedemption(String couponBarcode, String couponGUID) throws GiftPlusException, CouponServerException {
        final XmlElement soapBody = new XmlElement("ns2:CancelCouponRedemptionRequestBody", "");
        soapBody.addAttribute2("xmlns:ns2", "Coupons");
        // Both children reset the default namespace to empty, so they are not placed in the
        // namespace the enclosing action element declares as its default.
        final XmlElement couponBarcodeElm = soapBody.createChild("CouponBarcode", couponBarcode);
        couponBarcodeElm.addAttribute2("xmlns", "");
        final XmlElement couponGUIDElm = soapBody.createChild("CouponGUID", couponGUID);
        couponGUIDElm.addAttribute2("xmlns", "");
        final XmlNode2 soapResponse = callService("CancelCouponRedemption", soapBody);
        // A missing or non-numeric status turns into cs99_Other via fromCodeString.
        final String result = soapResponse.getAttribute("CancelCouponStatus");
        return CancelCouponStatus.fromCodeString(result);
    }

    private XmlNode2 callService(String action, XmlElement requestBody) throws GiftPlusException, CouponServerException {
        try {
            final XmlElement soapRequest = buildRequestEnvelope(action, requestBody);
            // Order matters: the id check runs before the result check, so a reply to another
            // request is rejected even when it reports an error. CouponServerException from the
            // result check passes through unchanged, while timeouts and XML errors become
            // GiftPlusException with the same message.
            final XmlNode2 soapResponse = client.send(soapRequest, buildSoapAction(action), new HttpHeader("Content-Encoding", "identity"));
            verifyMatchingPosCommunicateId(action, soapRequest, soapResponse);
            return checkResponseBody(action, soapResponse);
        } catch (SocketTimeoutException ex) {
            throw new GiftPlusException(ex.getMessage(), ex);
        } catch (XmlException ex) {
            throw new GiftPlusException(ex.getMessage(), ex);
        }
    }

    /**
     * The request side is read with the prefixed element names this class writes, the response
     * side with unprefixed names. Differing ids mean the reply belongs to another request.
     */
    private void verifyMatchingPosCommunicateId(String action, XmlNode2 soapRequest, XmlNode2 soapResponse) throws GiftPlusException {
        final XmlNode2 requestHeader = extractSoapBody(action, action + "Request", soapRequest);
        final String requestPosCommunicateId = requestHeader.getAttribute("PosCommunicateId");
        final XmlNode2 responseHeader = extractResponseResult(action, soapResponse);
        final String posCommunicateId = responseHeader.getAttribute("PosCommunicateId");
        if (!requestPosCommunicateId.equals(posCommunicateId)) {
            throw new GiftPlusException("Z serwera odebrano odpowiedź na inne pytanie.");
        }
    }

    private XmlNode2 extractResponseResult(String action, XmlNode2 soapResponse) throws GiftPlusException {
        try {
            return soapResponse.getDescendant("Body", action + "Response", action + "Result", "Header");
        } catch (NoSuchFieldException ex) {
            throw new GiftPlusException("Nieprawidłowa struktura odpowiedzi z serwera ILC", ex);
        }
    }

    private XmlNode2 extractSoapBody(String action, String requestTag, XmlNode2 soapResponse) throws GiftPlusException {
        try {
            return soapResponse.getDescendant("soapenv:Body", action, requestTag, "ns1:Header");
        } catch (NoSuchFieldException ex) {
            throw new GiftPlusException(ex.getMessage(), ex);
        }
    }

    private XmlNode2 checkResponseBody(String action, XmlNode2 soapResponse) throws GiftPlusException, CouponServerException {
        try {
            final XmlNode2 result = soapResponse.getDescendant("Body", action + "Response", action + "Result", "Result");
            // A missing or non-numeric Code counts as 9999 and so as an error; only 0 lets the
            // call return. ErrorNumber falls back to 9999 the same way.
            final int code = StringUtils.parseIntOr(result.getAttribute("Code"), 9999);
            if (code != 0) {
                final String errorMessage = result.getAttribute("ErrorMessage");
                final int errorNumber = StringUtils.parseIntOr(result.getAttribute("ErrorNumber"), 9999);
                throw new CouponServerException(errorNumber, errorMessage);
            }
            // For action GrantCoupons the returned node is
            // Body/GrantCouponsResponse/GrantCouponsResult/GrantCouponsResponseBody.
            return soapResponse.getDescendant("Body", action + "Response", action + "Result", action + "ResponseBody");
        } catch (NoSuchFieldException ex) {
            throw new GiftPlusException("Nieprawidłowa struktura odpowiedzi serwera", ex);
        }
    }

    private XmlElement buildRequestEnvelope(String action, XmlElement body) {
        final XmlElement soapEnv = new XmlElement("soapenv:Envelope", "");
        soapEnv.addAttribute2("xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        soapEnv.addAttribute2("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        soapEnv.addAttribute2("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        final XmlElement soapBody = soapEnv.createChild("soapenv:Body", "");
        final XmlElement actionElement = soapBody.createChild(action, "");
        actionElement.addAttribute2("xmlns", "http://tempuri.org/");
        final XmlElement actionRequestElement = actionElement.createChild(action + "Request", "");
        final XmlElement soapHeader = actionRequestElement.createChild("ns1:Header", "");
        soapHeader.addAttribute2("xmlns:ns1", "Coupons");
        // A fresh random id per envelope, later compared with the one in the reply.
        final XmlElement posCommunicateId = soapHeader.createChild("PosCommunicateId", String.valueOf(StringUtils.randomInt(1_000_000_000)));
        // Header children reset the default namespace to empty, unlike the action element above.
        posCommunicateId.addAttribute2("xmlns", "");
        final XmlElement protocolVersion = soapHeader.createChild("ProtocolVersion", String.valueOf(1));
        protocolVersion.addAttribute2("xmlns", "");
        final XmlElement systemElement = soapHeader.createChild("System", clientInfo);
        systemElement.addAttribute2("xmlns", "");
        // The operation body is attached last, after the header, inside the ActionRequest element.
        actionRequestElement.addChild(body);
        return soapEnv;
    }

    private HttpHeader buildSoapAction(String action) {
        // The value is wrapped in double quotes, the form SOAP 1.1 uses for the SOAPAction header.
        final String path = String.format("\"http://tempuri.org/ICouponServer/%s\"", action);
        return new HttpHeader("SOAPAction", path);
    }
}
