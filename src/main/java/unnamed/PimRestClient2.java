/*
 * Wraps the PIM loyalty REST calls around one PimHttpClient and a session token kept in the
 * instance. sendTransaction and getCard first log in with the stored username and password when no
 * token is held, then pass the token with the request. login itself sends no token and replaces
 * the held one.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Klient API REST systemu lojalnościowego PIM: logowanie (/login), odczyt karty (/cards/) i
 * wysyłanie paragonów (/transactions). Zapytania wykonuje PimHttpClient.
 */
public class PimRestClient2 {

    private PimHttpClient httpClient;
    private String username;
    private String password;
    /**
     * Empty means not logged in; loginIfNeeded decides by its length.
     */
    private String token = "";

    public PimRestClient2(Logger2 logger, String hostname, String dataDir, String username, String password) {
        this.httpClient = new PimHttpClient(logger, hostname);
        this.username = username;
        this.password = password;
    }

    /**
     * Loguje do serwisu; otrzymany token autoryzuje kolejne zapytania.
     */
    public AuthToken2 login(LoginCredentials loginInfo) throws LoyaltyException, HttpStatusException {
        PimHttpResponse response = httpClient.request(HttpMethod.POST, "/login", loginInfo.buildQuery(), "");
        AuthToken2 result = new AuthToken2(response.getJson());
        // A response without a token leaves the field empty, so the next call tries to log in
        // again.
        this.token = (result.getToken() != null) ? result.getToken() : "";
        return result;
    }

    /**
     * Wysyła paragon do serwisu.
     */
    public void sendTransaction(ReceiptRequest rq) throws LoyaltyException, HttpStatusException {
        loginIfNeeded();
        httpClient.request(HttpMethod.POST, "/transactions", rq.buildQuery(), this.token);
    }

    /**
     * Odczytuje dane karty o podanym numerze.
     */
    public LoyaltyCard3 getCard(String cardNumber) throws LoyaltyException, HttpStatusException {
        loginIfNeeded();
        try {
            // The card number is URL-encoded as UTF-8 so that spaces or slashes cannot change the
            // path; for example, "12 34" becomes /cards/12+34.
            PimHttpResponse response = httpClient.request(HttpMethod.GET, "/cards/" + URLEncoder.encode(cardNumber, "UTF-8"), "", this.token);
            return new LoyaltyCard3(response.getJson());
        } catch (UnsupportedEncodingException ex) {
            throw new LoyaltyException(ex.getMessage(), ex);
        }
    }

    private void loginIfNeeded() throws LoyaltyException, HttpStatusException {
        if (this.token.length() == 0) {
            login(new LoginCredentials(this.username, this.password));
        }
    }
}
