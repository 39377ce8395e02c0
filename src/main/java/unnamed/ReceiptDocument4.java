/*
 * A receipt or invoice record that emitCoupon sends. toElement produces an unnamed container whose
 * children are copied into the request body. compareTo delegates to compareFields, which checks
 * card code, transaction id and receipt number ignoring case, then the amount. sysNo, receiptTime
 * and the invoice flag play no part in the comparison.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptDocument4 implements Comparable{

    private String cardCode = null;
    private String transUUID = null;
    private String receiptNo = null;
    private String sysNo = null;
    private CalendarDate receiptTime = null;
    private INumber amount = null;
    private boolean invoice = false;

    public ReceiptDocument4(String cardCode, String transUUID, String receiptNo, String sysNo,
                            CalendarDate receiptTime, INumber amount, boolean invoice)
    {
        this.cardCode = cardCode;
        this.transUUID = transUUID;
        this.receiptNo = receiptNo;
        this.sysNo = sysNo;
        this.receiptTime = receiptTime;
        this.amount = amount;
        this.invoice = invoice;
    }

    XmlElement toElement()
    {
        XmlElement doc = new XmlElement("", "");
        doc.addChild(new XmlElement("cardCode", cardCode));
        doc.addChild(new XmlElement("transUUID", transUUID));
        // The invoice flag chooses the docType text: "invoice" when set, "receipt" otherwise.
        if (invoice)
            doc.createChild("docType", "invoice");
        else
            doc.createChild("docType", "receipt");

        doc.addChild(new XmlElement("receiptNo", receiptNo));
        doc.addChild(new XmlElement("sysNo", sysNo));
        doc.addChild(new XmlElement("receiptTime", NodeReader.formatDate(receiptTime)));
        // The amount is formatted with two decimals, so 12.5 becomes "12.50". amount must be
        // non-null.
        doc.addChild(new XmlElement("nom", amount.toStringFormatted("0.00")));

        return doc;
    }

    /**
     * Returns 0 only when all four fields match and -1 otherwise, never a positive value. Two
     * differing records each compare as -1 against the other.
     */
    public int compareFields(ReceiptDocument4 another)
    {
        if (!cardCode.equalsIgnoreCase(another.cardCode))
            return -1;

        if (!transUUID.equalsIgnoreCase(another.transUUID))
            return -1;

        if (!receiptNo.equalsIgnoreCase(another.receiptNo))
            return -1;

        if (amount.compareTo(another.amount) != 0)
            return -1;

        return 0;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a ReceiptDocument4 throws ClassCastException.
        return this.compareFields((ReceiptDocument4) other);
    }
}
