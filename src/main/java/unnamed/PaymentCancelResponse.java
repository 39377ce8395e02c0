/*
 * Cancel-payment response that exposes only the common status, error code and reference id.
 */
package unnamed;

public class PaymentCancelResponse extends ResponseBase {
  public PaymentCancelResponse(XmlNode2 r) {
    this.response = r;
  }
}
