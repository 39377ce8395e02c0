/*
 * Commit-payment response that also looks up named key/value properties of the transaction. It
 * returns an empty string when the name or the properties list is absent, or when any step fails.
 */
package unnamed;

public class PaymentCommitResponse extends ResponseBase {
  public PaymentCommitResponse(XmlNode2 r) {
    this.response = r;
  }

  public String getProperty(String name) {
    try {
      for (XmlNode2 n : this.response.getDescendant(new String[]{"transaction", "properties"}).getChildren()) {
        if (n.getChild("key").getText().equals(name)) {
          return n.getChild("value").getText();
        }
      }
    } catch (Exception e) {
    }
    return "";
  }
}
