/*
 * Sends SOAP requests to the loyalty web service and turns the replies into result objects. Each
 * operation checks its inputs, gets a fresh request element inside a new envelope from
 * createEnvelope, and fills in child elements. It then passes the element to sendRequest, which
 * climbs to the envelope root, adds the SOAPAction and Content-Encoding headers and posts the
 * request. unwrapResponse either throws the server's error status or returns the data node that
 * the result constructors parse. Timeouts and XML errors surface as PaymentException2.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;

import pl.com.galnolix.utilities.numbers.INumber;

class LoyaltyClient {

	/**
	 * A single transport shared by all calls, assigned once in the constructor.
	 */
	private final XmlHttpClient soapClient;

	LoyaltyClient(final String url, final int connectTimeout, final int readTimeout, final String user,
			final String password, final String domain, final Logger2 logger) throws PaymentException2 {
		XmlHttpClient created = null;
		try {
			created = new XmlHttpClient(url, connectTimeout, readTimeout, user, password, domain, logger,
					new DefaultXmlHandlerFactory());
		} catch (final XmlException e) {
			throw new PaymentException2(
					"Lojalno\u015b\u0107 Polskie eP\u0142atno\u015bci: b\u0142\u0105d uruchomienia klienta komunikacyjnego", e);
		}

		soapClient = created;
	}

	AwardPointsResult awardPoints(final String tid, final String clientCardNumber, final CalendarDate date,
			final INumber saleAmount, final INumber payAmount, final int manualAating, final int cashierId,
			final String receiptNumber, final ProductItem3[] productItems) throws PaymentException2 {
		// The TID must be exactly 8 characters, for example "12345678"; a null tid throws
		// NullPointerException at this point.
		if (tid.length() != 8)
			throw new PaymentException2("TID musi mie\u0107 dok\u0142adnie 8 znak\u00f3w");

		// The cashier id must fit in four digits, 0 to 9999, so 10000 or -1 is rejected before any
		// network traffic.
		if ((cashierId < 0) || (cashierId > 9999))
			throw new PaymentException2("Numer kasjera musi by\u0107 z zakresu 0-9999");

		final XmlElement request = createEnvelope("AwardPoints");
		request.createChild("strTID", tid);
		request.createChild("strCardNb", clientCardNumber);
		request.createChild("dtLocalDateTime", formatDateTime(date));
		// Amounts go out with two decimals through the "0.00" pattern; decAmount carries the paid
		// amount and decAmount2 the sale amount.
		request.createChild("decAmount", payAmount.toStringFormatted("0.00"));
		request.createChild("decAmount2", saleAmount.toStringFormatted("0.00"));
		request.createChild("iManualPoints", String.valueOf(manualAating));
		request.createChild("iCasheerId", String.valueOf(cashierId));
		request.createChild("strReceiptNb", receiptNumber);
		// The product list is sent as one serialized XML string inside a single element, not as
		// nested elements.
		request.createChild("strReceiptProducts", buildProductsXml(productItems));
		final XmlNode2 response = sendRequest(request, "AwardPoints");
		return new AwardPointsResult(this, response);
	}

	CorrectPointsResult correctPoints(final String tid, final CalendarDate date, final INumber payAmount,
			final int cashierId, final String receiptNumber) throws PaymentException2 {
		if (tid.length() != 8)
			throw new PaymentException2("TID musi mie\u0107 dok\u0142adnie 8 znak\u00f3w");

		if ((cashierId < 0) || (cashierId > 9999))
			throw new PaymentException2("Numer kasjera musi by\u0107 z zakresu 0-9999");

		final XmlElement request = createEnvelope("CorrectPoints");
		request.createChild("strTID", tid);
		request.createChild("dtLocalDateTime", formatDateTime(date));
		request.createChild("decAmount", payAmount.toStringFormatted("0.00"));
		request.createChild("iCasheerId", String.valueOf(cashierId));
		request.createChild("strReceiptNb", receiptNumber);
		final XmlNode2 response = sendRequest(request, "CorrectPoints");
		return new CorrectPointsResult(this, response);
	}

	/**
	 * No TID or cashier check is made here, unlike the other two operations.
	 */
	CardDetails getCardDetails(final String tid, final String clientCardNumber) throws PaymentException2 {
		final XmlElement request = createEnvelope("GetCardDetails");
		request.createChild("strTID", tid);
		request.createChild("strCardNb", clientCardNumber);
		final XmlNode2 response = sendRequest(request, "GetCardDetails");
		return new CardDetails(this, response);
	}

	private XmlNode2 sendRequest(final XmlElement request, final String action) throws PaymentException2 {
		try {
			// Callers hold the innermost action element, so the envelope root has to be found
			// before sending.
			final XmlNode2 root = findRoot(request);
			final HttpHeader soapAction = createSoapAction(action);
			return unwrapResponse(soapClient.send(root, soapAction, new HttpHeader("Content-Encoding", "identity")),
					action);
		} catch (final SocketTimeoutException e) {
			// Both failure kinds are wrapped with the original as the cause, which lets
			// getErrorKind classify them later.
			throw new PaymentException2(e.getMessage(), e);
		} catch (final XmlException e) {
			throw new PaymentException2(e.getMessage(), e);
		}
	}

	private String buildProductsXml(final ProductItem3[] productItems) throws PaymentException2 {
		try {
			// Items are wrapped in root/products; an empty array gives an empty products element.
			final XmlElement root = new XmlElement("root", "");

			final XmlElement products = root.createChild("products", "");
			for (final ProductItem3 item : productItems)
				products.addChild(item.toRecord());

			final XmlTreeHandler writer = new XmlTreeHandler();
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			writer.writeXml(root, stream, "UTF-8");
			return stream.toString("UTF-8");
		} catch (final Exception e) {
			throw new PaymentException2(
					"B\u0142\u0105d podczas tworzenia listy towar\u00f3w do wys\u0142ania do serwera Polskie eP\u0142atno\u015bci",
					e);
		}
	}

	private String formatDateTime(final CalendarDate date) {
		// A local date-time to the second, with no zone or fraction.
		return date.format2("yyyy-MM-dd'T'HH:mm:ss");
	}

	private XmlNode2 unwrapResponse(final XmlNode2 response, final String action) throws PaymentException2 {
		try {
			// Expects Body, then <action>Response, then <action>Result, then root; for
			// "AwardPoints" that means AwardPointsResponse and then AwardPointsResult.
			final XmlNode2 result = response.getDescendant("Body", action + "Response", action + "Result", "root");
			final XmlNode2 status = result.getChild("status");
			// Boolean.valueOf treats only "true", in any case, as an error; any other value
			// returns the data child.
			if (Boolean.valueOf(status.getAttribute("error"))) {
				final String errorCode = status.getAttribute("error_code");
				final String errorMessage = status.getAttribute("error_message");
				// A non-numeric error code becomes -1, and getErrorKind then reports the exception
				// as Unknown rather than Native.
				throw new PaymentException2(StringUtils.parseIntOr(errorCode, -1), errorMessage);
			} else
				return result.getChild("data");
		} catch (final NoSuchFieldException e) {
			// A missing status element, data element or path element is reported as a malformed
			// response, and the cause is dropped.
			throw new PaymentException2("Nieprawid\u0142owa struktura odpowiedzi serwera");
		}
	}

	private XmlNode2 findRoot(final XmlElement element) {
		XmlNode2 node = element;
		// Follows parent links up to the top, which is the soap:Envelope that createEnvelope
		// built.
		while (node.getParent() != null)
			node = node.getParent();
		return node;
	}

	/**
	 * Returns the action element, not the envelope, so children added to it end up inside
	 * soap:Body.
	 */
	private XmlElement createEnvelope(final String action) {
		final XmlElement envelope = new XmlElement("soap:Envelope", "");
		envelope.addAttribute2("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		envelope.addAttribute2("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		envelope.addAttribute2("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		final XmlElement body = envelope.createChild("soap:Body", "");
		final XmlElement request = body.createChild(action, "");
		request.addAttribute2("xmlns", "http://lojalnosc.dorlavio.pl/");
		return request;
	}

	private HttpHeader createSoapAction(final String action) {
		// The action URI is wrapped in double quotes as part of the header value.
		final String actionUri = String.format("\"http://lojalnosc.dorlavio.pl/%s\"", new Object[] { action });
		return new HttpHeader("SOAPAction", actionUri);
	}
}
