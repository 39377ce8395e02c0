/*
 * Holds the ZUS payment fields and turns them into a zusData element: the nip value, the payer
 * identifier and its type, the payment type, and the return and decision references.
 */
package unnamed;

public class ZusData {
  public String nip;
  public String identifierType;
  public String identifier;
  public String paymentType;
  public String zusReturn;
  public String returnNumber;
  public String decisionNumber;

  public XmlElement toElement() {
    XmlElement e = new XmlElement("zusData", "");
    // Each field goes to PaymentHelper.addIfPresent under a tag matching its field name.
    PaymentHelper.addIfPresent(e, "nip", this.nip);
    PaymentHelper.addIfPresent(e, "identifierType", this.identifierType);
    PaymentHelper.addIfPresent(e, "identifier", this.identifier);
    PaymentHelper.addIfPresent(e, "paymentType", this.paymentType);
    PaymentHelper.addIfPresent(e, "zusReturn", this.zusReturn);
    PaymentHelper.addIfPresent(e, "returnNumber", this.returnNumber);
    PaymentHelper.addIfPresent(e, "decisionNumber", this.decisionNumber);
    return e;
  }
}
