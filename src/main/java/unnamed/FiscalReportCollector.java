/*
 * Gathers the fiscal totals from a printer-backed receipt controller and later saves them as a
 * fiscal report record in the local database. open reads the status of the printer's main part and
 * then its documents part, merges their totalizers, keeps the report and receipt counts, and falls
 * back to rebuilding totalizers from stored shift totals when neither part has totalizers enabled
 * and none were read. close saves what open collected, so open must run first. isReady and
 * isConnected query each part through readTotalizers, which reports whether that part's totals sum
 * to zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Collects fiscal report totals from the receipt controller and stores them in the database.
public class FiscalReportCollector implements ConnectionControl {
    // Receipt controller used to read printer status and apply promotions.
    private ReceiptController receiptController = null;

    /**
     * Private, so instances are obtained only through create, which passes the controller every
     * other method reads from.
     */
    private FiscalReportCollector(ReceiptController item) {
        receiptController = item;
    }

    @Override
    public void open() throws FiscalReportException {
        // applyPromotions becomes true when the main part has a non-zero gross sum in either
        // totalizer set, and changePromotionStateA when the documents part does; the database
        // fallback forces both to true.
        boolean applyPromotions;
        boolean changePromotionStateA;
        try {
            changePromotionStateA = false;
            boolean printerSales;
            boolean documentSales = false;
            PrinterStatusInfo status;
            try {
                // The false flag selects the main part; unlike the documents read below, failing
                // here aborts open with a collection error, because the main part is required.
                status = receiptController.getItemAt(21, false);
                // printerSales is one of three conditions, checked at the fallback test below,
                // that decide whether totals must be rebuilt from the database.
                printerSales = status.isTotalizersEnabled() || status.isTotalizersFVEnabled();
            } catch (AccessException ex) {
                throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, ex.getMessage());
            }

            // Obtain the totalizers from the receipt controller.
            totalizers = status.getTotalizers();
            // isAllZero sums gross values, so totals of 10.00 and -10.00 add up to zero and count
            // as all zero; a null array also counts as zero.
            applyPromotions = !isAllZero(totalizers) || !isAllZero(status.getTotalizersFV());

            // A disabled counter is stored as 0, so close later saves 0 as the report number.
            if (status.isReportCountEnabled()) {
                reportNumber = status.getReportCount();
            } else {
                reportNumber = 0;
            }

            if (status.isReceiptCountEnabled()) {
                receiptCount = status.getReceiptCount();
            } else {
                receiptCount = 0;
            }

            Totalizer[] totalizersFromDocuments = null;
            try {
                // The true flag selects the documents part and reuses the status variable; if this
                // read throws AccessException, documentSales stays false and totalizers keeps only
                // the main part's values.
                status = receiptController.getItemAt(21, true);
                // Totalizers of the documents part of the printer.
                totalizersFromDocuments = status.getTotalizers();
                documentSales = status.isTotalizersEnabled() || status.isTotalizersFVEnabled();
                changePromotionStateA = !isAllZero(totalizersFromDocuments) || !isAllZero(status.getTotalizersFV());

                // The merge result replaces totalizers, so close saves the combined set from both
                // parts.
                totalizers = PrinterFactory3.mergeAmountItems(totalizers, totalizersFromDocuments);
            } catch (AccessException ex) {
                // Document totalizers are optional; the printer totals are used alone.
            }
            // The fallback runs only when neither part enables totalizers and no totalizers came
            // back (null or empty).
            if (!printerSales && !documentSales && (totalizers == null || totalizers.length == 0)) {
                CalendarDate lastReportDate = null;
                ArrayList items = null;
                try {
                    // A failure here is only printed, leaving the date null; the log message then
                    // carries no date and listTotals is called with null.
                    lastReportDate = MainApplication.getDatabase().getDiscounts().getTotal();
                } catch (ShiftException ex) {
                    ex.printStackTrace();
                }
                // The informational message gets the last report date appended only when one was
                // found.
                String lastReportDateStr = "Rozpocz\u0119cie oblicze\u0144 warto\u015bci stawek VAT raportu dobowego w oparciu o zapisane paragony z lokalnej bazy danych. ";
                if (lastReportDate != null) {
                    lastReportDateStr = lastReportDateStr + "Od daty [" + lastReportDate.toString() + "]";
                }
                MainApplication.getLogger().log(Level.INFO, lastReportDateStr);
                try {
                    items = MainApplication.getDatabase().getDiscounts().listTotals(lastReportDate);
                } catch (ShiftException ex) {
                    throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, ex, ex.getMessage());
                }
                // One totalizer is built per stored row, from its counted value, total, expected
                // value and tax-free flag.
                totalizers = new Totalizer[items.size()];
                boolean empty = true;
                for (int i = 0; i < items.size(); i++) {
                    ShiftAmounts item = (ShiftAmounts) items.get(i);
                    totalizers[i] = PrinterFactory3.createAmountItem(item.getCounted(), item.getTotal(), item.getExpected(), item.isTaxFree());
                    // empty stays true unless some row's counted value is positive; rows of 0 and
                    // -5 still count as empty, and so does an empty list, so either ends in an
                    // exception.
                    if (empty && item.getCounted().isPositive()) {
                        empty = false;
                    }
                }
                if (empty) {
                    throw new FiscalReportException(FiscalErrorCode.FISCAL_REPORT_CALCULATE_ON_DB_EMPTY, Messages.getBundle().getString("TFiscalReportEditor.Liczniki_sprzedazy_na_drukarce_dokumentow_sa_zerowe"));
                }
                // The rebuilt totals are treated as non-zero for both parts when passed to the
                // controller.
                changePromotionStateA = true;
                applyPromotions = true;
            }
            // Report name built from the fiscal report number.
            FiscaltrustPrinterProxy.lastSummary = "DR" + String.valueOf(reportNumber);
            // The controller gets the merged or rebuilt totalizers together with the two flags
            // worked out above.
            receiptController.applyPromotions(applyPromotions, changePromotionStateA, totalizers);
        } catch (ReceiptHandledException ex) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, ex.getMessage());
        }
    }

    @Override
    public void close() throws FiscalReportException {
        // Store the totalizers in the local database.
        // open must run first, since it is what fills the totalizers that are saved here.
        if (totalizers == null) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_REPORT_SAVE_ERROR, Messages.getBundle().getString("TFiscalReportEditor.Totalizery_sa_puste_Przed_zapisem_raportu_dobowego_trzeba_odczytac_dane_z_drukarki"));
        }

        // Dump fiscal totals to the main DB.
        FieldStruct vatData = new FieldStruct();
        // Collects one record per totalizer and is saved as the FiscalValues table of the report.
        StructValue stValue = new StructValue(DataType4.STRUCT);

        try {
            for (Totalizer ti : totalizers) {
                FieldStruct record = new FieldStruct();
                // Each totalizer becomes four fields, the rate, gross value, VAT value and exempt
                // flag; the numbers go through TNumbersFactory to obtain BigDecimal values.
                INumber val1 = TNumbersFactory.createNumber(ti.getVatRate().getRate());
                INumber val2 = TNumbersFactory.createNumber(ti.getBruttoValue());
                INumber val3 = TNumbersFactory.createNumber(ti.getVatValue());
                Boolean val4 = new Boolean(ti.getVatRate().isExempt());

                record.setBigDecimal("VatRateValue", val1.asBigDecimal());
                record.setBoolean("IsVatRateTaxFree", val4);
                record.setBigDecimal("VatValue", val3.asBigDecimal());
                record.setBigDecimal("BruttoValue", val2.asBigDecimal());

                stValue.add(record);
            }
        } catch (DataException ex) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_REPORT_SAVE_ERROR, ex, Messages.getBundle().getString("TFiscalReportEditor.Blad_podczas_zrzucania_totalizerow_do_struktury_bazodanowej"));
        }

        // The holder's current value is the fallback operator; it is replaced by the cashier's
        // operator when that call succeeds, and on failure only a warning is logged.
        Operator2 oper = (Operator2) MainApplication.getDatabase().getCustomers().getHolder().getValue();
        try {
            oper = MainApplication.getCoreService().getCashier().getOperator();
        } catch (PosOperationException ex) {
            MainApplication.getLogger().log(Level.WARNING, Messages.getBundle().getString("TFiscalReportEditor.Blad_podczas_odczytywania_danych_operatora_dla_raportu_dobowego"));
        }

        // Both counts are the ones stored by the last open, or 0 where the printer had that
        // counter disabled.
        vatData.setInteger("FiscalReportNumber", new Integer(reportNumber));
        vatData.setInteger("ReceiptCount", new Integer(receiptCount));
        vatData.setIdentifier("OperatorId", oper.getId());
        vatData.setTable("FiscalValues", stValue);

        try {
            // A storage failure is rethrown as a save error carrying the original exception.
            MainApplication.getDatabase().getDiscounts().saveFiscalReport(vatData);
        } catch (ShiftException ex) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_REPORT_SAVE_ERROR, ex, Messages.getBundle().getString("TFiscalReportEditor.Blad_podczas_zapisu_rapotu_dobowego"));
        }
    }

    /**
     * A part counts as ready when its totals are non-zero or when the controller's confirm for
     * that part returns true; the result is true if either part qualifies.
     */
    @Override
    public boolean isReady() throws FiscalReportException {
        // Both initial values are overwritten before use.
        boolean countersOnPrinter = true;
        boolean salesOnPrinter = true;

        // readTotalizers returns true when the totals are all zero, so an all-zero part needs
        // confirmation before it counts as ready.
        countersOnPrinter = !readTotalizers(false);
        if (!countersOnPrinter) {
            countersOnPrinter = receiptController.confirm(false);
        }

        salesOnPrinter = !readTotalizers(true);
        if (!salesOnPrinter) {
            salesOnPrinter = receiptController.confirm(true);
        }

        return (countersOnPrinter || salesOnPrinter);
    }

    @Override
    public boolean isConnected() throws FiscalReportException {
        boolean countersNonZero = true;
        boolean salesNonZero = true;

        // Unlike isReady, no confirmation is asked, so an all-zero part makes the result false.
        countersNonZero = !readTotalizers(false);
        salesNonZero = !readTotalizers(true);

        // True when both parts still have non-zero totals.
        return (countersNonZero && salesNonZero);
    }

    /**
     * Returns true only when both the regular and the FV totalizers of the chosen part sum to
     * zero. An AccessException is an error only for the main part; for the documents part it is
     * swallowed and both flags stay true, so an unreachable documents part reads as all zero.
     */
    private boolean readTotalizers(boolean documents) throws FiscalReportException {
        boolean nonfiscal = true;
        boolean fiscal = true;

        try {
            PrinterStatusInfo status = receiptController.getItemAt(20, documents);
            Totalizer[] regularSalesTotalizer = status.getTotalizers();
            Totalizer[] specialSalesTotalizer = status.getTotalizersFV();
            nonfiscal = isAllZero(regularSalesTotalizer);
            fiscal = isAllZero(specialSalesTotalizer);
        } catch (ReceiptHandledException ex) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, ex, Messages.getBundle().getString("TFiscalReportEditor.Blad_podczas_pobierania_totalizerow_z_drukarki"));
        } catch (AccessException ex) {
            if (!documents) {
                throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, ex, Messages.getBundle().getString("TFiscalReportEditor.Blad_podczas_pobierania_totalizerow_z_drukarki"));
            }
        }
        return (nonfiscal && fiscal);
    }

    /**
     * A null array and an empty array both yield true, the latter because the sum stays at zero.
     */
    private boolean isAllZero(Totalizer[] totalizers) {
        if (totalizers == null) {
            return true;
        }

        INumber sum = TNumbersFactory.createNumber(0);
        for (Totalizer item : totalizers) {
            sum = sum.add(item.getBruttoValue());
        }

        return sum.isZero();
    }

    /* Class declarations. */
    private Totalizer[] totalizers = null;		// Array of totals read from the printer.
    /**
     * Stays 0 until open reads it, and remains 0 when the printer's report counter is disabled.
     */
    private int reportNumber = 0;		// Fiscal report number.
    private int receiptCount = 0; 	// Number of receipts issued in the period.

    /**
     * Factory method.
     *
     * @param dataService Receipt controller used by the collector.
     * @return The newly created collector.
     */
    static ConnectionControl create(ReceiptController dataService) {
        // The only way to obtain an instance; callers see it through the ConnectionControl
        // interface.
        return new FiscalReportCollector(dataService);
    }

}
