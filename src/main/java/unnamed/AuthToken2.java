/*
 * Holds the value read under the "token" key of a JSON object through PosHelper.
 */
package unnamed;

public class AuthToken2 
{
  private String token;

  public AuthToken2(JsonObject data)
  {
     token = PosHelper.readStringOrNull(data, "token");
   }

  public String getToken() {
    return token;
  }
}
