/*
 * Fetches one receipt from the remote source, replaces its external references with local database
 * identifiers, and builds a Receipt5 through ReceiptRefundFactory. run sets a progress title from
 * whichever identifiers were given and calls importReceipt. It stores either the receipt in result
 * or the failure in error, and ends the progress logger in every case. importReceipt sends only
 * the non-null identifiers and rejects a missing receipt or one flagged by JestTowarNierozpoznany
 * or SklepNierozpoznany. It then rewrites the item, currency and payment-form records before
 * building the receipt.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DiscountRegistry;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PaymentForm3;
import unnamed.PaymentFormFactory;
import unnamed.PcmExchange;
import unnamed.ProgressLogger;
import unnamed.Receipt5;
import unnamed.ReceiptRefundFactory;
import unnamed.RecordSource2;
import unnamed.RecordStore2;
import unnamed.StructValue;

class ReceiptImport implements Runnable {

    private ProgressLogger progress = null;

    private Integer posNumber;
    private Integer systemNumber;
    private Integer documentId;
    private CalendarDate date;
    private Integer storeId;

    Receipt5 result = null;
    Exception error = null;

    ReceiptImport(Integer storeId, Integer posNumber, Integer systemNumber, Integer documentId, CalendarDate date, ProgressLogger progress) {
        this.storeId = storeId;
        this.posNumber = posNumber;
        this.systemNumber = systemNumber;
        this.date = date;
        this.progress = progress;
        this.documentId = documentId;
    }

    @Override
    public void run() {
        try {
            String txt = "Import paragonu: ";
            // The pos and system number pair takes precedence over documentId. For example,
            // posNumber 3 and systemNumber 120 append "3, 120", and a set date follows in
            // dd.MM.yyyy form.
            if (posNumber != null && systemNumber != null) {
                txt += Integer.toString(posNumber.intValue()) + ", " + Integer.toString(systemNumber.intValue());
            } else if (documentId != null) {
                txt += "identyfikator w bazie PCM [" + documentId + "]";
            }
            if (date != null) {
                txt += " " + date.format2("dd.MM.yyyy");
            }
            progress.setTitle2(txt);
            // Every failure arrives here, including the exceptions importReceipt throws itself,
            // and is wrapped once more. error.getCause() is therefore the importReceipt exception,
            // and the message is kept.
            result = importReceipt(storeId, posNumber, systemNumber, date, documentId);

        } catch (Throwable e) {
            error = new Exception(e.getMessage(), e);
        } finally {
            this.progress.end();
        }
    }

    private Receipt5 importReceipt(Integer storeId, Integer posNumber, Integer systemNumber, CalendarDate date, Integer documentId) throws Exception {
        PcmExchange exchange = null;
        try {
            FieldStruct req = new FieldStruct();
            // Only non-null identifiers go into the request, so the source gets the pos and system
            // numbers, a dokId, or whatever mix the caller supplied, plus Date when given.
            if (posNumber != null) {
                req.setString("PosNumber", Integer.toString(posNumber.intValue()));
            }
            if (systemNumber != null) {
                req.setString("SystemNumber", Integer.toString(systemNumber.intValue()));
            }
            if (date != null) {
                req.setDate("Date", date.toJavaDate());
            }
            if (documentId != null) {
                req.setInteger("dokId", documentId);
            }

            exchange = BackgroundTasks.openReceiptSource(storeId, req);
            FieldAccessor resp = exchange.fetchReceipt(req);

            boolean result = resp.getBoolean("Result");
            // A false Result means no receipt came back. The message names the pos and system
            // numbers when both are set, else the dokId, else neither.
            if (!result) {
                if ((posNumber != null) && (systemNumber != null)) {
                    throw new Exception("Brak paragonu z kasy=" + posNumber
                            + " o numerze systemowym=" + systemNumber);
                } else if (documentId != null) {
                    throw new Exception("Brak paragonu z bazy PCM id = [" + documentId + "]");
                } else {
                    throw new Exception("Brak paragonu");
                }
            }

            FieldStruct rec = DataUtils.toMutable(resp.getStruct("Receipt"));

            // hasField is checked first, so a reply without the flag is accepted. A true flag
            // stops the import before any local lookup, and the message is again chosen by which
            // identifiers are set.
            if (rec.hasField("JestTowarNierozpoznany") && rec.getBoolean("JestTowarNierozpoznany")) {
                if ((posNumber != null) && (systemNumber != null)) {
                    throw new Exception("Paragon z kasy=" + posNumber
                            + " o numerze systemowym=" + systemNumber
                            + "\n\r Zwrot niemożliwy ponieważ na paragonie jest nierozpoznany towar");
                } else if (documentId != null) {
                    throw new Exception("Paragon z bazy danych PCM ID=[" + documentId + "].\n\r "
                            + "Zwrot niemożliwy ponieważ na paragonie jest nierozpoznany towar");
                } else {
                    throw new Exception("Zwrot niemożliwy ponieważ na paragonie jest nierozpoznany towar");
                }
            }

            // In the pos and system branch, storeId goes into the message, so it must be non-null
            // there.
            if (rec.hasField("SklepNierozpoznany") && rec.getBoolean("SklepNierozpoznany")) {
                if ((posNumber != null) && (systemNumber != null)) {
                    throw new Exception("Paragon z kasy=" + posNumber
                            + " o numerze systemowym=" + systemNumber
                            + "\n\r Zwrot niemożliwy ponieważ nie znaleziono sklepu o numerze: "
                            + Integer.toString(storeId.intValue()));
                } else if (documentId != null) {
                    throw new Exception("Paragon z bazy danych PCM ID=[" + documentId + "].\n\r  "
                            + "Zwrot niemożliwy ponieważ nie znaleziono sklepu.");
                } else {
                    throw new Exception("Zwrot niemożliwy ponieważ nie znaleziono sklepu.");
                }
            }

            // sprawdzenie towarów
            final RecordStore2 productStore = MainApplication.getDatabase().getDevice();
            final DiscountRegistry discounts = MainApplication.getDatabase().getPaymentTypes();
            final RecordSource2 vatRateSource = MainApplication.getDatabase().getScale();

            // The customer identifier is resolved only when the reply carries CustomerExtId, and
            // the value from findDiscountId is stored as returned.
            if (rec.hasField("CustomerExtId")) {
                rec.setIdentifier("CustomerId", discounts.findDiscountId(rec.getString("CustomerExtId")));
            }

            StructValue docItems = (StructValue) rec.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                // Each item is turned into a mutable struct, given ProductId, VatRateId and
                // VatRateValue, and written back at the same index, so the table keeps its order
                // and size.
                FieldStruct docItem = DataUtils.toMutable((FieldAccessor) docItems.getItem(i));
                docItem.setIdentifier("ProductId", productStore.getKey(docItem.getString("ProductExtId")));

                FieldAccessor vatRate = vatRateSource.findRecord(docItem.getString("VatRateExtId"));
                docItem.setIdentifier("VatRateId", vatRate.getValue("VatRateId"));
                // movePointLeft(2) divides by 100, so a rate Value of 23 becomes 0.23.
                docItem.setBigDecimal("VatRateValue", vatRate.getBigDecimal("Value").movePointLeft(2));

                docItems.set(i, docItem);
            }
            rec.setTable("DocItems", docItems);

            // Info o walucie na dokumencie
            StructValue dokCurrencies = (StructValue) rec.getTable("CurrencyInfo");
            for (int i = 0; i < dokCurrencies.size(); i++) {
                FieldStruct dokCurrInfo = DataUtils.toMutable((FieldAccessor) dokCurrencies.getItem(i));

                // The nested Currency struct of each entry gets a local CurrencyId, looked up by
                // its ExternalId through getCards().findLineItemByKey.
                FieldStruct ifCurr = DataUtils.toMutable(dokCurrInfo.getStruct("Currency"));
                String externalCurrencyId = ifCurr.getString("ExternalId");
                ifCurr.setIdentifier("CurrencyId", MainApplication.getDatabase().getCards().findLineItemByKey(externalCurrencyId).getId());

                StructValue dokPaymentForms = (StructValue) dokCurrInfo.getTable("PaymentForms");
                for (int j = 0; j < dokPaymentForms.size(); j++) {
                    FieldStruct dokPfInfo = DataUtils.toMutable((FieldAccessor) dokPaymentForms.getItem(j));

                    String externalId = dokPfInfo.getString("PaymentFormExtId");
                    // Each payment form of the currency is matched by PaymentFormExtId through
                    // getDiscounts().getItemByName.
                    PaymentForm3 pf = MainApplication.getDatabase().getDiscounts().getItemByName(externalId);

                    // The attached PaymentForm takes its values from pf: getDetails becomes
                    // PaymentFormId, isOpenDrawer becomes IsChangeAllowed, and getMethod converted
                    // by codeFromKind becomes Type. IsDeleted and IsReadOnly are always false.
                    FieldStruct ifPf = new FieldStruct();
                    ifPf.setIdentifier("PaymentFormId", pf.getDetails());
                    ifPf.setString("Name", pf.getName());
                    ifPf.setBoolean("IsChangeAllowed", pf.isOpenDrawer());
                    ifPf.setInteger("Type", PaymentFormFactory.codeFromKind(pf.getMethod()));
                    ifPf.setBoolean("IsDeleted", false);
                    ifPf.setBoolean("IsReadOnly", false);
                    ifPf.setString("ExternalId", externalId);

                    dokPfInfo.setStruct("PaymentForm", ifPf);
                    dokPaymentForms.set(j, dokPfInfo);
                }
                // Both rewritten nested values are set back before the currency entry replaces the
                // original, so they reach rec through CurrencyInfo.
                dokCurrInfo.setTable("PaymentForms", dokPaymentForms);
                dokCurrInfo.setStruct("Currency", ifCurr);
                dokCurrencies.set(i, dokCurrInfo);
            }
            rec.setTable("CurrencyInfo", dokCurrencies);

            return ReceiptRefundFactory.createReceiptFromRecord(rec);
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            // close runs only when openReceiptSource succeeded, on the normal return and on every
            // failure path.
            if (exchange != null) {
                exchange.close();
            }
        }
    }
}
