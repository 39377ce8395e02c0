package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A receipt collected for a non-fiscal printer (FiscalPrinterOnNonFiscal): the header data given
 * when it is opened, the sale lines, the packaging and service lines, and the closing
 * amount, discount, payments and extra lines. As a DataSource6 it gives the FiscalReceipt print
 * template these values under the section and field names of the other receipt print data
 * (ReceiptPrintData, ReceiptTemplateData2): keys "section_field" and "section_row_field".
 */
public class NonFiscalReceipt implements Receipt15, DataSource6 {

    /**
     * Discount mode of receipts printed this way, the same as the printers' base default.
     */
    static final DiscountMode3 defaultMode = DiscountMode3.DISCOUNT_IN_VALUE_1;

    final Company seller;
    final Cashier operator;
    final String header;
    final String paymentData;
    final boolean alreadyPaid;
    final AirTicket flightInfo;
    final String[] addLines;
    final boolean printLineDiscount;
    final boolean vatLetterOnReceipt;
    final boolean isDomesticCurrency;

    /** Sale lines. */
    protected final List netUnitPrice = new ArrayList();
    /** Packaging lines, and services with a non-negative net total (ReceiptItemMapper). */
    protected final List payload = new ArrayList();
    /** Packaging lines without tax, and services with a negative net total (ReceiptItemMapper). */
    protected final List baseNetPrice = new ArrayList();
    /** Amounts per tax rate. */
    protected final List baseGrossPrice = new ArrayList();
    /** Set once a line with a non-zero quantity is on the receipt. */
    protected boolean vatNet = false;

    INumber amount;
    Discount3 discount;
    Payment4[] payments;
    ReceiptExtra[] extraLines;

    public NonFiscalReceipt(Company seller, Cashier operator, String header, String paymentData, boolean alreadyPaid, AirTicket flightInfo, String[] addLines, boolean printLineDiscount, boolean vatLetterOnReceipt, boolean isDomesticCurrency) {
        this.seller = seller;
        this.operator = operator;
        this.header = header;
        this.paymentData = paymentData;
        this.alreadyPaid = alreadyPaid;
        this.flightInfo = flightInfo;
        this.addLines = addLines;
        this.printLineDiscount = printLineDiscount;
        this.vatLetterOnReceipt = vatLetterOnReceipt;
        this.isDomesticCurrency = isDomesticCurrency;
    }

    void addSaleLine(String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount) {
        if (!quantity.isZero()) {
            vatNet = true;
        }
        netUnitPrice.add(new NonFiscalSaleLine(this, name, unit, vat, price, quantity, discount));
    }

    /**
     * Removes the first sale line with this name, unit, rate, price and quantity (the discount is
     * not compared); nothing is removed when none matches.
     */
    void removeSaleLine(String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount) {
        for (int n = 0; n < netUnitPrice.size(); ++n) {
            if (((NonFiscalSaleLine) netUnitPrice.get(n)).matches(name, unit, vat, price, quantity)) {
                netUnitPrice.remove(n);
                return;
            }
        }
    }

    void addPackaging(String code, INumber count, INumber price, Discount3 discount) {
        payload.add(new NumericParameter(this, code, count, price, discount));
    }

    void addPackagingWithoutTax(String code, INumber count, INumber price) {
        baseNetPrice.add(new NumericParameter(this, code, count, price, null));
    }

    void finishReceipt(INumber amount, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) {
        this.amount = amount;
        this.discount = discount;
        this.payments = payments;
        this.extraLines = extraLines;
    }

    private static final String generalTab = "ds_General";
    private static final String shopNameTab = "ds_ShopName";
    private static final String descriptionTab = "ds_AdditionalDescription";
    private static final String productTable = "ds_ProductTable";
    private static final String packageTable = "ds_PackageTable";

    /** The receipt's current values by key; rebuilt on each read, as lines may still change. */
    private HashMap values() {
        HashMap values = new HashMap();
        if (seller != null) {
            values.put(generalTab + "_uf_ShopName", seller.getName().replace("\n", " "));
            values.put(generalTab + "_uf_ShopStreet", seller.getAddressLine());
            values.put(generalTab + "_uf_ShopPostalCode", seller.getZipCode());
            values.put(generalTab + "_uf_ShopCity", seller.getCity());
            values.put(generalTab + "_uf_ShopNip", seller.getNip());
            values.put(generalTab + "_uf_ShopAddress", seller.getAddressLine() + ", " + seller.getCityLine());
            String[] shopNameLines = StringUtils.splitToLines(seller.getName(), 40);
            for (int line = 0; line < shopNameLines.length; line++) {
                values.put(shopNameTab + "_" + line + "_uf_ShopName", shopNameLines[line]);
            }
        }
        if (operator != null) {
            // The cashier's full name, as the printers print it in their full-name mode.
            values.put(generalTab + "_uf_DocRightCashierName",
                    operator.getSubtitle().length() != 0 ? operator.getSubtitle() + " " + operator.getFooter() : operator.getFooter());
        }
        values.put(generalTab + "_uf_DocDate", DateFactory.now().format2("dd.MM.yyyy"));
        values.put(generalTab + "_uf_DocDateOfSale", DateFactory.now().format2("dd.MM.yyyy"));
        if (header != null && header.length() > 0) {
            values.put(descriptionTab + "_uf_Description", header);
        }
        if (discount != null && !discount.getValue().isZero()) {
            values.put(generalTab + "_uf_DiscountTitle", "Rabat:");
            values.put(generalTab + "_uf_DiscountValue", discount.getValue().abs().toStringFormatted("0.00"));
            values.put(generalTab + "_uf_DiscountCurrenct", "zł");
        }
        if (amount != null) {
            values.put(generalTab + "_uf_DocValueTotal", amount.toStringFormatted("0.00"));
            values.put(generalTab + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText(amount));
        }
        INumber sum = TNumbersFactory.ZERO;
        for (int i = 0; i < netUnitPrice.size(); i++) {
            NonFiscalSaleLine line = (NonFiscalSaleLine) netUnitPrice.get(i);
            INumber lineAmount = line.price.multiply(line.quantity).round(2);
            values.put(productTable + "_" + i + "_if_LineLp", Integer.toString(i + 1));
            values.put(productTable + "_" + i + "_if_LineProductName", line.name);
            values.put(productTable + "_" + i + "_if_LineUnitName", line.unit);
            values.put(productTable + "_" + i + "_if_LineQuantity", line.quantity.toStringFormattedNoTrailingZeros(3));
            values.put(productTable + "_" + i + "_if_LinePriceBrt", line.price.toStringFormatted("0.00"));
            values.put(productTable + "_" + i + "_if_LineAmountBrt", lineAmount.toStringFormatted("0.00"));
            sum = sum.add(lineAmount);
        }
        values.put(productTable + "_0_uf_SumLinesBrt", sum.toStringFormatted("0.00"));
        for (int i = 0; i < payload.size(); i++) {
            // NumericParameter keeps the packaging code, count and price (addPackaging).
            NumericParameter line = (NumericParameter) payload.get(i);
            values.put(packageTable + "_" + i + "_if_PackageLp", Integer.toString(i + 1));
            values.put(packageTable + "_" + i + "_if_PackageName", line.name);
            values.put(packageTable + "_" + i + "_if_PackagePrice", line.maxValue.toStringFormatted("0.00"));
            values.put(packageTable + "_" + i + "_if_PackageOutQuantity", line.minValue.toStringFormattedNoTrailingZeros(3));
            values.put(packageTable + "_" + i + "_if_PackageOutAmount", line.maxValue.multiply(line.minValue).round(2).toStringFormatted("0.00"));
        }
        return values;
    }

    @Override
    public String getValue(String section, String field) {
        Object result = values().get(section + "_" + field);
        return result == null ? "" : (String) result;
    }

    @Override
    public String getValue(String section, int row, int column, String field) {
        Object result = values().get(section + "_" + row + "_" + field);
        return result == null ? "" : (String) result;
    }

    @Override
    public int getRowCount(String section) {
        if (section.compareToIgnoreCase(productTable) == 0) {
            return netUnitPrice.size();
        } else if (section.compareToIgnoreCase(packageTable) == 0) {
            return payload.size();
        } else if (section.compareToIgnoreCase(shopNameTab) == 0) {
            return seller == null ? 0 : StringUtils.splitToLines(seller.getName(), 40).length;
        }
        return 1;
    }

    @Override
    public int getColumnCount(String section) {
        return 1;
    }

    @Override
    public boolean hasData(String section) {
        return true;
    }

    @Override
    public Object getObject(String section, String name) {
        return null;
    }
}
