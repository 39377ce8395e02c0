/*
 * Typed accessors for workstation settings, mostly about opening and closing the shift, kept in a
 * parameter store. Most getter and setter pairs go through the inherited flag, text, number and
 * choice helpers, one key each. When the key is absent, the getter's default is used. The
 * receipt-end question values instead go straight to config under the ReceiptQuestions section.
 * Their writes share questionsText, which logs a failure rather than throwing it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Ustawienia stanowiska: otwieranie i zamykanie zmiany na tym stanowisku (SettingsStore.getLocalSettings()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class LocalSettings extends SettingsSection {

    /**
     * The last argument names the section, Application, that the inherited helpers use, so the
     * keys below are relative to it. The ReceiptQuestions members are the exception, since they
     * name their section explicitly.
     */
    public LocalSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "Application");
    }

    /**
     * When the store has no value, each flag getter in this class falls back to false, each text
     * getter to an empty string and each number getter to 0.
     */
    public boolean isAskForCashOnShiftClose() {
        return flag("AskForCashOnShiftClose", false);
    }

    public void setAskForCashOnShiftClose(boolean value) {
        putFlag("AskForCashOnShiftClose", value);
    }

    public boolean isAskForCashOnShiftOpen() {
        return flag("AskForCashOnShiftOpen", false);
    }

    public void setAskForCashOnShiftOpen(boolean value) {
        putFlag("AskForCashOnShiftOpen", value);
    }

    public boolean isAskToOpenShift() {
        return flag("AskToOpenShift", false);
    }

    public void setAskToOpenShift(boolean value) {
        putFlag("AskToOpenShift", value);
    }

    public String getAskToOpenShiftWhenShiftIsClosedInTheSameDay() {
        return text("AskToOpenShiftWhenShiftIsClosedInTheSameDay", "");
    }

    public void setAskToOpenShiftWhenShiftIsClosedInTheSameDay(String value) {
        putText("AskToOpenShiftWhenShiftIsClosedInTheSameDay", value);
    }

    public String getAutoFiscalReportOnShiftClose() {
        return text("AutoFiscalReportOnShiftClose", "");
    }

    public void setAutoFiscalReportOnShiftClose(String value) {
        putText("AutoFiscalReportOnShiftClose", value);
    }

    public int getAutoFiscalReportOnShiftCloseAfterHour() {
        return number("AutoFiscalReportOnShiftCloseAfterHour", 0);
    }

    public void setAutoFiscalReportOnShiftCloseAfterHour(int value) {
        putNumber("AutoFiscalReportOnShiftCloseAfterHour", value);
    }

    public boolean isAutoOpenDrawerForShift() {
        return flag("AutoOpenDrawerForShift", false);
    }

    public void setAutoOpenDrawerForShift(boolean value) {
        putFlag("AutoOpenDrawerForShift", value);
    }

    public int getIntegerSetting() {
        return number("IntegerSetting", 0);
    }

    public void setIntegerSetting(int value) {
        putNumber("IntegerSetting", value);
    }

    /** Czy pole jest na liście pól raportu zmian cen (PriceChangeReportFields). */
    public boolean isPriceChangeReportField(PriceChangeField key) {
        // Linear scan of the stored choice list with ==, which is enough for enum constants. For a
        // stored list of two fields, the result is true only when key is one of them. An empty
        // list gives false.
        for (PriceChangeField field : choices("PriceChangeReportFields", PriceChangeField.class)) {
            if (field == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the whole array under the single key PriceChangeReportFields, the list that
     * isPriceChangeReportField scans.
     */
    public void setPriceChangeReportFields(PriceChangeField[] value) {
        putChoices("PriceChangeReportFields", value);
    }

    public boolean isPrintCashierReport() {
        return flag("PrintCashierReport", false);
    }

    public void setPrintCashierReport(boolean value) {
        putFlag("PrintCashierReport", value);
    }

    public String getReadCashFromAnyLastShift() {
        return text("ReadCashFromAnyLastShift", "");
    }

    public void setReadCashFromAnyLastShift(String value) {
        putText("ReadCashFromAnyLastShift", value);
    }

    public String getReadCashFromLastShift() {
        return text("ReadCashFromLastShift", "");
    }

    public void setReadCashFromLastShift(String value) {
        putText("ReadCashFromLastShift", value);
    }

    public boolean isReceiptFlag() {
        return flag("ReceiptFlag", false);
    }

    public boolean isReceiptOptionFlag() {
        return flag("ReceiptOptionFlag", false);
    }

    public void setReceiptOptionFlag(boolean value) {
        putFlag("ReceiptOptionFlag", value);
    }

    public boolean isReceiptTaxFlag() {
        return flag("ReceiptTaxFlag", false);
    }

    public void setReceiptTaxFlag(boolean value) {
        putFlag("ReceiptTaxFlag", value);
    }

    public boolean isReportDisplayFlag() {
        return flag("ReportDisplayFlag", false);
    }

    public void setReportDisplayFlag(boolean value) {
        putFlag("ReportDisplayFlag", value);
    }

    public boolean isReportFlag() {
        return flag("ReportFlag", false);
    }

    public void setReportFlag(boolean value) {
        putFlag("ReportFlag", value);
    }

    public boolean isSalesFlag() {
        return flag("SalesFlag", false);
    }

    public void setSalesFlag(boolean value) {
        putFlag("SalesFlag", value);
    }

    public boolean isSalesOptionFlag() {
        return flag("SalesOptionFlag", false);
    }

    public void setSalesOptionFlag(boolean value) {
        putFlag("SalesOptionFlag", value);
    }

    public boolean isSaveCashOutOnShiftClose() {
        return flag("SaveCashOutOnShiftClose", false);
    }

    public void setSaveCashOutOnShiftClose(boolean value) {
        putFlag("SaveCashOutOnShiftClose", value);
    }

    public boolean isShiftAutoFlag() {
        return flag("ShiftAutoFlag", false);
    }

    public void setShiftAutoFlag(boolean value) {
        putFlag("ShiftAutoFlag", value);
    }

    public boolean isShiftFlag() {
        return flag("ShiftFlag", false);
    }

    public void setShiftFlag(boolean value) {
        putFlag("ShiftFlag", value);
    }

    public BufferPriceMode getShiftOpenMode() {
        // The default is the first declared BufferPriceMode constant, so reordering that enum
        // changes what an unset store yields.
        return choice("ShiftOpenMode", BufferPriceMode.values()[0]);
    }

    public void setShiftOpenMode(BufferPriceMode value) {
        putChoice("ShiftOpenMode", value);
    }

    public boolean isShiftPrintFlag() {
        return flag("ShiftPrintFlag", false);
    }

    public void setShiftPrintFlag(boolean value) {
        putFlag("ShiftPrintFlag", value);
    }

    public boolean isShiftRequireFlag() {
        return flag("ShiftRequireFlag", false);
    }

    public void setShiftRequireFlag(boolean value) {
        putFlag("ShiftRequireFlag", value);
    }

    public YesNoAskMode getYesNoAskMode() {
        // Likewise defaults to the first declared YesNoAskMode constant, so the enum's declaration
        // order matters.
        return choice("YesNoAskMode", YesNoAskMode.values()[0]);
    }

    public void setYesNoAskMode(YesNoAskMode value) {
        putChoice("YesNoAskMode", value);
    }

    // ---- pytania na zakończenie paragonu (sekcja ReceiptQuestions, obok pytań QuestionOnReceiptEndN)

    public INumber getReceiptQuestionsAmount() {
        // Reads the raw string with fallback "0", so a missing Amount gives a zero number built by
        // TNumbersFactory.
        return TNumbersFactory.createNumber(config.getStringOr("ReceiptQuestions", "Amount", "0"));
    }

    public void setReceiptQuestionsAmount(INumber value) {
        // Stored as the number's toString text, which the getter parses back; a null value fails
        // on toString.
        questionsText("Amount", value.toString());
    }

    public AnswerState getReceiptQuestionsAnswerState(AnswerState defaultValue) {
        // The default's own name is the fallback string, so a missing key loops back to the
        // default. For the same reason, defaultValue must not be null.
        String name = config.getStringOr("ReceiptQuestions", "AnswerState", defaultValue.name());
        for (AnswerState state : AnswerState.values()) {
            // Matching ignores case, so a stored name that differs only in letter case still
            // selects that constant. An unknown name falls through to defaultValue.
            if (state.name().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return defaultValue;
    }

    public void setReceiptQuestionsAnswerState(AnswerState value) {
        questionsText("AnswerState", value.name());
    }

    public boolean isReceiptQuestionsEnabled() {
        // Only the exact string Y enables. Lowercase y, any other text, or a missing key (read as
        // N) all give false.
        return config.getStringOr("ReceiptQuestions", "Enabled", "N").compareTo("Y") == 0;
    }

    public void setReceiptQuestionsEnabled(boolean value) {
        questionsText("Enabled", value ? "Y" : "N");
    }

    /**
     * Flagi, od których zaczyna dokument otwierany z listy dokumentów (MiniMarketFunctions): te
     * same wartości domyślne, których DocumentFactory2.createDocumentWithOrder używa przed
     * odczytem ustawień bazy (bez VAT z ceny detalicznej, bez kwoty zakupu, cena detaliczna przy
     * zwrotach, bez analizy istniejących dokumentów).
     */
    public ReceiptFlags getDocumentDefaults() {
        // Built fresh on every call from fixed values; nothing is read from the store.
        return new FourFlagOptions(false, false, true, false);
    }

    /**
     * Shared writer for the ReceiptQuestions section. A ConfigException2 is logged at WARNING with
     * the key and swallowed, so these setters never throw it and callers cannot tell that the
     * value was not saved.
     */
    private void questionsText(String key, String value) {
        try {
            config.setString("ReceiptQuestions", key, value);
        } catch (ConfigException2 e) {
            log.log(java.util.logging.Level.WARNING, "Błąd zapisu parametru ReceiptQuestions/" + key, e);
        }
    }
}
