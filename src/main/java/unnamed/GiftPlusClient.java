/*
 * Talks to the gift-card server through HTTP form posts that return XML. Every public operation
 * first performs a separate getToken request, then builds name=value form fields, an MD5 signature
 * over its arguments plus the token and the configured secure key, and three headers carrying
 * signature, protocol version and token. sendRequest posts the form and picks out the XML element
 * named after the method; the response object parses it, and any status other than success becomes
 * a status exception carrying the error code and a Polish text from getStatusMessage.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

class GiftPlusClient {

    private final XmlHttpClient client;
    /**
     * Shared secret appended last to every signature base; it is not itself put into the form or
     * headers.
     */
    private final String secureKey;

    GiftPlusClient(
            String hostAddress,
            String secureKey,
            int connectTimeout,
            int readTimeout,
            Logger2 logger) throws CardServiceException {
        
        this.secureKey = secureKey;
        
        try {
            // Built once and reused by every request of this client.
            this.client = new XmlHttpClient(
                    hostAddress,
                    connectTimeout,
                    readTimeout,
                    null,
                    null,
                    new String [] {},
                    logger,
                    new DefaultXmlHandlerFactory());
        } catch (XmlException e) {
            throw new CardServiceException(
                    "GiftPlus: błąd uruchomienia klienta komunikacyjnego", e);
        }
    }

    GiftPlusResponse recharge(String cardNr, String pin, String value, String shopId, String recNr, String userId)
            throws CardServiceException, GiftPlusStatusException {
        
        List<String> params = new ArrayList<String>();
        params.add(String.format("%s=%s", "method", "recharge"));
        params.add(String.format("%s=%s", "cardNr", cardNr));
        // With no PIN an empty string is added in place of the pin field.
        params.add((pin != null && pin.length() > 0) 
                ? String.format("%s=%s", "pin", pin): new String());
        params.add(String.format("%s=%s", "value", value));
        params.add(String.format("%s=%s", "shopId", shopId));
        params.add(String.format("%s=%s", "recNr", recNr));
        params.add(String.format("%s=%s", "userId", userId));
        
        // A fresh token is fetched per call, so each operation makes two requests; failing to get
        // a token aborts before the operation itself is sent.
        String token = getToken();
        // Argument order fixes the signature base: card 12, no PIN and value 5.00 start it as
        // 125.00, followed by shop, receipt, user, token and key.
        String secureHash = computeHash(cardNr, pin, value, shopId, recNr, userId, token, secureKey);
        
        List<HttpHeader> headers = new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("secure", secureHash));
        // Version 0.9 is sent on every request, including getToken.
        headers.add(new HttpHeader("version", "0.9"));
        headers.add(new HttpHeader("token", token));
        
        XmlNode2 root = sendRequest("recharge", params, headers);
        
        GiftPlusResponse response = new GiftPlusResponse(root);
        
        // A reply with no status element leaves status null, and this comparison then throws
        // NullPointerException.
        if(response.status.equals("success")) {
            return response;
        } else {
            // errorCode stays 0 when the reply omits it, and 0 maps to the unknown-code text.
            throw new GiftPlusStatusException(
                    response.errorCode, 
                    getStatusMessage(response.errorCode));
        }
    }
    
    GiftPlusResponse activate(String cardNr, String pin, String value, String shopId, String recNr, String userId)
            throws CardServiceException, GiftPlusStatusException {
        
        List<String> params = new ArrayList<String>();
        params.add(String.format("%s=%s", "method", "activate"));
        params.add(String.format("%s=%s", "cardNr", cardNr));
        params.add((pin != null && pin.length() > 0)
                ? String.format("%s=%s", "pin", pin) : new String());
        params.add(String.format("%s=%s", "value", value));
        params.add(String.format("%s=%s", "shopId", shopId));
        params.add(String.format("%s=%s", "recNr", recNr));
        params.add(String.format("%s=%s", "userId", userId));
        
        String token = getToken();
        String secureHash = computeHash(cardNr, pin, value, shopId, recNr, userId, token, secureKey);
        
        List<HttpHeader> headers = new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("secure", secureHash));
        headers.add(new HttpHeader("version", "0.9"));
        headers.add(new HttpHeader("token", token));
        
        XmlNode2 root = sendRequest("activate", params, headers);
        
        GiftPlusResponse response = new GiftPlusResponse(root);
        
        if(response.status.equals("success")) {
            return response;
        } else {
            throw new GiftPlusStatusException(
                    response.errorCode, 
                    getStatusMessage(response.errorCode));
        }
    }
    
    GiftPlusResponse getCardDetails(String cardNr, String pin)
            throws CardServiceException, GiftPlusStatusException {
        
        List<String> params = new ArrayList<String>();
        params.add(String.format("%s=%s", "method", "getCardDetails"));
        params.add(String.format("%s=%s", "cardNr", cardNr));
        params.add((pin != null && pin.length() > 0)
                ? String.format("%s=%s", "pin", pin) : new String());
        
        String token = getToken();
        // The signature base here is only card, PIN, token and key.
        String secureHash = computeHash(cardNr, pin, token, secureKey);
        
        List<HttpHeader> headers = new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("secure", secureHash));
        headers.add(new HttpHeader("version", "0.9"));
        headers.add(new HttpHeader("token", token));
        
        XmlNode2 root = sendRequest("getCardDetails", params, headers);
        
        GiftPlusResponse response = new GiftPlusResponse(root);
        
        if(response.status.equals("success")) {
            return response;
        } else {
            throw new GiftPlusStatusException(
                    response.errorCode, 
                    getStatusMessage(response.errorCode));
        }
    }
    
    void cancelTransaction(String transNr)
            throws CardServiceException, GiftPlusStatusException {
        
        List<String> params = new ArrayList<String>();
        params.add(String.format("%s=%s", "method", "cancelTransaction"));
        params.add(String.format("%s=%s", "transNr", transNr));
        
        String token = getToken();
        // The signature covers just the transaction number, token and key.
        String secureHash = computeHash(transNr, token, secureKey);
        
        List<HttpHeader> headers = new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("secure", secureHash));
        headers.add(new HttpHeader("version", "0.9"));
        headers.add(new HttpHeader("token", token));
        
        XmlNode2 root = sendRequest("cancelTransaction", params, headers);
        
        GiftPlusResponse response = new GiftPlusResponse(root);
        
        if(response.status.equals("success")) {
            return;
        } else {
            throw new GiftPlusStatusException(
                    response.errorCode, 
                    getStatusMessage(response.errorCode));
        }
    }
    
    /**
     * The only request sent without the secure and token headers, since the token is what it
     * fetches.
     */
    private String getToken()
            throws CardServiceException, GiftPlusStatusException {
        
        List<String> params = new ArrayList<String>();
        params.add(String.format("%s=%s", "method", "getToken"));
        
        List<HttpHeader> headers = new ArrayList<HttpHeader>();
        headers.add(new HttpHeader("version", "0.9"));
        
        XmlNode2 root = sendRequest("getToken", params, headers);
        
        GiftPlusResponse response = new GiftPlusResponse(root);
        
        if(response.status.equals("success")) {
            // A success without a token element returns null, which computeHash then skips.
            return response.token;
        } else {
            throw new GiftPlusStatusException(
                    response.errorCode, 
                    getStatusMessage(response.errorCode));
        }
    }
    
    private String computeHash(String... values) throws CardServiceException {
        
        try {
            
            // Nulls are skipped and values are joined with no separator between them.
            String hashBase = new String();
            
            for (String value : values) {
                if(value != null) {
                    hashBase += value;
                }
            }
        
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which decides the bytes for any
            // non-ASCII text.
            byte[] mdbytes = digest.digest(hashBase.getBytes());

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // OR-ing with 0x100 forces three hex digits and substring keeps the last two, so
                // byte 0x0A becomes 10a and then 0a; the 16 digest bytes give 32 lowercase hex
                // characters.
                sb.append(Integer.toHexString((mdbytes[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
            
        } catch (Exception e) {
            // An unavailable MD5 algorithm or any other error surfaces as a CardServiceException.
            throw new CardServiceException(
                    "Błąd podczas generowania kodu transakcji", e);
        }
    }
    
    private XmlNode2 sendRequest(
            String method, List<String> params, List<HttpHeader> headers) 
            throws CardServiceException {
        
        try {
            
            // Timeouts and XML errors are rethrown below as CardServiceException with the original
            // cause.
            String [] paramsArray = params.toArray(new String [params.size()]);
            HttpHeader [] headersList = headers.toArray(new HttpHeader [headers.size()]);
            XmlNode2 response = client.postForm(paramsArray, headersList);
            return parseResponse(response, method);
            
        } catch (SocketTimeoutException e) {
            throw new CardServiceException(
                    e.getMessage(), e);
        } catch (XmlException ex) {
            throw new CardServiceException(
                    ex.getMessage(), ex);
        }
    }
    
    private XmlNode2 parseResponse(XmlNode2 root, String method) throws CardServiceException {
        try {
            // The reply must contain an element named after the method, such as getToken;
            // otherwise NoSuchFieldException becomes a CardServiceException.
            return root.getChild(method);
        } catch (NoSuchFieldException e) {
            throw new CardServiceException(
                    "Nieprawidłowa struktura odpowiedzi serwera", e);
        }
    }
    
    /**
     * Maps server error codes to operator-facing Polish texts; any code not listed returns a
     * generic unknown-code text.
     */
    private String getStatusMessage(int code) {
        switch (code) {
            case 170: return "Błąd ogólny.";
            case 100: return "Transakcja anulowana.";
            case 101: return "Transakcja błędna.";
            case 102: return "Transakcja niedozwolona.";
            case 103: return "Błędna kwota transakcji.";
            case 200: return "Zerowe saldo na karcie. Transakcja nie została przeprowadzona prawidłowo.";
            case 202: return "Saldo nie pokrywa należności.";
            case 201: return "Status tylko dla operacji płatności. Liczba dozwolonych transakcji została " +
                             "przekroczona. Transakcja nie została przeprowadzona prawidłowo.";
            case 701: return "Status tylko dla operacji aktywacji. Próba aktywacji karty już aktywowanej.";
            case 702: return "Karta anulowana.";
            case 703: return "Błędny PIN.";
            case 800: return "Przekroczony termin ważności karty.";
            case 801: return "Karta oczekuje na aktywację w wyznaczonym terminie (aktywacja z opóźnieniem).";
            case 700: return "Karta nieaktywna. Transakcja nie została przeprowadzona prawidłowo.";
            case 999: return "W systemie nie istnieje karta o podanym numerze. Transakcja nie została przeprowadzona prawidłowo.";
            case 997: return "W systemie nie istnieje transakcja o podanym numerze.";
            case 1: return "Transakcja wykonana prawidłowo.";
            case 601: return "Brak lub błędne parametry przesłane w nagłówku.";
            case 602: return "Brak lub błędna metoda.";
        }
        return "Nieznany kod odpowiedźi";
    }
}
