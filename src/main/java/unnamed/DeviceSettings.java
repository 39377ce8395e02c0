/*
 * Typed accessors over the "Application" section of the settings store. Each getter reads one key,
 * named like its accessor, through an inherited flag, number, text, choice or texts helper and
 * passes the default as the second argument; each setter writes the same key. Tab state goes
 * through the inherited tab visibility methods. Button panel layouts are stored as a list of text
 * lines, written page by page and parsed back with ShortcutTab.
 */
package unnamed;

/**
 * Ustawienia stanowiska: praca urządzeń i zakładek stanowiska (SettingsStore.getDeviceSettings()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class DeviceSettings extends SettingsSection {

    DeviceSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        // The section name passed here applies to every key read or written below.
        super(config, log, runContext, buttonStore, "Application");
    }

    public void setAddMode(AddMode value) {
        putChoice("AddMode", value);
    }

    public boolean isAutoPrint() {
        return flag("AutoPrint", false);
    }

    public void setAutoPrint(boolean value) {
        putFlag("AutoPrint", value);
    }

    public int getCashDrawerSetting() {
        // Numeric settings without their own default fall back to 0.
        return number("CashDrawerSetting", 0);
    }

    public void setCashDrawerSetting(int value) {
        putNumber("CashDrawerSetting", value);
    }

    public String getCompanyName() {
        // Text settings default to an empty string.
        return text("CompanyName", "");
    }

    public void setCompanyName(String value) {
        putText("CompanyName", value);
    }

    public boolean isDarkMode() {
        return flag("DarkMode", false);
    }

    public void setDarkMode(boolean value) {
        putFlag("DarkMode", value);
    }

    public void setDisplayMode(int value) {
        putNumber("DisplayMode", value);
    }

    public boolean isDistinguishProductPromotion() {
        return flag("DistinguishProductPromotion", false);
    }

    public void setDistinguishProductPromotion(boolean value) {
        putFlag("DistinguishProductPromotion", value);
    }

    public void setFiscalMode(boolean value) {
        putFlag("FiscalMode", value);
    }

    public boolean isKeyboardLocked() {
        return flag("KeyboardLocked", false);
    }

    public void setKeyboardLocked(boolean value) {
        putFlag("KeyboardLocked", value);
    }

    public boolean isLogging() {
        return flag("Logging", false);
    }

    public void setLogging(boolean value) {
        putFlag("Logging", value);
    }

    public void setLoyaltyEnabled(boolean value) {
        putFlag("LoyaltyEnabled", value);
    }

    public String getOperatorCode() {
        return text("OperatorCode", "");
    }

    public void setOperatorCode(String value) {
        putText("OperatorCode", value);
    }

    public boolean isPriceFlag() {
        return flag("PriceFlag", false);
    }

    public void setPriceFlag(boolean value) {
        putFlag("PriceFlag", value);
    }

    public int getPrinterPort() {
        return number("PrinterPort", 0);
    }

    public void setPrinterPort(int value) {
        putNumber("PrinterPort", value);
    }

    public boolean isPromptEnabled() {
        return flag("PromptEnabled", false);
    }

    public void setPromptEnabled(boolean value) {
        putFlag("PromptEnabled", value);
    }

    public FocusTarget getReportType() {
        // The default is the first FocusTarget constant in declaration order, so reordering that
        // enum changes what an unset key yields.
        return choice("ReportType", FocusTarget.values()[0]);
    }

    public void setReportType(FocusTarget value) {
        putChoice("ReportType", value);
    }

    public boolean isSaleFlag() {
        return flag("SaleFlag", false);
    }

    public void setSaleFlag(boolean value) {
        putFlag("SaleFlag", value);
    }

    public boolean isSoundEnabled() {
        return flag("SoundEnabled", false);
    }

    public void setSoundEnabled(boolean value) {
        putFlag("SoundEnabled", value);
    }

    public boolean isSuspendEnabled() {
        return flag("SuspendEnabled", false);
    }

    public void setSuspendEnabled(boolean value) {
        putFlag("SuspendEnabled", value);
    }

    /** Zakładka ekranu sprzedaży włączona = widoczna (Settings2.isTabVisible). */
    public boolean isTabEnabled(MainTab key) {
        // Enabled and visible are one stored state; setTabEnabled writes the same value through
        // setTabVisible.
        return isTabVisible(key);
    }

    public void setTabEnabled(MainTab key, boolean value) {
        setTabVisible(key, value);
    }

    public boolean isTaxRounding() {
        return flag("TaxRounding", false);
    }

    public void setTaxRounding(boolean value) {
        putFlag("TaxRounding", value);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    /**
     * Sekcje klawiszy szybkiej sprzedaży: wiersze w postaci tekstowej zakładki (ShortcutTab.describePage
     * dla sekcji, describeEntry dla przycisku, rozpoznawanego po polu Barcode, tak jak ShortcutTabLoadListener).
     */
    public ButtonPanelLayout[] getButtonPanelLayouts(boolean productImages) {
        // The ShortcutTab is only a parser here, with a null owner and an empty name;
        // productImages is passed through to it.
        ShortcutTab tab = new ShortcutTab(null, "", getButtonStore(), 75, false, productImages);
        // With no stored key the empty default yields no pages.
        for (String line : texts("ButtonPanelLayouts", new String[0])) {
            // setButtonPanelLayouts writes each page line followed by its button lines, and this
            // loop reads them back in that order, so the two methods must change together.
            if (line.indexOf("Barcode:") >= 0) {
                tab.addButton(line);
            } else {
                // Each page is appended at the current page count, that is at the end, so pages
                // keep their stored order.
                tab.addPage(line, tab.getPageCount());
            }
        }
        return tab.getPages();
    }

    public void setButtonPanelLayouts(ButtonPanelLayout[] layouts) {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        // Order matters: a page's line must come before the lines of its buttons.
        for (ButtonPanelLayout layout : layouts) {
            lines.add(ShortcutTab.describePage(layout));
            for (ShortcutButtonSettings button : layout.getButtons()) {
                lines.add(ShortcutTab.describeEntry(button));
            }
        }
        // The whole list is replaced in one write.
        putTexts("ButtonPanelLayouts", lines.toArray(new String[0]));
    }

    public boolean isBizerbaClientActive() {
        return flag("BizerbaClientActive", false);
    }

    public void setBizerbaClientActive(boolean value) {
        putFlag("BizerbaClientActive", value);
    }

    public boolean isBizerbaPricesOnReceipt() {
        return flag("BizerbaPricesOnReceipt", false);
    }

    public void setBizerbaPricesOnReceipt(boolean value) {
        putFlag("BizerbaPricesOnReceipt", value);
    }

    public int getBizerbaPort() {
        // When unset, the port defaults to 5678 and the address to the local machine.
        return number("BizerbaPort", 5678);
    }

    public void setBizerbaPort(int value) {
        putNumber("BizerbaPort", value);
    }

    public String getBizerbaServerAddress() {
        return text("BizerbaServerAddress", "127.0.0.1");
    }

    public void setBizerbaServerAddress(String value) {
        putText("BizerbaServerAddress", value);
    }
}
