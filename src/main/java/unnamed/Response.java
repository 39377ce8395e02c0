/*
 * Holds a reply body; a null body becomes an empty body element, so body is never null.
 */
package unnamed;

public class Response {

  public final XmlNode2 body;

  public Response(XmlNode2 body) {
    if (body == null) {
      this.body = new XmlElement("body", "");
    } else {
      this.body = body;
    }
  }
}
