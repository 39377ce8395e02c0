/*
 * Holds one payment's data as sent to Payland, filled in by PaymentService2.pay and from the begin
 * response, and turns it into a transaction element.
 */
package unnamed;

import java.util.List;

public class Transaction {
  public String bankAccount;
  public String code;
  public String paymentId;
  public String subject;
  public String issuerId;
  public List amounts;
  public Address clientData;
  public Address issuerFullData;
  public int txType;
  public ZusData zusData;
  public TaxOfficeData usData;

  public XmlElement toElement() {
    XmlElement e = new XmlElement("transaction", "");
    PaymentHelper.addIfPresent(e, "bankAccount", this.bankAccount);
    PaymentHelper.addIfPresent(e, "code", this.code);
    PaymentHelper.addIfPresent(e, "paymentId", this.paymentId);
    PaymentHelper.addIfPresent(e, "subject", this.subject);
    PaymentHelper.addIfPresent(e, "issuerId", this.issuerId);
    // txType is a primitive and never null, so its decimal text is always passed, for example "9"
    // for a ZUS payment.
    PaymentHelper.addIfPresent(e, "txType", Integer.toString(this.txType));

    // Amounts, both address blocks, and the ZUS and tax office data go through helpers that
    // receive these objects, which may be null.
    PaymentHelper.addAmounts(e, "amounts", "Amount", this.amounts);
    PaymentHelper.addClientData(e, "clientData", this.clientData);
    PaymentHelper.addClientData(e, "issuerFullData", this.issuerFullData);

    PaymentHelper.addZusData(e, this.zusData);
    PaymentHelper.addUsData(e, this.usData);

    return e;
  }
}
