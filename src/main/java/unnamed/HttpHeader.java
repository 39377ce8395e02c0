/*
 * Name and value that XmlHttpClient sets as an extra request property.
 */
package unnamed;

public class HttpHeader {
   final String name;
   final String value;

   public HttpHeader(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
