/*
 * Builds a PaymentCancelRequest element whose only child is the reference id of the payment to
 * cancel.
 */
package unnamed;

public class PaymentCancelRequest {
  private XmlElement request = new XmlElement("PaymentCancelRequest", "");

  public PaymentCancelRequest(String refId) {
    this.request.createChild("refId", refId);
  }

  public XmlElement getRequest() {
    return this.request;
  }
}
