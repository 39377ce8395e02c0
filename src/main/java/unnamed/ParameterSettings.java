/*
 * Typed accessors over the Application section of the configuration store. Each typed getter
 * passes a fixed key and a fallback to an inherited helper (flag, number, text, choice, decimal).
 * Each setter writes the same key through the matching put helper, so a getter and its setter must
 * use the same key string. Enum settings fall back to their first declared constant, and the theme
 * is kept as comma-separated text. Only setString goes around the helpers.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.FlagTriple;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Ustawienia stanowiska: parametry pracy stanowiska (SettingsStore.getParameters()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class ParameterSettings extends SettingsSection {

    ParameterSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        // The section name handed to the base class; setString passes the inherited section field
        // to the config store directly.
        super(config, log, runContext, buttonStore, "Application");
    }

    /**
     * AutoClose is only written here; a key misspelled in a setter would store under a different
     * key than its getter reads.
     */
    public void setAutoClose(boolean value) {
        putFlag("AutoClose", value);
    }

    /**
     * The second argument is the fallback handed to the helper; throughout the class flags fall
     * back to false, counts to 0 and texts to an empty string.
     */
    public boolean isAutoLogin() {
        return flag("AutoLogin", false);
    }

    public void setAutoLogin(boolean value) {
        putFlag("AutoLogin", value);
    }

    public boolean isAutoPrint() {
        return flag("AutoPrint", false);
    }

    public void setAutoPrint(boolean value) {
        putFlag("AutoPrint", value);
    }

    public boolean isBackup() {
        return flag("Backup", false);
    }

    public void setBackup(boolean value) {
        putFlag("Backup", value);
    }

    public boolean isBarcode() {
        return flag("Barcode", false);
    }

    public void setBarcode(boolean value) {
        putFlag("Barcode", value);
    }

    public boolean isCard() {
        return flag("Card", false);
    }

    public void setCard(boolean value) {
        putFlag("Card", value);
    }

    public int getColumn() {
        return number("Column", 0);
    }

    public void setColumn(int value) {
        putNumber("Column", value);
    }

    public String getCompanyAddress() {
        return text("CompanyAddress", "");
    }

    public void setCompanyAddress(String value) {
        putText("CompanyAddress", value);
    }

    public String getCompanyName() {
        return text("CompanyName", "");
    }

    public void setCompanyName(String value) {
        putText("CompanyName", value);
    }

    public boolean isConfirm() {
        return flag("Confirm", false);
    }

    public void setConfirm(boolean value) {
        putFlag("Confirm", value);
    }

    public int getDecimal() {
        return number("Decimal", 0);
    }

    public void setDecimal(int value) {
        putNumber("Decimal", value);
    }

    public boolean isDiscount() {
        return flag("Discount", false);
    }

    public void setDiscount(boolean value) {
        putFlag("Discount", value);
    }

    public boolean isEnabled() {
        return flag("Enabled", false);
    }

    public void setEnabled(boolean value) {
        putFlag("Enabled", value);
    }

    public boolean isFooter() {
        return flag("Footer", false);
    }

    public void setFooter(boolean value) {
        putFlag("Footer", value);
    }

    public boolean isGuest() {
        return flag("Guest", false);
    }

    public void setGuest(boolean value) {
        putFlag("Guest", value);
    }

    public int getLimit() {
        return number("Limit", 0);
    }

    public void setLimit(int value) {
        putNumber("Limit", value);
    }

    public OperatorLabelMode getLoginMode() {
        // The fallback is the first constant OperatorLabelMode declares, so reordering that enum
        // changes the default; values()[0] throws ArrayIndexOutOfBoundsException if the enum has
        // no constants.
        return choice("LoginMode", OperatorLabelMode.values()[0]);
    }

    public void setLoginMode(OperatorLabelMode value) {
        putChoice("LoginMode", value);
    }

    public boolean isMargin() {
        return flag("Margin", false);
    }

    public void setMargin(boolean value) {
        putFlag("Margin", value);
    }

    public boolean isOffline() {
        return flag("Offline", false);
    }

    public void setOffline(boolean value) {
        putFlag("Offline", value);
    }

    public boolean isPrintCopy() {
        return flag("PrintCopy", false);
    }

    public void setPrintCopy(boolean value) {
        putFlag("PrintCopy", value);
    }

    public boolean isPrintHeader() {
        return flag("PrintHeader", false);
    }

    public void setPrintHeader(boolean value) {
        putFlag("PrintHeader", value);
    }

    public boolean isPrinterFlag() {
        return flag("PrinterFlag", false);
    }

    public void setPrinterFlag(boolean value) {
        putFlag("PrinterFlag", value);
    }

    public int getQuantity() {
        return number("Quantity", 0);
    }

    public void setQuantity(int value) {
        putNumber("Quantity", value);
    }

    public boolean isRefund() {
        return flag("Refund", false);
    }

    public void setRefund(boolean value) {
        putFlag("Refund", value);
    }

    public CodeEntryMode getReportType() {
        // Same first-constant fallback as LoginMode, here taken from CodeEntryMode.
        return choice("ReportType", CodeEntryMode.values()[0]);
    }

    public void setReportType(CodeEntryMode value) {
        putChoice("ReportType", value);
    }

    public boolean isReprint() {
        return flag("Reprint", false);
    }

    public void setReprint(boolean value) {
        putFlag("Reprint", value);
    }

    public boolean isRoundUp() {
        return flag("RoundUp", false);
    }

    public void setRoundUp(boolean value) {
        putFlag("RoundUp", value);
    }

    public boolean isRounding() {
        return flag("Rounding", false);
    }

    public void setRounding(boolean value) {
        putFlag("Rounding", value);
    }

    public boolean isScreenSaver() {
        return flag("ScreenSaver", false);
    }

    public void setScreenSaver(boolean value) {
        putFlag("ScreenSaver", value);
    }

    public boolean isShowPrice() {
        return flag("ShowPrice", false);
    }

    public void setShowPrice(boolean value) {
        putFlag("ShowPrice", value);
    }

    public boolean isSound() {
        return flag("Sound", false);
    }

    public void setSound(boolean value) {
        putFlag("Sound", value);
    }

    public String getString(String key, String defaultValue) {
        // Reads any key of the section with the caller's own fallback, so it reaches keys that
        // have no typed accessor here as well as those the typed methods use.
        return text(key, defaultValue);
    }

    /** Błąd zapisu zgłaszany wołającemu, który zapisuje kolejne klucze mimo błędu jednego z nich. */
    public void setString(String key, String value) throws ConfigException2 {
        // Goes to the config store directly rather than through putText, and is the only setter
        // here declared to throw ConfigException2.
        config.setString(section, key, value);
    }

    public boolean isSync() {
        return flag("Sync", false);
    }

    public void setSync(boolean value) {
        putFlag("Sync", value);
    }

    public INumber getTaxRate() {
        // The fallback rate is given as the text "0" rather than as a number.
        return decimal("TaxRate", "0");
    }

    public void setTaxRate(INumber value) {
        putDecimal("TaxRate", value);
    }

    public int getTimeout() {
        return number("Timeout", 0);
    }

    public void setTimeout(int value) {
        putNumber("Timeout", value);
    }

    public boolean isVibration() {
        return flag("Vibration", false);
    }

    public void setVibration(boolean value) {
        putFlag("Vibration", value);
    }

    /** Trzy flagi w postaci "1,0,1" (FlagTriple(String[])). */
    public FlagTriple getTheme() {
        // With the default "0,0,0" the split yields three parts. String.split drops trailing empty
        // parts, so a stored "1,0," gives two parts and, like "1,0", falls to the no-argument
        // FlagTriple; "1,0,1,1" has four parts and still goes to the array constructor.
        String[] flags = text("Theme", "0,0,0").split(",");
        return flags.length < 3 ? new FlagTriple() : new FlagTriple(flags);
    }

    public void setTheme(FlagTriple value) {
        // Stores value.toString(); getTheme gets the flags back only when that text has at least
        // three comma-separated parts. A null value throws NullPointerException here.
        putText("Theme", value.toString());
    }
}
