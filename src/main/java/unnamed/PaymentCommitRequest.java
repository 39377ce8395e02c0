/*
 * Builds a PaymentCommitRequest element whose only child is the reference id of the payment to
 * confirm.
 */
package unnamed;

public class PaymentCommitRequest {
  private XmlElement request = new XmlElement("PaymentCommitRequest", "");

  public PaymentCommitRequest(String refId) {
    this.request.createChild("refId", refId);
  }

  public XmlElement getRequest() {
    return this.request;
  }
}
