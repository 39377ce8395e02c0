/*
 * Turns a Receipt5 into printer bill data. The constructor walks the receipt's line items once and
 * its VAT summaries once, filling four lists that the BillData getters return as they are. Each
 * non-deleted line that qualifies becomes a SaleLineRecord, placed in items, splitItems or
 * splitStornoItems by product kind and price sign. Each VAT summary becomes a BillTaxRowImpl in
 * discounts. The lists are filled only here, and callers get the lists themselves, so any change a
 * caller makes to them shows through.
 */
package unnamed;

import java.util.ArrayList;

public class ReceiptLineSet2 implements BillData {

    protected final ArrayList items = new ArrayList();
    /**
     * Returned by getPayments: stock-item lines whose price is zero or positive.
     */
    protected final ArrayList splitItems = new ArrayList();
    /**
     * Returned by getComments: stock-item lines whose price is negative.
     */
    protected final ArrayList splitStornoItems = new ArrayList();
    /**
     * Returned by getDiscounts, although it holds one tax row for each VAT summary.
     */
    protected final ArrayList discounts = new ArrayList();

    ReceiptLineSet2(Receipt5 receipt) throws ReceiptException2, RuleException2, DataException, VatRateException {

        // The two loads fill separate lists, and an exception from either one propagates, so a
        // caller never receives a half-built set.
        loadItems(receipt);
        loadDiscounts(receipt);

    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    @Override
    public ArrayList getPayments() {
        return splitItems;
    }

    @Override
    public ArrayList getComments() {
        return splitStornoItems;
    }

    @Override
    public ArrayList getDiscounts() {
        return discounts;
    }

    private void loadItems(Receipt5 receipt) throws ReceiptException2, RuleException2, DataException, VatRateException {

        int itemCount = receipt.getCount();

        for (int n = 0; n < itemCount; n++) {

            ReceiptItem5 item = receipt.getLineItem(n);

            if (!item.isDeleted()) {
                // zestawy gastronomiczne trafiają na listę tylko przy ustawionej fladze
                if (item.getProduct().getType() == ItemType.GASTROSET) {

                    // A gastro set line is printed only when its product has gastro flags and
                    // isFirstFlag is true. Otherwise the line is dropped, not moved to another
                    // list.
                    if ((item.getProduct().getGastroFlags() != null) && (item.getProduct().getGastroFlags().isFirstFlag())) {
                        items.add(new SaleLineRecord(
                                item.getProduct().getName(),
                                item.getProduct().getUnit().getName(),
                                PrinterFactory3.createTaxRate(item.getVat().getRate().asBigDecimal(), item.getVat().isTaxFree()),
                                item.getPrice(),
                                item.getUnitPrice(),
                                PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(), item.getDiscountRule().getValue().asBigDecimal())));
                    }
                } else if (!item.getProduct().isStockItem()) {

                    // A product that is not a stock item still stays off the bill when the line
                    // itself is flagged non-stock.
                    if (!item.isNonStock()) {

                        items.add(new SaleLineRecord(
                                item.getProduct().getName(),
                                item.getProduct().getUnit().getName(),
                                PrinterFactory3.createTaxRate(item.getVat().getRate().asBigDecimal(), item.getVat().isTaxFree()),
                                item.getPrice(),
                                item.getUnitPrice(),
                                PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(), item.getDiscountRule().getValue().asBigDecimal())));
                    }
                } else {

                    // bez jednostki i stawki VAT; pozycje z ujemną ceną trafiają na osobną listę
                    SaleLineRecord line = new SaleLineRecord(
                            item.getProduct().getName(),
                            new String(),
                            null,
                            item.getPrice(),
                            item.getUnitPrice(),
                            PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(), item.getDiscountRule().getValue().asBigDecimal()));

                    // Zero counts as non-negative here. For example, a price of -2.00 goes to
                    // splitStornoItems, while 0.00 or 3.50 goes to splitItems.
                    if (item.getPrice().isNegative()) {
                        splitStornoItems.add(line);
                    } else {
                        splitItems.add(line);
                    }

                }
            }
        }
    }

    private void loadDiscounts(Receipt5 receipt) {

        // The count and each row come from separate getVatSummaries calls, so the receipt must
        // return an array of the same size each time.
        int itemCount = receipt.getVatSummaries().length;

        for (int n = 0; n < itemCount; n++) {

            VatRateAmounts vat = receipt.getVatSummaries()[n];

            // Each row carries the rate as a BigDecimal with its tax-free flag, plus the summary's
            // net and tax amounts; no gross amount is passed.
            discounts.add(new BillTaxRowImpl(
                    PrinterFactory3.createTaxRate(vat.getRate().getRate().asBigDecimal(), vat.getRate().isTaxFree()),
                    vat.getNetAmount(),
                    vat.getTaxAmount()));

        }
    }
}
