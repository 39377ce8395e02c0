/*
 * Declares how a request is sent, with or without a key, returning a JSON object or throwing
 * LoyaltyException2.
 */
package unnamed;

public abstract interface LoyaltyApi
{
  public abstract JsonObject sendRequestWithKey(String request, String key)
    throws LoyaltyException2;

  public abstract JsonObject sendRequest(String request)
    throws LoyaltyException2;
}
