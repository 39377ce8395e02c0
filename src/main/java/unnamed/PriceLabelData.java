/*
 * Resolves label template references for one price-plan record when promotion labels are printed.
 * The constructor does all the work. It formats the plan's four prices, the price before the
 * promotion taken from the owning printer, and the promotion dates. It reads the base prices valid
 * at the end date and builds a ProductRefValues delegate from the product record and the session's
 * EUR rate. resolve answers the promotion references according to the label type and hands every
 * other reference to the delegate. Failing to build the delegate, or having a database that is not
 * a DocumentService, stops construction with a ProductQueryException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceLabelData implements ReferenceResolver {

    /**
     * Set from discountStarted in the constructor: a start label once the discount has started, an
     * end label otherwise.
     */
    private LabelType labelType;
    /**
     * Answers every reference that resolve does not handle itself. Because it is final it must be
     * assigned, or the constructor must throw, which is why both failure paths below throw.
     */
    private final ProductRefValues delegate;
    private final String priceBefore;
    private final String productPrice1;
    private String productPrice2;
    private String productPrice3;
    private String productPrice4;
    private final String promotionStartDate;
    private final String promotionEndDate;
    private String basePrice1;
    private String basePrice2;
    private String basePrice3;
    private String basePrice4;
    final PriceLabelPrinter owner;

    PriceLabelData(PriceLabelPrinter aOwner, CalendarDate dateFrom, CalendarDate dateTill, FieldAccessor plan, boolean discountStarted) throws ProductQueryException, DataException {
        owner = aOwner;
        labelType = LabelType.STANDARD;
        if (discountStarted) {
            labelType = LabelType.START_PROMOTION_LABEL;
        } else {
            labelType = LabelType.END_PROMOTION_LABEL;
        }
        // Plan prices get two decimals and the złoty suffix, so 4.5 becomes "4.50 zł"; start
        // labels print these.
        productPrice1 = TNumbersFactory.createNumber(plan.getBigDecimal("Price1")).toStringFormatted("0.00") + " zł";
        productPrice2 = TNumbersFactory.createNumber(plan.getBigDecimal("Price2")).toStringFormatted("0.00") + " zł";
        productPrice3 = TNumbersFactory.createNumber(plan.getBigDecimal("Price3")).toStringFormatted("0.00") + " zł";
        productPrice4 = TNumbersFactory.createNumber(plan.getBigDecimal("Price4")).toStringFormatted("0.00") + " zł";
        // Taken from the owner's price provider, which finds the product by its productid.
        priceBefore = owner.getPrice(plan).toStringFormatted("0.00") + " zł";
        // Both dates use the day.month.year pattern.
        promotionStartDate = dateFrom.format2("dd.MM.yyyy");
        promotionEndDate = dateTill.format2("dd.MM.yyyy");

        // Base price lookup failure stops an end label; for other labels it is only printed and the
        // base prices stay null.
        try {
            FieldAccessor fa = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getRecordFor(plan.getValue("productid"), dateTill);
            // Base prices are read for the plan's end date and formatted with BigDecimal.toString,
            // so they keep their stored scale instead of a fixed two decimals; end labels print
            // these.
            basePrice1 = fa.getBigDecimal("baseprice1").toString() + " zł";
            basePrice2 = fa.getBigDecimal("baseprice2").toString() + " zł";
            basePrice3 = fa.getBigDecimal("baseprice3").toString() + " zł";
            basePrice4 = fa.getBigDecimal("baseprice4").toString() + " zł";
        } catch (Exception e) {
            if (labelType == LabelType.END_PROMOTION_LABEL) {
                throw new ProductQueryException("Błąd odczytu cen bazowych towaru do wydruku", e);
            }
            e.printStackTrace();
        }
        ApplicationState database = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase();
        if (database instanceof DocumentService) {
            try {
                DocumentService posdb = (DocumentService) database;
                // The product item is built from the full product record, together with payment
                // and discount contexts created on the same database.
                BarcodeFormatStore script = DocumentFactory2.createPaymentContext(posdb);
                ArticleLookup discountContext = DocumentFactory2.createDiscountContext(posdb);
                Receipt14 item = ComponentFactory4.createRunnerFromData(posdb.getDevice().getRecord(plan.getValue("productid")), script, discountContext, owner.logger);
                // Stays zero when the session has no EUR entry; if there are several EUR entries,
                // the last one's rate is used.
                INumber currencyRate = TNumbersFactory.createNumber(0);
                for (int i = 0; i < ReceiptRefundFactory.getSession().getCards().getLineItems().length; i++) {
                    Currency4 c = ReceiptRefundFactory.getSession().getCards().getLineItems()[i];
                    if (c.getCode().equals("EUR")) {
                        currencyRate = c.getExchangeRate();
                    }
                }
                delegate = new ProductRefValues(item, currencyRate, null, null);
            } catch (Exception ex) {
                // Any failure while the delegate is built is wrapped with its cause attached.
                throw new ProductQueryException("Błąd utworzenia obiektu towaru do wydruku", ex);
            }
        } else {
            // Only a DocumentService database can supply the product data needed for the
            // delegate.
            throw new ProductQueryException("Błąd programisty: klasy TProdPricePlanLabelData można użyć tylko z bazą IMiniMarketDatabase");
        }
    }

    @Override
    public String resolve(ReferenceKind expr) {
        // The price before the promotion and both dates resolve the same way for every label type.
        // Price references 1 to 4 give the plan prices on a start label and the base prices on an
        // end label, and anything else goes to the delegate.
        switch (labelType) {
            case STANDARD:
                switch (expr) {
                    case REF_PRICE_PROMOTION_BEFORE:
                        return priceBefore;
                    case REF_PRICE_PROMOTION_DURING:
                        return productPrice1;
                    case REF_PROMOCJA_SPRZ_OD_CZAS_PROM:
                        return promotionStartDate;
                    case REF_PROMOCJA_SPRZ_DO_CZAS_PROM:
                        return promotionEndDate;
                    default:
                        return delegate.resolve(expr);
                }
            case START_PROMOTION_LABEL:
                switch (expr) {
                    case REF_PRICE_PROMOTION_BEFORE:
                        return priceBefore;
                    case REF_PROMOCJA_SPRZ_OD_CZAS_PROM:
                        return promotionStartDate;
                    case REF_PROMOCJA_SPRZ_DO_CZAS_PROM:
                        return promotionEndDate;
                    case REF_PRODUCT_PRICE_1:
                        // On a start label the base prices may be null after a failed lookup, but
                        // they are never returned from this branch.
                        return productPrice1;
                    case REF_PRODUCT_PRICE_2:
                        return productPrice2;
                    case REF_PRODUCT_PRICE_3:
                        return productPrice3;
                    case REF_PRODUCT_PRICE_4:
                        return productPrice4;
                    default:
                        return delegate.resolve(expr);
                }
            case END_PROMOTION_LABEL:
                switch (expr) {
                    case REF_PRICE_PROMOTION_BEFORE:
                        return priceBefore;
                    case REF_PROMOCJA_SPRZ_OD_CZAS_PROM:
                        return promotionStartDate;
                    case REF_PROMOCJA_SPRZ_DO_CZAS_PROM:
                        return promotionEndDate;
                    case REF_PRODUCT_PRICE_1:
                        // These are always set for an end label, because a failed base price
                        // lookup makes the constructor throw for that type.
                        return basePrice1;
                    case REF_PRODUCT_PRICE_2:
                        return basePrice2;
                    case REF_PRODUCT_PRICE_3:
                        return basePrice3;
                    case REF_PRODUCT_PRICE_4:
                        return basePrice4;
                    default:
                        return delegate.resolve(expr);
                }
        }
        switch (expr) {
            case REF_PRICE_PROMOTION_BEFORE:
                return priceBefore;
            case REF_PRICE_PROMOTION_DURING:
                return productPrice1;
            case REF_PROMOCJA_SPRZ_OD_CZAS_PROM:
                return promotionStartDate;
            case REF_PROMOCJA_SPRZ_DO_CZAS_PROM:
                return promotionEndDate;
            default:
                return delegate.resolve(expr);
        }
    }
}
