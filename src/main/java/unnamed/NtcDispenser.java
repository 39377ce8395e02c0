/*
 * Implements PaymentDevice on top of an XML RPC client over HTTP. Each operation builds an
 * optional body element and calls a named remote method through invoke, which turns the client's
 * three exception types into the device exceptions the interface declares. Status requests wrap
 * the reply body in a StatusResult. The client is built once in the constructor and reused for
 * every call.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NtcDispenser implements PaymentDevice {
    private final RpcClient client;

    /**
     * A failure while building the HTTP or RPC client becomes ProtocolException2, so no half-built
     * instance escapes.
     */
    public NtcDispenser(String url, int connectTimeout, int readTimeout, String userAgentRVer, String phpSessionId, String proxyHost, Logger2 logger) throws ProtocolException2 {
        try {
            DefaultXmlHandlerFactory handlerFactory = new DefaultXmlHandlerFactory();
            XmlHttpClient httpClient = new XmlHttpClient(url, connectTimeout, readTimeout, "", "", "", logger, handlerFactory);
            this.client = new RpcClient(httpClient, userAgentRVer, 1, "pl", phpSessionId, proxyHost, logger);

        } catch (XmlException e) {
            throw new ProtocolException2("Nie można zeinicjować klienta NTC", e);
        }
    }

    @Override
    public void startTransaction(DepositMode mode, BigDecimal limit) throws CodedException, DeviceException3, ProtocolException2 {
        XmlElement body = new XmlElement("body", "");
        body.createChild("mode", mode.toString());
        // The limit is sent as text made by AmountConverter, and the mode as its toString form.
        body.createChild("value", AmountConverter.toProtocolString(limit));
        invoke("startDeposit", body);
    }

    @Override
    public NumberRange endTransaction() throws CodedException, DeviceException3, ProtocolException2 {
        // The remote reply is ignored and all three totals come back as zero, so callers get no
        // counted amounts from this path.
        invoke("endDeposit", null);
        return new EndTransactionResult(TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO);
    }

    @Override
    public void disposeCash(BigDecimal amount) throws CodedException, DeviceException3, ProtocolException2 {
        XmlElement body = new XmlElement("body", "");
        body.createChild("value", AmountConverter.toProtocolString(amount));
        invoke("disposeCash", body);
    }

    public StatusResult fetchStatus() throws CodedException, DeviceException3, ProtocolException2 {
        Response response = invoke("getStatus", null);
        return new StatusResult(response.body);
    }

    /**
     * Mapping: OfficeException becomes ProtocolException2, ErrorCodeException becomes
     * CodedException with its code kept, and ServerException becomes DeviceException3.
     */
    private Response invoke(String methodName, XmlElement body) throws CodedException, DeviceException3, ProtocolException2 {
        try {
            return client.call(methodName, body);
        } catch (OfficeException e) {
            throw new ProtocolException2(e.getMessage(), e);
        } catch (ErrorCodeException ec) {
            throw new CodedException(ec.getCode(), ec.getMessage());
        } catch (ServerException se) {
            throw new DeviceException3(se.getMessage(), se);
        }
    }

    @Override
    public StatusProvider getStatusProvider() throws CodedException, DeviceException3, ProtocolException2 {
        return fetchStatus();
    }
}
