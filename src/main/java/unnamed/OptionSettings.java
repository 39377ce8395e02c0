package unnamed;

import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;

/**
 * Ustawienia stanowiska: opcje sprzedaży i wyświetlania (SettingsStore.getOptions()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class OptionSettings extends SettingsSection {

    OptionSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "Application");
    }

    public boolean isActive() {
        return flag("Active", false);
    }

    public void setActive(boolean value) {
        putFlag("Active", value);
    }

    public boolean isAutoApply() {
        return flag("AutoApply", false);
    }

    public void setAutoApply(boolean value) {
        putFlag("AutoApply", value);
    }

    public boolean isCashierOptionDisabled() {
        return flag("CashierOptionDisabled", false);
    }

    public void setCashierOptionDisabled(boolean value) {
        putFlag("CashierOptionDisabled", value);
    }

    public boolean getCodeDisplay() {
        return flag("CodeDisplay", false);
    }

    public void setCodeDisplay(boolean value) {
        putFlag("CodeDisplay", value);
    }

    public boolean getCustomerDisplay() {
        return flag("CustomerDisplay", false);
    }

    public void setCustomerDisplay(boolean value) {
        putFlag("CustomerDisplay", value);
    }

    public boolean getDiscountDisplay() {
        return flag("DiscountDisplay", false);
    }

    public void setDiscountDisplay(boolean value) {
        putFlag("DiscountDisplay", value);
    }

    public boolean isDisplayOptionDisabled() {
        return flag("DisplayOptionDisabled", false);
    }

    public void setDisplayOptionDisabled(boolean value) {
        putFlag("DisplayOptionDisabled", value);
    }

    public boolean getHideNames() {
        return flag("HideNames", false);
    }

    public void setHideNames(boolean value) {
        putFlag("HideNames", value);
    }

    public boolean getHidePrices() {
        return flag("HidePrices", false);
    }

    public void setHidePrices(boolean value) {
        putFlag("HidePrices", value);
    }

    public boolean getHideTotals() {
        return flag("HideTotals", false);
    }

    public void setHideTotals(boolean value) {
        putFlag("HideTotals", value);
    }

    public boolean getItemMerging() {
        return flag("ItemMerging", false);
    }

    public void setItemMerging(boolean value) {
        putFlag("ItemMerging", value);
    }

    public boolean isLoyaltyOptionDisabled() {
        return flag("LoyaltyOptionDisabled", false);
    }

    public void setLoyaltyOptionDisabled(boolean value) {
        putFlag("LoyaltyOptionDisabled", value);
    }

    public boolean isNotificationDisabled() {
        return flag("NotificationDisabled", false);
    }

    public void setNotificationDisabled(boolean value) {
        putFlag("NotificationDisabled", value);
    }

    public NumberingMode getNumberingMode() {
        return choice("NumberingMode", NumberingMode.values()[0]);
    }

    public void setNumberingMode(NumberingMode value) {
        putChoice("NumberingMode", value);
    }

    public boolean isPromptDisabled() {
        return flag("PromptDisabled", false);
    }

    public void setPromptDisabled(boolean value) {
        putFlag("PromptDisabled", value);
    }

    public PromptMode getPromptMode() {
        return choice("PromptMode", PromptMode.values()[0]);
    }

    public void setPromptMode(PromptMode value) {
        putChoice("PromptMode", value);
    }

    public boolean getQuantityPrompt() {
        return flag("QuantityPrompt", false);
    }

    public void setQuantityPrompt(boolean value) {
        putFlag("QuantityPrompt", value);
    }

    public boolean getStockDisplay() {
        return flag("StockDisplay", false);
    }

    public void setStockDisplay(boolean value) {
        putFlag("StockDisplay", value);
    }

    public String getTextSetting() {
        return text("TextSetting", "");
    }

    public void setTextSetting(String value) {
        putText("TextSetting", value);
    }

    public boolean getUnitDisplay() {
        return flag("UnitDisplay", false);
    }

    public void setUnitDisplay(boolean value) {
        putFlag("UnitDisplay", value);
    }

    public boolean getVatDisplay() {
        return flag("VatDisplay", false);
    }

    public void setVatDisplay(boolean value) {
        putFlag("VatDisplay", value);
    }

    public boolean getVoidConfirmation() {
        return flag("VoidConfirmation", false);
    }

    public void setVoidConfirmation(boolean value) {
        putFlag("VoidConfirmation", value);
    }

    public YesNoZeroOption getYesNoZeroOption() {
        return choice("YesNoZeroOption", YesNoZeroOption.values()[0]);
    }

    public void setYesNoZeroOption(YesNoZeroOption value) {
        putChoice("YesNoZeroOption", value);
    }

    public boolean isConfirmationDisabled() {
        return flag("ConfirmationDisabled", false);
    }

    public void setConfirmationDisabled(boolean value) {
        putFlag("ConfirmationDisabled", value);
    }

    public boolean isPrintOptionDisabled() {
        return flag("PrintOptionDisabled", false);
    }

    public void setPrintOptionDisabled(boolean value) {
        putFlag("PrintOptionDisabled", value);
    }

    public boolean isReceiptOptionDisabled() {
        return flag("ReceiptOptionDisabled", false);
    }

    public void setReceiptOptionDisabled(boolean value) {
        putFlag("ReceiptOptionDisabled", value);
    }

    public boolean isShiftOptionDisabled() {
        return flag("ShiftOptionDisabled", false);
    }

    public void setShiftOptionDisabled(boolean value) {
        putFlag("ShiftOptionDisabled", value);
    }

    public boolean isSummaryDisabled() {
        return flag("SummaryDisabled", false);
    }

    public void setSummaryDisabled(boolean value) {
        putFlag("SummaryDisabled", value);
    }

    public boolean isExtendedMode() {
        return flag("ExtendedMode", false);
    }

    public void setExtendedMode(boolean value) {
        putFlag("ExtendedMode", value);
    }

    public String getLabelText() {
        return text("LabelText", "");
    }

    public void setLabelText(String value) {
        putText("LabelText", value);
    }

    public PackageFilter getPackageFilter() {
        return choice("PackageFilter", PackageFilter.values()[0]);
    }

    public void setPackageFilter(PackageFilter value) {
        putChoice("PackageFilter", value);
    }
}
