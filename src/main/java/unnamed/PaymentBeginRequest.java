/*
 * Request that starts a payment. Its element carries the transaction data through
 * PaymentHelper.addExtraData and, once it is set, the reference id.
 */
package unnamed;

public class PaymentBeginRequest {
  private Transaction transaction;
  private String refId;

  public XmlElement toElement() {
    XmlElement r = new XmlElement("PaymentBeginRequest", "");
    PaymentHelper.addExtraData(r, this.transaction);
    PaymentHelper.addIfPresent(r, "refId", this.refId);
    return r;
  }

  /**
   * Set from the first begin response so that the request can be resent for the same payment.
   */
  public void setRefId(String id) {
    this.refId = id;
  }

  public void setTransaction(Transaction pt) {
    this.transaction = pt;
  }
}
