/*
 * Reads a token and a crypto key from a JSON object once, at construction, and exposes both
 * read-only.
 */
package unnamed;

public class Credentials
{
	private String token = "";
	private String cryptoKey = "";
	
	public Credentials(JsonObject jsonObj)
	{
		token = jsonObj.getString("token");
		cryptoKey = jsonObj.getString("crypto_key");
	}
	
	public String getToken()
	{
		return token;
	}
	
	public String getCryptoKey()
	{
		return cryptoKey;
	}
}
