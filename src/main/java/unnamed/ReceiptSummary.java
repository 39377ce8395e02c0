/*
 * Turns one ReceiptItem5 into the preformatted strings of a receipt line: product name with a
 * marker for marked items, item code, five product labels, VAT text, value and quantity, discount
 * and a whole-number quantity. Everything is computed once in the constructor, and the getters
 * only return the stored strings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptSummary implements ReceiptLabels {
    public String getHeader() {
        return title;
    }

    /**
     * Lines are numbered 1 to 5 and map to values[0] through values[4]; any other number gives an
     * empty string instead of an exception.
     */
    public String getLineText(int n) {
        if ((n < 1) || (n > 5)) {
            return "";
        } else {
            return values[n - 1];
        }
    }

    public String getCashier() {
        return category;
    }

    public String getDate() {
        return amount;
    }

    public String getTime() {
        return balance;
    }

    public String getCustomerName() {
        return discount;
    }

    public String getType() {
        return netAmount;
    }

    public String getFooter() {
        return code;
    }

    public boolean isDuplicate() {
        return signed;
    }

    ReceiptSummary(SaleReceipt owner, ReceiptItem5 item) throws ReceiptException2 {
        super();
        this.owner = owner;
        title = null;
        code = null;
        values = new String[5];
        category = null;
        amount = null;
        balance = null;
        discount = null;
        netAmount = null;
        signed = false;
        // If the product or VAT lookup throws ReceiptException2, title and category become empty
        // while code and labels keep whatever was read before the failure.
        try {
            title = item.getProduct().getName();
            signed = item.isMarked();
            if (item.isMarked()) {
                title = "(S) " + title;
            }

            code = item.getCode();
            values[0] = item.getProduct().getLabel(1);
            values[1] = item.getProduct().getLabel(2);
            values[2] = item.getProduct().getLabel(3);
            values[3] = item.getProduct().getLabel(4);
            values[4] = item.getProduct().getLabel(5);
            category = item.getVat().getText();
        } catch (ReceiptException2 ex) {
            title = "";
            category = "";
        }
        // Returns show value and quantity negated, e.g. 12.50 becomes -12.50.
        if (item.isReturn()) {
            amount = item.getValue().negate().toStringFormatted("0.00");
            balance = item.getQuantity().negate().toStringFormatted("0.00");
        } else {
            amount = item.getValue().toStringFormatted("0.00");
            balance = item.getQuantity().toStringFormatted("0.00");
        }
        // In RATE mode, a positive rate on an item whose price equals its net amount prints the
        // rate with a percent sign, e.g. 5.00%; otherwise a differing price or a positive discount
        // amount prints that amount. VALUE mode prints the rule value, or base value minus value
        // when the rule value is zero, e.g. 20.00 minus 18.00 gives 2.00. Any other mode prints a
        // positive discount amount, and in every case "0.00" stays when no branch applies.
        discount = "0.00";
        if (item.getDiscountRule().getMode() == DiscountMode.RATE) {
            if (item.getDiscountRule().getValue().isPositive() && item.getPrice().compareTo(item.getNetAmount()) == 0) {
                String x = "";
                if (item.getDiscountRule().getValue().isPositive()) {
                    x = "%";
                }
                discount = item.getDiscountRule().getValue().toStringFormatted("0.00") + x;
            } else if (item.getPrice().compareTo(item.getNetAmount()) != 0 || item.getDiscountAmount().isPositive()) {
                discount = item.getDiscountAmount().toStringFormatted("0.00");
            }
        } else if (item.getDiscountRule().getMode() == DiscountMode.VALUE) {
            INumber x = item.getDiscountRule().getValue();
            if (x.isZero()) {
                x = item.getBaseValue().subtract(item.getValue());
            }
            discount = x.toStringFormatted("0.00");
        } else if (item.getDiscountAmount().isPositive()) {
            discount = item.getDiscountAmount().toStringFormatted("0.00");
        }
        // The quantity is first printed with no decimal places, then parsed back and printed with
        // two, which keeps only its whole-number form, e.g. 3 becomes 3.00.
        netAmount = TNumbersFactory.createNumber(item.getQuantity().toStringFormattedNoTrailingZeros(0)).toStringFormatted("0.00");
    }

    final SaleReceipt owner;
    String title;
    String code;
    String[] values;
    String category;
    String amount;
    String balance;
    String discount;
    String netAmount;
    boolean signed;
}
