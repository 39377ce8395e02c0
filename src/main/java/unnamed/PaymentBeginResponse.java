/*
 * Reads the fields of a begin-payment response: amounts, subject, issuer and payment ids, fee,
 * named properties and any transaction field. A missing path gives an empty string rather than an
 * exception, and numeric values are built from that text.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentBeginResponse extends ResponseBase {
    public PaymentBeginResponse(XmlNode2 r) {
        this.response = r;
    }

    public String getAmountMin(int idx) {
        try {
            // Takes the idx-th child of transaction/amountsMin. A missing path gives "", but an
            // index beyond the children is not caught.
            return this.response.getDescendant(new String[]{"transaction", "amountsMin"}).getChildren()[idx].getText();
        } catch (NoSuchFieldException e) {
        }
        return "";
    }

    public String getAmountMax(int idx)
    {
        try {
            return this.response.getDescendant(new String[]{"transaction", "amountsMax"}).getChildren()[idx].getText();
        } catch (NoSuchFieldException e) {
        }
        return "";
    }

    public INumber getTotalAmount() {
        // Unlike the other getters, the total amount comes from an attribute of the response root
        // through getField, not from the transaction element.
        return TNumbersFactory.createNumber(getField("totalAmount"));
    }

    public String getSubject() {
        return getPath(new String[]{"transaction", "subject"});
    }

    public String getIssuerName() {
        return getPath(new String[]{"transaction", "issuerFullData", "name"});
    }

    public String getPaymentId() {
        return getPath(new String[]{"transaction", "paymentId"});
    }

    public String getIssuerId() {
        return getPath(new String[]{"transaction", "issuerId"});
    }

    public int getAmountsNum() {
        String t = getPath(new String[]{"transaction", "amountsNum"});
        return StringUtils.toInt(t, 0);
    }

    public INumber getClientFee() {
        String t = getPath(new String[]{"transaction", "clientFee"});
        // A missing fee gives empty text, which is passed to the number factory as it is.
        return TNumbersFactory.createNumber(t);
    }

    public String getTransactionField(String tag) {
        return getPath(new String[]{"transaction", tag});
    }

    /**
     * Reads transaction/parent/tag; for example, parent issuerFullData and tag name give the
     * issuer's name.
     */
    public String getNestedField(String parent, String tag) {
        return getPath(new String[]{"transaction", parent, tag});
    }

    public String getProperty(String name) {
        try {
            // Properties are key/value child pairs; the first pair whose key text equals name
            // exactly supplies its value.
            for (XmlNode2 n : this.response.getDescendant(new String[]{"transaction", "properties"}).getChildren()) {
                if (n.getChild("key").getText().equals(name)) {
                    return n.getChild("value").getText();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
