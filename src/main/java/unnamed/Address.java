/*
 * Holds a person's name, street address, identity document and phone number for a payment, and
 * turns them into an XML element.
 */
package unnamed;

public class Address {
  public String name;
  public String street;
  public String houseNumber;
  public String flatNumber;
  public String postCode;
  public String city;
  public String idType;
  public String idNumber;
  public String phoneNumber;

  /**
   * The caller chooses the element name, so one class can serve under different tags. Each field
   * is passed to PaymentHelper.addIfPresent under a tag equal to its field name, in the order
   * shown.
   */
  public XmlElement toElement(String tag) {
    XmlElement e = new XmlElement(tag, "");
    PaymentHelper.addIfPresent(e, "name", this.name);
    PaymentHelper.addIfPresent(e, "street", this.street);
    PaymentHelper.addIfPresent(e, "houseNumber", this.houseNumber);
    PaymentHelper.addIfPresent(e, "flatNumber", this.flatNumber);
    PaymentHelper.addIfPresent(e, "postCode", this.postCode);
    PaymentHelper.addIfPresent(e, "city", this.city);
    PaymentHelper.addIfPresent(e, "idType", this.idType);
    PaymentHelper.addIfPresent(e, "idNumber", this.idNumber);
    PaymentHelper.addIfPresent(e, "phoneNumber", this.phoneNumber);
    return e;
  }
}
