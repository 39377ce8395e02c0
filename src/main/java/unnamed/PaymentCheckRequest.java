/*
 * Builds a PaymentCheckRequest element that holds only the reference id of the payment to query.
 */
package unnamed;

public class PaymentCheckRequest {
  private XmlElement request = new XmlElement("PaymentCheckRequest", "");

  public PaymentCheckRequest(String refId) {
    this.request.createChild("refId", refId);
  }

  public XmlElement getRequest() {
    return this.request;
  }
}
