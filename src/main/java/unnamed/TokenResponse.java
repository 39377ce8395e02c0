/*
 * Reads a token and a crypto key, either of which can be null, plus a Seller built from the nested
 * location_data object of response JSON.
 */
package unnamed;

///  Token, crypto key and location data. 
public class TokenResponse {

    private String token;
    private String cryptoKey;
    private Seller locationData;


    public TokenResponse(JsonObject em) {
        token = PosHelper.readStringOrNull(em, "token");
        cryptoKey = PosHelper.readStringOrNull(em, "crypto_key");
        locationData = new Seller(em.getJsonObject("location_data"));
    }

    public String getToken() {
        return token;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public Seller getLocationData() {
        return locationData;
    }


}
