/*
 * Builds the print data of an invoice issued for a receipt. The constructor sorts the receipt's
 * live items into invoice rows and container rows and fixes the container totals, while the other
 * getters read the ReceiptView, the Company and the two customer infos on each call. Payment
 * amount, term and date all depend on whether the receipt's getOwner2 date is null or falls on the
 * sale day. Seller, buyer and recipient views are new objects on every call, each holding this
 * instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InvoiceData implements InvoicePrintData {

    private ReceiptView receipt;
    private Company company;
    private String issuePlace;
    private List rows;
    private List issuedContainers;
    private List returnedContainers;
    private INumber issuedContainersValue;
    private INumber returnedContainersValue;
    private INumber containersBalance;
    private boolean duplicate;
    private CustomerInfo2 buyerInfo;
    private CustomerInfo2 recipientInfo;

    public InvoiceData(ReceiptView receipt, CustomerInfo2 buyerInfo, CustomerInfo2 recipientInfo, Company company, String issuePlace, boolean duplicate) {
        this.buyerInfo = buyerInfo;
        this.recipientInfo = recipientInfo;
        this.receipt = receipt;
        this.company = company;
        this.issuePlace = issuePlace;
        this.duplicate = duplicate;
        // Rows and container lists are filled once here, so items added to or deleted from the
        // receipt later do not change which rows exist, while the totals by VAT rate are read anew
        // on each call.
        rows = new ArrayList<>();
        // regular items become invoice rows; unreadable items are skipped
        for (int i = 0; i < this.receipt.getCount(); i++) {
            // Any exception while reading an item, including a failing getProduct, drops just that
            // item and the loop goes on.
            try {
                ReceiptItem5 item = this.receipt.getItemAt(i);
                if (!item.isDeleted() && !item.getProduct().isPackage()) {
                    rows.add(new InvoiceRow(this, item));
                }
            } catch (Exception e) {
            }
        }
        this.containersBalance = TNumbersFactory.ZERO;
        issuedContainersValue = TNumbersFactory.ZERO;
        returnedContainersValue = TNumbersFactory.ZERO;
        this.issuedContainers = new ArrayList<>();
        returnedContainers = new ArrayList<>();
        // containers are split into returned and issued ones, the balance is issued minus returned
        for (int i = 0; i < this.receipt.getCount(); i++) {
            try {
                ReceiptItem5 item = this.receipt.getItemAt(i);
                // Example: an issued container of 10 and a returned one of 4 give issued value 10,
                // returned value 4 and a balance of 6.
                if (!item.isDeleted() && item.getProduct().isPackage()) {
                    if (item.isReturn()) {
                        returnedContainersValue = returnedContainersValue.add(item.getAmount());
                        this.containersBalance = this.containersBalance.subtract(item.getAmount());
                        returnedContainers.add(new InvoicePaymentRow(this, item));
                    } else {
                        issuedContainersValue = issuedContainersValue.add(item.getAmount());
                        this.containersBalance = this.containersBalance.add(item.getAmount());
                        this.issuedContainers.add(new InvoicePaymentRow(this, item));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getTitle() {
        String string;
        // A reference comparison on the receipt type chooses the message-bundle key; any type
        // other than the two named ones gets the plain invoice title.
        if (receipt.getPrinterInfo() == ReceiptType.rrkFakturaDoParagonuZNIP) {
            string = Messages.getBundle().getString("TReceiptInvoiceData.Faktura_nr_z_nip");
        } else if (receipt.getPrinterInfo() == ReceiptType.rrkDlaOsobyFizycznej) {
            string = Messages.getBundle().getString("TReceiptInvoiceData.Faktura_dla_fizycznej");
        } else {
            string = Messages.getBundle().getString("TReceiptInvoiceData.Faktura_nr");
        }
        return string;
    }

    @Override
    public String getNumber() {
        return receipt.getName();
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public CalendarDate getIssueDate() {
        return receipt.getAmountDue();
    }

    @Override
    public CalendarDate getSaleDate() {
        return receipt.getAmountPaid();
    }

    @Override
    public String getReceiptNumbers() {
        String s = "";
        // Joins the names of the receipt lines with commas, e.g. lines named A and B give "A,B"; a
        // line that throws ReceiptException2 adds no name.
        for (int i = 0; i < receipt.getLineCount(); i++) {
            if (s.length() > 0) {
                s = s + ",";
            }
            try {
                s = s + receipt.getLineAt(i).getName();
            } catch (ReceiptException2 hy) {
            }
        }
        return s;
    }

    @Override
    public boolean isDuplicate() {
        return duplicate;
    }

    @Override
    public String getIssuePlace() {
        return issuePlace;
    }

    @Override
    public String getIssuerName() {
        return receipt.getOwner().getFirstName() + " " + receipt.getOwner().getLastName();
    }

    @Override
    public INumber getPaidAmount() {
        // Total minus net total is the fallback result, e.g. a total of 100 and a net total of 20
        // give 80.
        INumber number = receipt.getTotal().subtract(receipt.getNetTotal());
        // With no getOwner2 date, a non-zero paid total wins; a zero paid total is still returned
        // when exactly one payment exists and its form is a money transfer or other; in every
        // remaining case the difference above is used.
        if (receipt.getOwner2() == null) {
            if (receipt.getPaidTotal() != null && !receipt.getPaidTotal().isZero()) {
                return receipt.getPaidTotal();
            }
            if (receipt.getPaidTotal() != null && receipt.getPaidTotal().isZero() && receipt.getDiscounts().length == 1
                    && (receipt.getDiscounts()[0].getPaymentForm().getType() == PaymentFormType.MONEY_TRANSFER
                    || receipt.getDiscounts()[0].getPaymentForm().getType() == PaymentFormType.OTHER)) {
                return receipt.getPaidTotal();
            }
            return number;
        }
        // The dates are compared as dd.MM.yyyy text, so only the calendar day counts; the same day
        // gives the difference, any other day gives a non-zero paid total or else zero.
        if (receipt.getOwner2().format("dd.MM.yyyy").equalsIgnoreCase(receipt.getAmountPaid().format("dd.MM.yyyy"))) {
            return number;
        }
        if (receipt.getPaidTotal() != null && !receipt.getPaidTotal().isZero()) {
            return receipt.getPaidTotal();
        }
        return TNumbersFactory.ZERO;
    }

    /**
     * Whether the invoice's unit prices are gross: an invoice to a receipt is figured from the
     * receipt's gross prices (InvoiceRow works its net prices out of the gross ones), so it is.
     */
    @Override
    public boolean isGrossPrices() {
        return true;
    }

    /**
     * The receipt's total discount, which ReceiptView hands out through getSum.
     */
    @Override
    public INumber getDiscount() {
        return receipt.getSum();
    }

    @Override
    public INumber getAmountToPay() {
        return receipt.getTotal().subtract(receipt.getNetTotal());
    }

    @Override
    public PaymentTermType getPaymentTerm() {
        // Mirrors getPaidAmount: no getOwner2 date, or one on the sale day, means DAY; any other
        // date means TERM.
        if (receipt.getOwner2() == null) {
            return PaymentTermType.DAY;
        }
        if (receipt.getOwner2().format("dd.MM.yyyy").equalsIgnoreCase(receipt.getAmountPaid().format("dd.MM.yyyy"))) {
            return PaymentTermType.DAY;
        }
        return PaymentTermType.TERM;
    }

    @Override
    public SaleTotals[] getDocumentReferences() {
        try {
            // Any failure while reading the components is printed and yields an empty array.
            return receipt.getComponents();
        } catch (Exception e) {
            e.printStackTrace();
            return new SaleTotals[0];
        }
    }

    @Override
    public CalendarDate getPaymentDate() {
        // In the DAY cases the date of the first receipt line is used, or null when that line
        // cannot be read; otherwise the getOwner2 date itself is returned.
        if (receipt.getOwner2() == null) {
            try {
                return receipt.getLineAt(0).getDate();
            } catch (ReceiptException2 hy) {
                return null;
            }
        }
        if (receipt.getOwner2().format("dd.MM.yyyy").equalsIgnoreCase(receipt.getAmountPaid().format("dd.MM.yyyy"))) {
            try {
                return receipt.getLineAt(0).getDate();
            } catch (ReceiptException2 hy) {
                return null;
            }
        }
        return receipt.getOwner2();
    }

    @Override
    public String getPaymentsDescription() {
        String s = "";
        // Builds "name amount" pairs with amounts formatted as 0.00 and separated by "; ", e.g.
        // forms A of 50 and B of 20 give "A 50.00; B 20.00"; no payments give "".
        for (int i = 0; i < receipt.getDiscounts().length; i++) {
            PaymentFormValue payment = receipt.getDiscounts()[i];
            String withName = s + payment.getPaymentForm().getName();
            s = withName + " " + payment.getAmount().toStringFormatted("0.00");
            if (i != receipt.getDiscounts().length - 1) {
                s = s + "; ";
            }
        }
        return s;
    }

    @Override
    public ProductDataView getSeller() {
        return new InvoiceSeller(this, company);
    }

    @Override
    public ReceiptData6 getBuyer() {
        return new InvoiceSummary(this, receipt, buyerInfo);
    }

    @Override
    public ReceiptSnapshot getRecipient() {
        // no separate recipient when it is the buyer
        try {
            // The comparison needs both getCreatedAt and getModifiedAt to return a value; a null
            // there or any other failure is printed and also yields no recipient.
            if (receipt.getCreatedAt().getId().compareTo(receipt.getModifiedAt().getId()) == 0) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new InvoiceDueInfo(this, receipt, recipientInfo);
    }

    @Override
    public List getRows() {
        return rows;
    }

    @Override
    public List getIssuedContainers() {
        return issuedContainers;
    }

    @Override
    public INumber getIssuedContainersValue() {
        return issuedContainersValue;
    }

    @Override
    public List getReturnedContainers() {
        return returnedContainers;
    }

    @Override
    public INumber getReturnedContainersValue() {
        return returnedContainersValue;
    }

    @Override
    public VatRateAmounts[] getVatRates() {
        // Arrays.sort reorders the array returned by getCards in place, highest rate first, via
        // DescendingComparator.
        VatRateAmounts[] rates = receipt.getCards();
        Arrays.sort(rates, new DescendingComparator(this));
        return rates;
    }

    @Override
    public INumber getGrossTotal() {
        // Sums the gross amounts over all VAT rate entries of the receipt, giving zero when there
        // are none; getVatTotal and getNetTotal do the same for tax and net amounts.
        INumber number = TNumbersFactory.ZERO;
        VatRateAmounts[] rates = receipt.getCards();
        for (int i = 0; i < rates.length; i++) {
            number = number.add(rates[i].getGrossAmount());
        }
        return number;
    }

    @Override
    public INumber getVatTotal() {
        INumber number = TNumbersFactory.ZERO;
        VatRateAmounts[] rates = receipt.getCards();
        for (int i = 0; i < rates.length; i++) {
            number = number.add(rates[i].getTaxAmount());
        }
        return number;
    }

    @Override
    public INumber getNetTotal() {
        INumber number = TNumbersFactory.ZERO;
        VatRateAmounts[] rates = receipt.getCards();
        for (int i = 0; i < rates.length; i++) {
            number = number.add(rates[i].getNetAmount());
        }
        return number;
    }

    @Override
    public String getComment() {
        return receipt.getComment();
    }

    @Override
    public INumber getContainersBalance() {
        return containersBalance;
    }

    @Override
    public INumber getPaid() {
        return receipt.getGrossTotal();
    }

    @Override
    public INumber getAmountDue() {
        return receipt.getOriginalValue();
    }

    @Override
    public INumber getAmountDueWithContainers() {
        // Example: an original value of 100 and a container balance of 6 give 106; returned
        // containers lower the balance and so the result.
        return receipt.getOriginalValue().add(getContainersBalance());
    }

    @Override
    public String getAdditionalText() {
        return "";
    }

    @Override
    public INumber getAdvancePayment() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getRounding() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getBuyerStreet() {
        // Buyer street, house number and post code come from the summary info's code, name and
        // description, the same fields the buyer and recipient views report as driver,
        // registration number and mileage.
        return receipt.getSummaryInfo().getCode();
    }

    @Override
    public String getBuyerHouseNumber() {
        return receipt.getSummaryInfo().getName();
    }

    @Override
    public String getBuyerPostCode() {
        return receipt.getSummaryInfo().getDescription();
    }

    @Override
    public String getReceiptReferences() {
        String s = "";
        for (int i = 0; i < receipt.getLineCount(); i++) {
            try {
                // Lines with blank print text are skipped, and the untrimmed text is appended, so
                // "A" and " B " become "A, B ".
                if (receipt.getLineAt(i).getPrintText().trim().length() > 0) {
                    if (s.length() > 0) {
                        s = s + ",";
                    }
                    s = s + receipt.getLineAt(i).getPrintText();
                }
            } catch (ReceiptException2 hy) {
            }
        }
        return s;
    }

    /**
     * The distinct non-blank GTU groups of the invoice rows' products, joined with "," (as the
     * invoice print fields list them); an item that cannot be read adds nothing.
     */
    @Override
    public String getGtuGroups() {
        // The insertion-ordered set keeps first-seen order and drops repeats, e.g. groups A, B, A
        // give "A,B".
        LinkedHashSet<String> groups = new LinkedHashSet<>();
        for (int i = 0; i < this.receipt.getCount(); i++) {
            try {
                ReceiptItem5 item = this.receipt.getItemAt(i);
                if (!item.isDeleted() && !item.getProduct().isPackage()) {
                    String group = item.getProduct().getGtuGroup();
                    if (group != null && group.trim().length() > 0) {
                        groups.add(group);
                    }
                }
            } catch (Exception e) {
            }
        }
        return String.join(",", groups);
    }

    @Override
    public String getFooterText() {
        return "";
    }

    @Override
    public Value2 getIdentifier() {
        return receipt.getCode();
    }
}
