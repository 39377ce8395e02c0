/*
 * Wraps a payment check response and tells whether the payment is still processing.
 */
package unnamed;

public class PaymentCheckResponse extends ResponseBase {
  public PaymentCheckResponse(XmlNode2 r) {
    this.response = r;
  }

  public boolean isProcessing() {
    try {
      // Only the exact text "true" counts; a missing element gives "" and therefore false.
      if (!getPath(new String[]{"transaction", "processing"}).equals("true")) {
        return false;
      }
      return true;
    } catch (Exception e) {
    }
    return false;
  }
}
