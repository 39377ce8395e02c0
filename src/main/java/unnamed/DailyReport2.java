/*
 * Runs the fiscal daily report on the printer, either on demand or as a pending report when the
 * last one is older than a cutoff. Both entry points check that fiscal operations are allowed,
 * check the privilege and check the printer state through canRunReport before calling
 * executeReport. executeReport may first build and commit a safe acceptance cash document from the
 * shift data. It then opens the printer connection, asks the user to confirm the printout when
 * needed, closes the connection and closes the cashier shift. Failures are logged and shown to the
 * user rather than rethrown to the caller.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ValueSourceMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DailyReport2 {

    /**
     * askConfirm decides whether the user is asked before the report runs, and checkPermission
     * decides whether the privilege is checked. The order is permission, then fiscal-operation
     * check, then confirmation, then printer state, so with both flags false the method goes
     * straight to the printer check.
     */
    public static void runFiscalReport(boolean askConfirm, boolean checkPermission) {

        MainApplication.getLogger().log(Level.INFO,
                NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_fiskalny_start"));
        if (checkPermission && !ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController2.fiscalDailyReport, NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy_fiskalny"))) {
            return;
        }

        if (!ApplicationContext.getMainWindow().canPerformFiscalOperation()) {
            return;
        }

        YesNoOption yesNo;
        if (askConfirm) {
            yesNo = MainApplication.askConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Pytanie"),
                    NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_na_pewno_chcesz_wykonac_raport_dobowy_fiskalny"));
        } else {
            yesNo = YesNoOption.YES;
        }

        if (yesNo != YesNoOption.YES) {
            return;
        }

        // canRunReport returns true when the counters are zero, so the report runs only on false;
        // on true a warning is shown instead.
        if (!canRunReport()) {
            executeReport();

        } else {
            MainApplication.showWarning(NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy"),
                    NonFoodMessages.getInstance().getString("TMainAppFrame.Liczniki_sprzedazy_na_drukarce_sa_zerowe_Nie_mozna_wykonac_raportu_dobowego"));
            return;
        }
    }

    /**
     * Takes no arguments: it decides for itself whether a report is due, and it always asks the
     * user before running one.
     */
    public static void runPendingDailyReport() {

        if (!ApplicationContext.getMainWindow().canPerformFiscalOperation()) {
            return;
        }

        // Nothing is pending while canRunReport reports zero counters.
        if (canRunReport()) {
            return;
        }

        try {

            // Date of the last daily report looked up for the current count; null means none was
            // found.
            CalendarDate lastReport = ReceiptRefundFactory.getSession().getDiscounts().getSaleAt(
                    MainApplication.getDatabase().getCount());

            boolean reportToDo = false;
            // With no previous report, checkLine decides for the current date whether a report is
            // due.
            if (lastReport == null) {
                CalendarDate reportDate = DateFactory.now().copy();
                reportToDo = MainApplication.getDatabase().getDiscounts().checkLine(
                        1, UdrIdFactoryProvider.create().intId(MainApplication.getDatabase().getCount()), reportDate);

            } else {
                // With a previous report, the cutoff is a copy of the current date with its month
                // set to 1, and a report is due only when lastReport compares strictly earlier.
                CalendarDate reportDate = DateFactory.now().copy();
                reportDate.setMonth(1);
                if (lastReport.copy().compareDates(reportDate) < 0) {
                    reportToDo = true;
                }
            }

            if (!reportToDo) {
                return;
            }

            // This privilege check is unconditional, and it comes only after a due report has been
            // found, so nobody is prompted when nothing is pending.
            if (!ApplicationContext.getMainWindow().checkPrivilege(
                    PrivilegeController2.fiscalDailyReport, NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy_fiskalny"))) {
                return;

            }
            // Declining logs a warning, with the last report's formatted date appended when one
            // exists, and leaves the report for a later call.
            if (MainApplication.askConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy"), "Czy wykonać zaległy raport dobowy?")
                    != YesNoOption.YES) {
                String logMessage = "";
                if (lastReport != null) {
                    logMessage = "Ostatni raport dobowy z " + lastReport.format2("yyyy-MM-dd HH:mm:ss");

                }
                MainApplication.getLogger().log(Level.WARNING, "Zrezygnowano z wykonania zaległego raportu dobowego. " + logMessage);
                return;
            }

            MainApplication.getLogger().log(Level.INFO, "Rozpoczęcie wykonywania zaległego raportu dobowego ");

            executeReport();

        } catch (Exception ex) {

            // Any exception from the lookup, the checks or executeReport is only printed as a
            // stack trace; the caller gets no result or signal.
            ex.printStackTrace();

        }
    }

    /**
     * Returns true when the sales counters on the fiscal printer are zero, so the daily report must not be run.
     */
    private static boolean canRunReport() {
        // A configured document printer (either of the two names) or a ready printer connection
        // means the report can run. When the configuration key is missing, the model defaults to
        // "FiscalPrinter".
        try {

            ConnectionControl printerConn = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());
            String printerModel = MainApplication.getConfiguration().readString("Printers", "CashierReportPrinter", "FiscalPrinter");

            boolean documentPrinter = printerModel.equalsIgnoreCase("DocumentPrinter1") || printerModel.equalsIgnoreCase("DocumentPrinter2");

            if (documentPrinter || printerConn.isReady()) {
                return false;
            }
            return true;
        } catch (FiscalReportException hk) {
            // A FiscalReportException while creating or querying the connection is treated like
            // zero counters, so the report is blocked.
            hk.printStackTrace();
            return true;
        }
    }

    private static void executeReport() {

        try {

            // The connection is created before the safe-document step but opened only after it.
            ConnectionControl printerConn = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());
            // The safe document is built only in these editions and only when the safe pay-in mode
            // is SumOfPayInShiftClose.
            if (MainApplication.isMiniMarketOrNetProduct() || MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
                if (MainApplication.getSessionManager().getAutomaticalySafePayIn() == CashDrawerMode.SumOfPayInShiftClose) {
                    try {

                        FieldAccessor shiftDoc = null;
                        try {
                            // openDocument(true) is tried first. On ReportException the user may
                            // fall back to openDocument(false); if the user declines, shiftDoc
                            // stays null.
                            shiftDoc = MainApplication.getDatabase().getCustomers().openDocument(true);
                        } catch (ReportException nsre) {
                            if (MainApplication.askConfirmation("", NonFoodMessages.getInstance().getString("TMainAppFrame.Brak_dokumentu_zamkniecia_zmiany_kasjera_w_dzisiejszym_dniu.Czy_wykorzystac_ostatni_dostepny_dokument"))
                                    == YesNoOption.YES) {
                                shiftDoc = MainApplication.getDatabase().getCustomers().openDocument(false);
                            }
                        }
                        ValueList3 fmcl = MainApplication.getDatabase().getCustomers().makeTransaction(DateFactory.now(), MainApplication.getDatabase().getCount());
                        // Maps a key made of the payment form id, a colon and the currency id to
                        // that row's valueInCurrency. For example, form 3 in currency 1 gives key
                        // "3:1". A later row with the same key overwrites the earlier one.
                        HashMap exceptionList = new HashMap();
                        for (int i = 0; i < fmcl.size(); i++) {
                            FieldAccessor fl = (FieldAccessor) fmcl.getItem(i);
                            exceptionList.put(fl.getValue("PaymentFormId").asString() + ":" + fl.getValue("CurrencyId"), TNumbersFactory.createNumber(fl.getBigDecimal("valueInCurrency")));
                        }

                        // The safe receipt comes prefilled with currencies and payments; the loops
                        // below only set amounts on its existing cash payments.
                        ReceiptCutLine safeReceipt = PosServices.createCashDocument(DocumentType7.SAFE_ACCEPTATION, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getSafeDocumentSettings(), true, true);
                        boolean recalculateWithCashierValue = MainApplication.getSessionManager().isRecalculateWithCashierValue();
                        ValueSourceMode useContantDocuments = MainApplication.getSessionManager().getAutoShiftClearing();
                        ValueList3 currencyList = shiftDoc.getTable("CurrencyInfo");
                        // Each payment entry of the shift document is matched against the safe
                        // receipt's payments by currency id and payment form id. Only CASH
                        // payments are updated, and entries with no match are ignored.
                        for (int i = 0; i < currencyList.size(); i++) {
                            FieldAccessor currencyItem = (FieldAccessor) currencyList.getItem(i);
                            ValueList3 paymentList = currencyItem.getTable("PaymentForms");
                            for (int j = 0; j < paymentList.size(); j++) {
                                FieldAccessor paymentItem = (FieldAccessor) paymentList.getItem(j);

                                for (int k = 0; k < safeReceipt.getCurrencyCount(); k++) {
                                    if (safeReceipt.getCurrency(k).getCurrency().getId().compareTo(currencyItem.getValue("CurrencyId")) == 0) {
                                        for (int l = 0; l < safeReceipt.getCurrency(k).getPaymentCount(); l++) {
                                            if (safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getType() == PaymentFormType.CASH) {
                                                if (safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getId().compareTo(
                                                        paymentItem.getValue("PaymentFormId")) == 0) {
                                                    // WITH_REAL_VALUES takes Total and subtracts the
                                                    // collected value only when
                                                    // recalculateWithCashierValue is false;
                                                    // WITH_CASHIER_VALUES takes TotalCashier and
                                                    // subtracts only when it is true. For example, Total
                                                    // 500.00 with 120.00 under the matching key gives
                                                    // 380.00. Any other mode leaves the prefilled
                                                    // amount.
                                                    switch (useContantDocuments) {
                                                        case WITH_REAL_VALUES:
                                                            INumber value = TNumbersFactory.createNumber(paymentItem.getBigDecimal("Total"));
                                                            if (!recalculateWithCashierValue && exceptionList.containsKey(safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getId().asString() + ":" + safeReceipt.getCurrency(k).getCurrency().getId().asString())) {
                                                                value = value.subtract((INumber) exceptionList.get(safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getId().asString() + ":" + safeReceipt.getCurrency(k).getCurrency().getId().asString()));
                                                            }
                                                            safeReceipt.getCurrency(k).getPayment(l).setAmount(value);
                                                            break;
                                                        case WITH_CASHIER_VALUES:
                                                            value = TNumbersFactory.createNumber(paymentItem.getBigDecimal("TotalCashier"));
                                                            if (recalculateWithCashierValue && exceptionList.containsKey(safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getId().asString() + ":" + safeReceipt.getCurrency(k).getCurrency().getId().asString())) {
                                                                value = value.subtract((INumber) exceptionList.get(safeReceipt.getCurrency(k).getPayment(l).getPaymentType().getId().asString() + ":" + safeReceipt.getCurrency(k).getCurrency().getId().asString()));
                                                            }
                                                            safeReceipt.getCurrency(k).getPayment(l).setAmount(value);
                                                            break;
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // commit is reached only if nothing above threw; any failure goes to the
                        // handlers below instead.
                        safeReceipt.commit();
                        MainApplication.getLogger().log(Level.INFO, NonFoodMessages.getInstance().getString("TMainAppFrame.Zapisano_do_bazy_dokument_przyjecia_gotowki_do_sejfu_o_numerze") + safeReceipt.getText());

                    } catch (ShiftException scex) {
                        // Each handler logs the failure and lets the user decide whether to
                        // continue the fiscal report without the safe document. Declining returns
                        // before the printer connection is opened.
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_w_konfiguracji_zamkniecia_zmiany"));
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_zapisu_do_bazy_dokumentu_przyjecia_gotowki_do_sejfu"));
                        if (!confirmSafeDocSkip()) {
                            return;
                        }

                    } catch (ReceiptEditingException edex) {
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_zapisu_do_bazy_dokumentu_przyjecia_gotowki_do_sejfu"));
                        if (!confirmSafeDocSkip()) {
                            return;
                        }

                    } catch (DataException dtex) {
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_w_konfiguracji_zamkniecia_zmiany"));
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_zapisu_do_bazy_dokumentu_przyjecia_gotowki_do_sejfu"));
                        if (!confirmSafeDocSkip()) {
                            return;
                        }

                    } catch (Exception ex) {
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_w_konfiguracji_zamkniecia_zmiany_lub_brak_modulu_rozliczenia_kasjerow"));
                        MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_zapisu_do_bazy_dokumentu_przyjecia_gotowki_do_sejfu"));
                        if (!confirmSafeDocSkip()) {
                            return;
                        }

                    }

                }
            }

            // A FiscalReportException from here onward skips the rest of the method, including the
            // shift close, and goes to the outer handler.
            printerConn.open();
            boolean showConfirm = false;
            try {
                // Both a true result and an exception here lead to asking the user whether the
                // report printed correctly.
                showConfirm = printerConn.isConnected();
            } catch (FiscalReportException hk) {
                MainApplication.getLogger().log(Level.SEVERE, hk.getMessage(), hk);
                showConfirm = true;
            }
            if (showConfirm) {
                YesNoOption reportOK = MainApplication.askConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy"),
                        NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_raport_dobowy_zostal_poprawnie_wydrukowany_na_drukarce"));
                // Only an explicit NO raises FISCAL_REPORT_VERIFY_ERROR, which the outer handler
                // shows as an error; any other answer continues.
                if (reportOK == YesNoOption.NO) {
                    throw new FiscalReportException(FiscalErrorCode.FISCAL_REPORT_VERIFY_ERROR);
                }
            }

            // The connection is closed only on this success path; an exception thrown above skips
            // the close.
            printerConn.close();
            try {

                // A PosOperationException from closing the shift is swallowed, so a printed report
                // is not reported as failed.
                MainApplication.getCashierEventSource().closeShift(MainApplication.getCoreService().getSession().getOperator().getCode());

            } catch (PosOperationException ex) {
            }
        } catch (FiscalReportException hk) {
            // An empty-database calculation error shows only its detail as a warning; every other
            // reason is logged with the exception and shown as an error.
            if (hk.getReason() == FiscalErrorCode.FISCAL_REPORT_CALCULATE_ON_DB_EMPTY) {
                MainApplication.getLogger().log(Level.SEVERE, hk.getDetail());
                MainApplication.showWarning(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_wykonania_raportu_dobowego"), hk.getDetail());

            } else {
                MainApplication.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_wykonania_raportu_dobowego"), hk);
                MainApplication.showError(
                        NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_dobowy"),
                        NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_wykonania_raportu_dobowego"),
                        hk);
            }

        }
    }

    /**
     * Returns true only when the user answers YES, meaning the report should go on without the
     * safe document.
     */
    private static boolean confirmSafeDocSkip() {

        if (MainApplication.askConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_zapisu_dokumentu_sejfowego"),
                NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_kontynuowac_raport_bez_zapisu_dokumentu_sejfowego"))
                != YesNoOption.YES) {
            return false;
        }
        return true;
    }
}
