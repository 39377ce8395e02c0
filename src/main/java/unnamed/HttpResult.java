/*
 * Status code and body text from XmlHttpClient.executeRequest, plus the client that produced it.
 */
package unnamed;

public class HttpResult {
   public final String body;
   public final int statusCode;
   final XmlHttpClient client;

   HttpResult(XmlHttpClient client, int statusCode, String body) {
      this.client = client;
      this.statusCode = statusCode;
      this.body = body;
   }
}
