/*
 * Builds a non-fiscal receipt from a Receipt5 by passing most arguments to the superclass and then
 * filling its inherited lists. Sold items go into netUnitPrice, service lines into payload or
 * baseNetPrice, and per-VAT-rate summaries into baseGrossPrice. A mapping failure is logged and
 * swallowed, so the object is still constructed and keeps whatever was added before the failure.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReceiptItemMapper extends NonFiscalReceipt {

    public ReceiptItemMapper(Company adrbook, Cashier operator, String sellerReportId, String customerId, boolean includeFiscalInfo, AirTicket flightInfo, String[] otherfiscalinfo, boolean print_worksforceinfo, boolean print_otherfiscalinfo, Receipt5 aReceipt, boolean isDomesticCurrency) {
        // The superclass always receives false and null in place of includeFiscalInfo and
        // flightInfo.
        super(adrbook, operator, sellerReportId, customerId, false, null, otherfiscalinfo, print_worksforceinfo, print_otherfiscalinfo, isDomesticCurrency);
        try {
            mapItems(aReceipt);
            mapVatRates(aReceipt);
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas mapowania obiektu IReceipt w adapterze " + ReceiptItemMapper.class.getName(), e);
        } catch (Exception e) {
            e.printStackTrace();
            MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas mapowania obiektu IReceipt w adapterze " + ReceiptItemMapper.class.getName(), e);
        }
    }

    /**
     * Items are routed in this order: cancelled items are skipped; gastro sets follow their flag;
     * services are split by the sign of the net value; other items are added unless weighed.
     * Weighed non-service, non-set items therefore never appear on the receipt.
     */
    private void mapItems(Receipt5 aSource) throws ReceiptException2, SaleException {
        for (int n = 0, count = aSource.getItemCount(); n < count; ++n) {
            ReceiptItem5 item = aSource.getItem(n);
            // Set once by any item with a non-zero discount value, cancelled items included, and
            // never reset back to false.
            if (!item.getDiscountRule().getValue().isZero()) {
                vatNet = true;
            }

            if (item.isDeleted()) { // anulowanych pozycji nie pokazujemy
            } else if (item.getProduct().getType() == ItemType.GASTROSET) { // dla Gastro
                // A set item is listed only when its gastro flags exist and the first is set;
                // otherwise it is skipped.
                if ((item.getProduct().getGastroFlags() != null) && item.getProduct().getGastroFlags().isFirstFlag()) {
                    // The discount is built from the rule mode's ordinal and its value, and the
                    // tax rate from the VAT percentage and its tax-free flag.
                    netUnitPrice.add(new NonFiscalSaleLine(this, item.getProduct().getName(), item.getProduct().getUnit().getName(), PrinterFactory3.createTaxRate(item.getVat().getRate().asBigDecimal(),
                            item.getVat().isTaxFree()), item.getNetValue(), item.getGrossValue(), PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(),
                            item.getDiscountRule().getValue().asBigDecimal())));
                }
            } else if (item.getProduct().isService()) // dla usługi
            {
                NumericParameter param = new NumericParameter(this, item.getProduct().getName(), item.getNetValue(), item.getGrossValue(), PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(),
                        item.getDiscountRule().getValue().asBigDecimal()));
                // E.g. a service with net value -5.00 goes to baseNetPrice, while one at 0.00 or
                // above goes to payload.
                if (item.getNetValue().isNegative()) {
                    baseNetPrice.add(param);
                } else {
                    payload.add(param);
                }
            } else if (!item.getProduct().isWeighed()) // wszystkie pozostałe, bez wag oczywiście
            {
                netUnitPrice.add(new NonFiscalSaleLine(this, item.getProduct().getName(), item.getProduct().getUnit().getName(), PrinterFactory3.createTaxRate(item.getVat().getRate().asBigDecimal(),
                        item.getVat().isTaxFree()), item.getNetValue(), item.getGrossValue(), PrinterFactory3.createDiscount(item.getDiscountRule().getMode().ordinal(),
                        item.getDiscountRule().getValue().asBigDecimal())));
            }
        }
    }

    private void mapVatRates(Receipt5 aSource) {
        // One DebtEntry is added per VAT rate, in source order, carrying the net, gross and tax
        // amounts.
        for (int n = 0, count = aSource.getVatRates().length; n < count; ++n) {
            VatRateAmounts sourceRate = aSource.getVatRates()[n];

            baseGrossPrice.add(new DebtEntry(this, PrinterFactory3.createTaxRate(sourceRate.getRate().getValue().asBigDecimal(),
                    sourceRate.getRate().isTaxFree()), sourceRate.getNetAmount(),
                    sourceRate.getGrossAmount(), sourceRate.getTaxAmount()));
        }
    }
}
