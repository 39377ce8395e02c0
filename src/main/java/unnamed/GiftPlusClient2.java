/*
 * Client for the gift-card server, layered on a form-posting XML HTTP client. Each public
 * operation first calls getToken, a separate unsigned round trip. It then signs the request with
 * an MD5 hex digest of its own arguments, the token and the secret key. The form parameters and
 * the secure, version and token headers go out through sendRequest, which posts them and returns
 * the child element named after the method, for GiftPlusResponse2 to parse. getCardDetails and
 * cancelTransaction turn a non-success status into GiftPlusStatusException, while pay returns the
 * parsed response unchecked so the caller can react to specific error codes.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

class GiftPlusClient2
{
	/**
	 * Built once in the constructor and shared by every request this instance sends.
	 */
	private final XmlHttpClient client;
	/**
	 * Never sent as a parameter or header; it only enters the digests passed to md5Hex.
	 */
	private final String secretKey;

	GiftPlusClient2(String hostAddr, String secretKey, int connectionTimeout, int readTimeout, Logger2 logger)
			throws GiftPlusProtocolException
	{
		this.secretKey = secretKey;
		try
		{
			client = new XmlHttpClient(
					hostAddr,
					connectionTimeout, readTimeout,
					null, null, new String[] {},
					logger, new DefaultXmlHandlerFactory());
		} catch (XmlException ex)
		{
			// Wraps client start-up failure so callers of this constructor deal with a single
			// exception type.
			throw new GiftPlusProtocolException("GiftPlus: błąd uruchomienia klienta komunikacyjnego", ex);
		}
	}

	GiftPlusResponse2 pay(String cardNr, String cardPin, String amount,
			String terminalId, String transactionNr, String userId)
			throws GiftPlusProtocolException, GiftPlusStatusException
	{
		// szykowanie do wysyłki
		List<String> params = new ArrayList<String>();
		params.add(String.format("%s=%s", "method", "pay"));
		params.add(String.format("%s=%s", "cardNr", cardNr));
		// Without a PIN an empty string entry is added instead of a pin parameter; md5Hex skips a
		// null PIN and an empty one adds nothing, so both give the same signature.
		params.add(cardPin == null || cardPin.length() <= 0 ? new String() : String.format("%s=%s", "pin", cardPin));
		params.add(String.format("%s=%s", "value", amount));
		params.add(String.format("%s=%s", "shopId", terminalId));
		params.add(String.format("%s=%s", "recNr", transactionNr));
		params.add(String.format("%s=%s", "userId", userId));

		// podpis: skrót MD5 z parametrów, tokenu i klucza
		String token = getToken();
		// Arguments are concatenated in this order with no separators, so the order must match
		// what the server hashes; for example md5Hex("123", null, "10.00") hashes the text
		// "12310.00".
		String secure = md5Hex(cardNr, cardPin, amount, terminalId, transactionNr, userId, token, secretKey);
		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		headers.add(new HttpHeader("secure", secure));
		headers.add(new HttpHeader("version", "0.9"));
		headers.add(new HttpHeader("token", token));
		// The status is not checked here; the payment session inspects status and errorCode
		// itself, for example to retry with the card balance on code 202.
		XmlNode2 node = sendRequest("pay", params, headers);
		return new GiftPlusResponse2(node);
	}

	GiftPlusResponse2 getCardDetails(String cardNr, String cardPin)
			throws GiftPlusProtocolException, GiftPlusStatusException
	{
		// szykowanie do wysyłki
		List<String> params = new ArrayList<String>();
		params.add(String.format("%s=%s", "method", "getCardDetails"));
		params.add(String.format("%s=%s", "cardNr", cardNr));
		params.add(cardPin == null || cardPin.length() <= 0 ? new String() : String.format("%s=%s", "pin", cardPin));

		// podpis: skrót MD5 z parametrów, tokenu i klucza
		String token = getToken();
		String secure = md5Hex(cardNr, cardPin, token, secretKey);

		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		headers.add(new HttpHeader("secure", secure));
		headers.add(new HttpHeader("version", "0.9"));
		headers.add(new HttpHeader("token", token));
		XmlNode2 node = sendRequest("getCardDetails", params, headers);
		GiftPlusResponse2 result = new GiftPlusResponse2(node);

		if (result.status.equals("success"))
			return result;
		else
			throw new GiftPlusStatusException(result.errorCode, getErrorMessage(result.errorCode));
	}

	void cancelTransaction(String payId)
			throws GiftPlusProtocolException, GiftPlusStatusException
	{
		// szykowanie do wysyłki
		List<String> params = new ArrayList<String>();
		params.add(String.format("%s=%s", "method", "cancelTransaction"));
		params.add(String.format("%s=%s", "transNr", payId));

		// podpis: skrót MD5 z parametrów, tokenu i klucza
		String token = getToken();
		// A cancellation signs only the transaction number, the token and the key.
		String secure = md5Hex(payId, token, secretKey);

		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		headers.add(new HttpHeader("secure", secure));
		headers.add(new HttpHeader("version", "0.9"));
		headers.add(new HttpHeader("token", token));
		XmlNode2 node = sendRequest("cancelTransaction", params, headers);
		GiftPlusResponse2 result = new GiftPlusResponse2(node);

		if (result.status.equals("success"))
			return;
		else
			throw new GiftPlusStatusException(result.errorCode, getErrorMessage(result.errorCode));
	}

	/**
	 * Only the version header is sent here, with no signature; because every operation calls this
	 * first, each operation costs two HTTP round trips.
	 */
	private String getToken()
			throws GiftPlusProtocolException, GiftPlusStatusException
	{
		List<String> params = new ArrayList<String>();
		params.add(String.format("%s=%s", "method", "getToken"));

		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		headers.add(new HttpHeader("version", "0.9"));
		XmlNode2 node = sendRequest("getToken", params, headers);
		GiftPlusResponse2 result = new GiftPlusResponse2(node);

		if (result.status.equals("success"))
			return result.token;
		else
			throw new GiftPlusStatusException(result.errorCode, getErrorMessage(result.errorCode));
	}

	/**
	 * Null arguments are skipped, the rest are joined and encoded with the platform default
	 * charset, and the 16-byte MD5 digest becomes 32 lowercase hex characters.
	 */
	private String md5Hex(String... args)
			throws GiftPlusProtocolException
	{
		try
		{
			String values = new String();
			for (String value : args)
			{
				if (value != null)
					values += value;
			}

			// getInstance may throw NoSuchAlgorithmException, which the catch below wraps with any
			// other failure.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] byteData = md.digest(values.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++)
			{
				// OR-ing 0x100 always yields three hex digits, so substring(1, 3) keeps two with a
				// leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
				sb.append(Integer.toHexString((byteData[i] & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();

		} catch (Exception e)
		{
			throw new GiftPlusProtocolException("Błąd podczas generowania kodu transakcji", e);
		}
	}

	/**
	 * Converts the lists to the arrays postForm takes and wraps timeouts and XML errors, keeping
	 * the original as the cause so GiftPlusException.getErrorKind can classify them.
	 */
	private XmlNode2 sendRequest(
			String method,
			List<String> params, List<HttpHeader> headers)
			throws GiftPlusProtocolException
	{
		try
		{
			String[] paramsArray = params.toArray(new String[params.size()]);
			HttpHeader[] headersArray = headers.toArray(new HttpHeader[headers.size()]);
			XmlNode2 root = client.postForm(paramsArray, headersArray);
			return parseResponse(root, method);
		} catch (SocketTimeoutException ex)
		{
			throw new GiftPlusProtocolException(ex.getMessage(), ex);
		} catch (XmlException ex)
		{
			throw new GiftPlusProtocolException(ex.getMessage(), ex);
		}
	}

	// wyciąga / interpretuje właściwy wynik
	private XmlNode2 parseResponse(XmlNode2 node, String name)
			throws GiftPlusProtocolException
	{
		try
		{
			// A missing child raises NoSuchFieldException; it is kept as the cause, which
			// getErrorKind reports as the XML kind.
			return node.getChild(name);
		} catch (NoSuchFieldException ex)
		{
			throw new GiftPlusProtocolException("Nieprawidłowa struktura odpowiedzi serwera", ex);
		}
	}

	/**
	 * Maps server error codes to user-facing Polish messages; any code not listed, including 0
	 * when no errorCode element arrived, gets the default text.
	 */
	String getErrorMessage(int errorCode)
	{
		String result;

		switch (errorCode)
		{
			case 1:
				result = "Transakcja wykonana prawidłowo.";
				break;
			case 100:
				result = "Transakcja anulowana.";
				break;
			case 101:
				result = "Transakcja błędna.";
				break;
			case 102:
				result = "Transakcja niedozwolona.";
				break;
			case 103:
				result = "Błędna kwota transakcji.";
				break;
			case 170:
				result = "Błąd ogólny.";
				break;
			case 200:
				result = "Zerowe saldo na karcie. Transakcja nie została przeprowadzona prawidłowo.";
				break;
			case 201:
				result = "Status tylko dla operacji płatności. Liczba dozwolonych transakcji została przekroczona. Transakcja nie została przeprowadzona prawidłowo.";
				break;
			case 202:
				result = "Saldo nie pokrywa należności.";
				break;
			case 601:
				result = "Brak lub błędne parametry przesłane w nagłówku.";
				break;
			case 602:
				result = "Brak lub błędna metoda.";
				break;
			case 700:
				result = "Karta nieaktywna. Transakcja nie została przeprowadzona prawidłowo.";
				break;
			case 701:
				result = "Status tylko dla operacji aktywacji. Próba aktywacji karty już aktywowanej.";
				break;
			case 702:
				result = "Karta anulowana.";
				break;
			case 703:
				result = "Błędny PIN.";
				break;
			case 800:
				result = "Przekroczony termin ważności karty.";
				break;
			case 801:
				result = "Karta oczekuje na aktywację w wyznaczonym terminie (aktywacja z opóźnieniem).";
				break;
			case 997:
				result = "W systemie nie istnieje transakcja o podanym numerze.";
				break;
			case 999:
				result = "W systemie nie istnieje karta o podanym numerze. Transakcja nie została przeprowadzona prawidłowo.";
				break;
			default:
				result = "Nieznany kod odpowiedźi";
				break;
		}

		return result;
	}
}
