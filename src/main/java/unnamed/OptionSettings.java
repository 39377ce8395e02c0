/*
 * Typed access to the Application section of the parameter store. Each getter reads one key
 * through an inherited reader (flag, number, decimal, text or choice), and its setter writes the
 * same key through the matching put method. The key is the member name without its is, get or set
 * prefix. Every reader gets a second argument next to the key, mostly false, 0, "0", "" or the
 * enum's first constant, with the exceptions noted below. The settings page bindings reach this
 * object through getSettings().getOptions() and call these pairs directly.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;

/**
 * Ustawienia stanowiska: opcje sprzedaży i wyświetlania (SettingsStore.getOptions()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class OptionSettings extends SettingsSection {

    OptionSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        // The fixed "Application" section name means every key below shares one section; the other
        // four arguments go to SettingsSection as given.
        super(config, log, runContext, buttonStore, "Application");
    }

    public boolean isActive() {
        // isActive and setActive rely on the same literal "Active"; if one string is changed
        // alone, the setter writes a key the getter never reads. The same holds for each pair
        // below.
        return flag("Active", false);
    }

    public void setActive(boolean value) {
        // Writes only this key; no other flag in the class is touched by a setter here.
        putFlag("Active", value);
    }

    public boolean isAutoApply() {
        return flag("AutoApply", false);
    }

    public void setAutoApply(boolean value) {
        putFlag("AutoApply", value);
    }

    public boolean isCashierOptionDisabled() {
        // One of six separate *OptionDisabled flags (Cashier, Display, Loyalty, Print, Receipt,
        // Shift); this class keeps them independent of each other.
        return flag("CashierOptionDisabled", false);
    }

    public void setCashierOptionDisabled(boolean value) {
        putFlag("CashierOptionDisabled", value);
    }

    public boolean getCodeDisplay() {
        // The key is CodeDisplay, without the get prefix, as for the other get-named boolean flags
        // down to VoidConfirmation.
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
        // HideNames, HidePrices and HideTotals are three separate keys; setting one does not set
        // the others.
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
        // The second argument is the first declared NumberingMode constant, so reordering that
        // enum's constants changes this argument.
        return choice("NumberingMode", NumberingMode.values()[0]);
    }

    public void setNumberingMode(NumberingMode value) {
        // Written through putChoice; getNumberingMode reads it back through choice under the same
        // key.
        putChoice("NumberingMode", value);
    }

    public boolean isPromptDisabled() {
        return flag("PromptDisabled", false);
    }

    public void setPromptDisabled(boolean value) {
        putFlag("PromptDisabled", value);
    }

    public PromptMode getPromptMode() {
        // As with NumberingMode, the first declared PromptMode constant is the second argument.
        return choice("PromptMode", PromptMode.values()[0]);
    }

    public void setPromptMode(PromptMode value) {
        putChoice("PromptMode", value);
    }

    public boolean getQuantityPrompt() {
        // A separate key from PromptMode and PromptDisabled; the three are not tied together here.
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
        // Text keys pass an empty string as the second argument; LabelText, AdvertisementCode and
        // ProductImageUrl do too.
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
        // Independent of the ConfirmationDisabled key below; this class does not reconcile the
        // two.
        return flag("VoidConfirmation", false);
    }

    public void setVoidConfirmation(boolean value) {
        putFlag("VoidConfirmation", value);
    }

    public YesNoZeroOption getYesNoZeroOption() {
        // This enum type comes from the application main package, like NumberingMode; its first
        // declared constant is the second argument.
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
        // The last of the four choice keys; again the first declared constant is the second
        // argument.
        return choice("PackageFilter", PackageFilter.values()[0]);
    }

    public void setPackageFilter(PackageFilter value) {
        putChoice("PackageFilter", value);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public boolean isAbbreviatedNameOnReceipt() {
        // Keys edited from PosSettingsPage start here. Unlike the block above, many of these pass
        // true as the second argument, so check each call instead of assuming false.
        return flag("AbbreviatedNameOnReceipt", false);
    }

    public void setAbbreviatedNameOnReceipt(boolean value) {
        putFlag("AbbreviatedNameOnReceipt", value);
    }

    public boolean isAdditionalCashierAutoLogout() {
        // Passes true, as do AdditionalCashierNameOnReceipt and
        // KeepReceiptTabForAdditionalCashier, the other additional-cashier keys.
        return flag("AdditionalCashierAutoLogout", true);
    }

    public void setAdditionalCashierAutoLogout(boolean value) {
        putFlag("AdditionalCashierAutoLogout", value);
    }

    public boolean isAdditionalCashierNameOnReceipt() {
        return flag("AdditionalCashierNameOnReceipt", true);
    }

    public void setAdditionalCashierNameOnReceipt(boolean value) {
        putFlag("AdditionalCashierNameOnReceipt", value);
    }

    public boolean isAlphanumericBarcodesOnReceipt() {
        // Passes true, while the separate AlphanumericCouponCode key passes false.
        return flag("AlphanumericBarcodesOnReceipt", true);
    }

    public void setAlphanumericBarcodesOnReceipt(boolean value) {
        putFlag("AlphanumericBarcodesOnReceipt", value);
    }

    public boolean isAlphanumericCouponCode() {
        return flag("AlphanumericCouponCode", false);
    }

    public void setAlphanumericCouponCode(boolean value) {
        putFlag("AlphanumericCouponCode", value);
    }

    public boolean isAskForInvoiceToReceipt() {
        return flag("AskForInvoiceToReceipt", false);
    }

    public void setAskForInvoiceToReceipt(boolean value) {
        putFlag("AskForInvoiceToReceipt", value);
    }

    public boolean isAutoQuantityWindow() {
        return flag("AutoQuantityWindow", false);
    }

    public void setAutoQuantityWindow(boolean value) {
        putFlag("AutoQuantityWindow", value);
    }

    public boolean isAutoWeightRead() {
        return flag("AutoWeightRead", false);
    }

    public void setAutoWeightRead(boolean value) {
        putFlag("AutoWeightRead", value);
    }

    public boolean isBillsCashOnly() {
        // One of three cash-only keys, with ReceiptRefundCashOnly and TopUpCashOnly; each is read
        // on its own.
        return flag("BillsCashOnly", false);
    }

    public void setBillsCashOnly(boolean value) {
        putFlag("BillsCashOnly", value);
    }

    public boolean isCardCodeLetters() {
        return flag("CardCodeLetters", false);
    }

    public void setCardCodeLetters(boolean value) {
        putFlag("CardCodeLetters", value);
    }

    public boolean isCardRegistrationPrompt() {
        return flag("CardRegistrationPrompt", false);
    }

    public void setCardRegistrationPrompt(boolean value) {
        putFlag("CardRegistrationPrompt", value);
    }

    public boolean isCashInPaymentWindow() {
        // Passes true as the second argument.
        return flag("CashInPaymentWindow", true);
    }

    public void setCashInPaymentWindow(boolean value) {
        putFlag("CashInPaymentWindow", value);
    }

    public boolean isCashLimitNotification() {
        // This flag and the int keys CashLimitWarning and SupervisionCashLimit are stored apart;
        // this class does not check one against the other.
        return flag("CashLimitNotification", false);
    }

    public void setCashLimitNotification(boolean value) {
        putFlag("CashLimitNotification", value);
    }

    public boolean isCashStatusToDatabase() {
        return flag("CashStatusToDatabase", false);
    }

    public void setCashStatusToDatabase(boolean value) {
        putFlag("CashStatusToDatabase", value);
    }

    public boolean isChangeWindowVisible() {
        // Passes true as the second argument.
        return flag("ChangeWindowVisible", true);
    }

    public void setChangeWindowVisible(boolean value) {
        putFlag("ChangeWindowVisible", value);
    }

    public boolean isContextSearchByName() {
        // Passes true as the second argument.
        return flag("ContextSearchByName", true);
    }

    public void setContextSearchByName(boolean value) {
        putFlag("ContextSearchByName", value);
    }

    public boolean isConvertWeightCode() {
        // Passes true, while the related AutoWeightRead and WeighedItemsQuantityRequired keys pass
        // false.
        return flag("ConvertWeightCode", true);
    }

    public void setConvertWeightCode(boolean value) {
        putFlag("ConvertWeightCode", value);
    }

    public boolean isCouponVerification() {
        return flag("CouponVerification", false);
    }

    public void setCouponVerification(boolean value) {
        putFlag("CouponVerification", value);
    }

    public boolean isCustomerAddressOnTab() {
        // CustomerAddressOnTab and CustomerNameOnTab both pass true and are written separately.
        return flag("CustomerAddressOnTab", true);
    }

    public void setCustomerAddressOnTab(boolean value) {
        putFlag("CustomerAddressOnTab", value);
    }

    public boolean isCustomerNameOnTab() {
        return flag("CustomerNameOnTab", true);
    }

    public void setCustomerNameOnTab(boolean value) {
        putFlag("CustomerNameOnTab", value);
    }

    public boolean isCustomerRequired() {
        // Passes true as the second argument.
        return flag("CustomerRequired", true);
    }

    public void setCustomerRequired(boolean value) {
        putFlag("CustomerRequired", value);
    }

    public boolean isExciseGoodsExtraPrice() {
        // Passes true as the second argument.
        return flag("ExciseGoodsExtraPrice", true);
    }

    public void setExciseGoodsExtraPrice(boolean value) {
        putFlag("ExciseGoodsExtraPrice", value);
    }

    public boolean isFocusableReceiptButtons() {
        // Passes true as the second argument.
        return flag("FocusableReceiptButtons", true);
    }

    public void setFocusableReceiptButtons(boolean value) {
        putFlag("FocusableReceiptButtons", value);
    }

    public boolean isFullOrderStatusList() {
        return flag("FullOrderStatusList", false);
    }

    public void setFullOrderStatusList(boolean value) {
        putFlag("FullOrderStatusList", value);
    }

    public boolean isHighlightSaleStatus() {
        return flag("HighlightSaleStatus", false);
    }

    public void setHighlightSaleStatus(boolean value) {
        putFlag("HighlightSaleStatus", value);
    }

    public boolean isInvoicePaymentConfirmation() {
        return flag("InvoicePaymentConfirmation", false);
    }

    public void setInvoicePaymentConfirmation(boolean value) {
        putFlag("InvoicePaymentConfirmation", value);
    }

    public boolean isItemDiscountOverridesLoyalty() {
        // Passes true, while the separate LoyaltyDiscountAfterSubtotal key passes false.
        return flag("ItemDiscountOverridesLoyalty", true);
    }

    public void setItemDiscountOverridesLoyalty(boolean value) {
        putFlag("ItemDiscountOverridesLoyalty", value);
    }

    public boolean isItemInfoNumericKeypad() {
        // Passes true as the second argument.
        return flag("ItemInfoNumericKeypad", true);
    }

    public void setItemInfoNumericKeypad(boolean value) {
        putFlag("ItemInfoNumericKeypad", value);
    }

    public boolean isItemListColumnResize() {
        // Passes true, like the separate ReceiptColumnResize key.
        return flag("ItemListColumnResize", true);
    }

    public void setItemListColumnResize(boolean value) {
        putFlag("ItemListColumnResize", value);
    }

    public boolean isKeepReceiptTabForAdditionalCashier() {
        return flag("KeepReceiptTabForAdditionalCashier", true);
    }

    public void setKeepReceiptTabForAdditionalCashier(boolean value) {
        putFlag("KeepReceiptTabForAdditionalCashier", value);
    }

    public boolean isKitchenWeightUpdate() {
        // Passes true as the second argument.
        return flag("KitchenWeightUpdate", true);
    }

    public void setKitchenWeightUpdate(boolean value) {
        putFlag("KitchenWeightUpdate", value);
    }

    public boolean isLastCustomerPoints() {
        return flag("LastCustomerPoints", false);
    }

    public void setLastCustomerPoints(boolean value) {
        putFlag("LastCustomerPoints", value);
    }

    public boolean isLastReceiptSummary() {
        return flag("LastReceiptSummary", false);
    }

    public void setLastReceiptSummary(boolean value) {
        putFlag("LastReceiptSummary", value);
    }

    public boolean isLocalPoints() {
        // LocalPoints and LocalRefundPoints are separate keys; setting one leaves the other as
        // stored.
        return flag("LocalPoints", false);
    }

    public void setLocalPoints(boolean value) {
        putFlag("LocalPoints", value);
    }

    public boolean isLocalRefundPoints() {
        return flag("LocalRefundPoints", false);
    }

    public void setLocalRefundPoints(boolean value) {
        putFlag("LocalRefundPoints", value);
    }

    public boolean isLogoutAfterBillCancel() {
        // First of three separate logout triggers (bill cancel, bill save, freeze), each passing
        // false; the idle timeout is the int key IdleLogoutTime.
        return flag("LogoutAfterBillCancel", false);
    }

    public void setLogoutAfterBillCancel(boolean value) {
        putFlag("LogoutAfterBillCancel", value);
    }

    public boolean isLogoutAfterBillSave() {
        return flag("LogoutAfterBillSave", false);
    }

    public void setLogoutAfterBillSave(boolean value) {
        putFlag("LogoutAfterBillSave", value);
    }

    public boolean isLogoutAfterFreeze() {
        return flag("LogoutAfterFreeze", false);
    }

    public void setLogoutAfterFreeze(boolean value) {
        putFlag("LogoutAfterFreeze", value);
    }

    public boolean isLoyaltyDiscountAfterSubtotal() {
        return flag("LoyaltyDiscountAfterSubtotal", false);
    }

    public void setLoyaltyDiscountAfterSubtotal(boolean value) {
        putFlag("LoyaltyDiscountAfterSubtotal", value);
    }

    public boolean isNegativeDiscountOnReceipt() {
        return flag("NegativeDiscountOnReceipt", false);
    }

    public void setNegativeDiscountOnReceipt(boolean value) {
        putFlag("NegativeDiscountOnReceipt", value);
    }

    public boolean isNumberingWithCashRegister() {
        // NumberingWithCashRegisterBinding reads this and hands the setter an unboxed Boolean, so
        // a null from the page fails in the binding before reaching here.
        return flag("NumberingWithCashRegister", false);
    }

    public void setNumberingWithCashRegister(boolean value) {
        putFlag("NumberingWithCashRegister", value);
    }

    public boolean isNumberingWithStore() {
        // Read and written by NumberingWithStoreBinding in the same way; this key and
        // NumberingWithCashRegister are independent.
        return flag("NumberingWithStore", false);
    }

    public void setNumberingWithStore(boolean value) {
        putFlag("NumberingWithStore", value);
    }

    public boolean isOpenBillsLogoutCheck() {
        // Read and written by OpenBillsLogoutCheckBinding, which unboxes the page's Boolean before
        // calling the setter.
        return flag("OpenBillsLogoutCheck", false);
    }

    public void setOpenBillsLogoutCheck(boolean value) {
        putFlag("OpenBillsLogoutCheck", value);
    }

    public boolean isPrintPromptRwWz() {
        return flag("PrintPromptRwWz", false);
    }

    public void setPrintPromptRwWz(boolean value) {
        putFlag("PrintPromptRwWz", value);
    }

    public boolean isReceiptColumnResize() {
        // Passes true as the second argument.
        return flag("ReceiptColumnResize", true);
    }

    public void setReceiptColumnResize(boolean value) {
        putFlag("ReceiptColumnResize", value);
    }

    public boolean isReceiptItemPhotos() {
        return flag("ReceiptItemPhotos", false);
    }

    public void setReceiptItemPhotos(boolean value) {
        putFlag("ReceiptItemPhotos", value);
    }

    public boolean isReceiptRefundCashOnly() {
        return flag("ReceiptRefundCashOnly", false);
    }

    public void setReceiptRefundCashOnly(boolean value) {
        putFlag("ReceiptRefundCashOnly", value);
    }

    public boolean isReceiptRefundForbidden() {
        // Passes true, while ReceiptRefundCashOnly passes false; the two keys are independent, so
        // nothing here stops both from being set.
        return flag("ReceiptRefundForbidden", true);
    }

    public void setReceiptRefundForbidden(boolean value) {
        putFlag("ReceiptRefundForbidden", value);
    }

    public boolean isRecordPriceEdit() {
        return flag("RecordPriceEdit", false);
    }

    public void setRecordPriceEdit(boolean value) {
        putFlag("RecordPriceEdit", value);
    }

    public boolean isShowVoidedItems() {
        return flag("ShowVoidedItems", false);
    }

    public void setShowVoidedItems(boolean value) {
        putFlag("ShowVoidedItems", value);
    }

    public boolean isSinglePaymentForm() {
        // Passes true as the second argument.
        return flag("SinglePaymentForm", true);
    }

    public void setSinglePaymentForm(boolean value) {
        putFlag("SinglePaymentForm", value);
    }

    public boolean isSkipExtraFiscalPrinter() {
        return flag("SkipExtraFiscalPrinter", false);
    }

    public void setSkipExtraFiscalPrinter(boolean value) {
        putFlag("SkipExtraFiscalPrinter", value);
    }

    public boolean isTableNumberPrint() {
        return flag("TableNumberPrint", false);
    }

    public void setTableNumberPrint(boolean value) {
        putFlag("TableNumberPrint", value);
    }

    public boolean isTableNumberPrompt() {
        // Passes true, whereas TableNumberPrint passes false.
        return flag("TableNumberPrompt", true);
    }

    public void setTableNumberPrompt(boolean value) {
        putFlag("TableNumberPrompt", value);
    }

    public boolean isTopUpCashOnly() {
        return flag("TopUpCashOnly", false);
    }

    public void setTopUpCashOnly(boolean value) {
        putFlag("TopUpCashOnly", value);
    }

    public boolean isUrlIconsOnQuickKeys() {
        // Passes true as the second argument.
        return flag("UrlIconsOnQuickKeys", true);
    }

    public void setUrlIconsOnQuickKeys(boolean value) {
        putFlag("UrlIconsOnQuickKeys", value);
    }

    public boolean isVoucherSumming() {
        // Passes true as the second argument.
        return flag("VoucherSumming", true);
    }

    public void setVoucherSumming(boolean value) {
        putFlag("VoucherSumming", value);
    }

    public boolean isWeighedItemsQuantityRequired() {
        return flag("WeighedItemsQuantityRequired", false);
    }

    public void setWeighedItemsQuantityRequired(boolean value) {
        putFlag("WeighedItemsQuantityRequired", value);
    }

    public boolean isZeroClosedPriceChange() {
        return flag("ZeroClosedPriceChange", false);
    }

    public void setZeroClosedPriceChange(boolean value) {
        putFlag("ZeroClosedPriceChange", value);
    }

    public boolean isZeroReceiptItems() {
        return flag("ZeroReceiptItems", false);
    }

    public void setZeroReceiptItems(boolean value) {
        putFlag("ZeroReceiptItems", value);
    }

    public int getMaxUniqueItems() {
        // Number keys pass 0 as the second argument, except PagerNumberPrompt; this class applies
        // no range check to the int.
        return number("MaxUniqueItems", 0);
    }

    public void setMaxUniqueItems(int value) {
        putNumber("MaxUniqueItems", value);
    }

    public int getCouponCodeLength() {
        // An int kept apart from AlphanumericCouponCode and CouponVerification; this class does
        // not relate the length to the code's characters.
        return number("CouponCodeLength", 0);
    }

    public void setCouponCodeLength(int value) {
        putNumber("CouponCodeLength", value);
    }

    public int getIdleLogoutTime() {
        // No unit or bound is applied here; this class hands the int to and from the store as it
        // gets it.
        return number("IdleLogoutTime", 0);
    }

    public void setIdleLogoutTime(int value) {
        putNumber("IdleLogoutTime", value);
    }

    public int getCashLimitWarning() {
        // Independent of SupervisionCashLimit; this class does not order the two limits.
        return number("CashLimitWarning", 0);
    }

    public void setCashLimitWarning(int value) {
        putNumber("CashLimitWarning", value);
    }

    public int getSupervisionCashLimit() {
        return number("SupervisionCashLimit", 0);
    }

    public void setSupervisionCashLimit(int value) {
        putNumber("SupervisionCashLimit", value);
    }

    public int getMaxReceiptQuantity() {
        return number("MaxReceiptQuantity", 0);
    }

    public void setMaxReceiptQuantity(int value) {
        putNumber("MaxReceiptQuantity", value);
    }

    public int getDefaultSaleFocus() {
        return number("DefaultSaleFocus", 0);
    }

    public void setDefaultSaleFocus(int value) {
        putNumber("DefaultSaleFocus", value);
    }

    public int getPagerNumberPrompt() {
        // Stored as an int, unlike the boolean TableNumberPrompt and QuantityPrompt, and the only
        // number key passing 1 instead of 0.
        return number("PagerNumberPrompt", 1);
    }

    public void setPagerNumberPrompt(int value) {
        putNumber("PagerNumberPrompt", value);
    }

    public INumber getCashOperationWarningAmount() {
        // Decimal keys give their second argument as a string, here "0", while the getter returns
        // an INumber.
        return decimal("CashOperationWarningAmount", "0");
    }

    public void setCashOperationWarningAmount(INumber value) {
        // Takes an INumber, while the reader's second argument is a string; both refer to the same
        // key.
        putDecimal("CashOperationWarningAmount", value);
    }

    public INumber getMaxReceiptPrice() {
        return decimal("MaxReceiptPrice", "0");
    }

    public void setMaxReceiptPrice(INumber value) {
        putDecimal("MaxReceiptPrice", value);
    }

    public INumber getMaxReceiptItemValue() {
        // The only decimal key whose second argument is not "0": "99999.00".
        return decimal("MaxReceiptItemValue", "99999.00");
    }

    public void setMaxReceiptItemValue(INumber value) {
        putDecimal("MaxReceiptItemValue", value);
    }

    public INumber getMaxReceiptValue() {
        // MaxReceiptPrice, MaxReceiptItemValue and MaxReceiptValue are three separate keys; none
        // is checked against another here.
        return decimal("MaxReceiptValue", "0");
    }

    public void setMaxReceiptValue(INumber value) {
        putDecimal("MaxReceiptValue", value);
    }

    public INumber getMaxVoidedValue() {
        return decimal("MaxVoidedValue", "0");
    }

    public void setMaxVoidedValue(INumber value) {
        putDecimal("MaxVoidedValue", value);
    }

    public INumber getMinCardPaymentValue() {
        // Passes "0" like the other decimal keys apart from MaxReceiptItemValue.
        return decimal("MinCardPaymentValue", "0");
    }

    public void setMinCardPaymentValue(INumber value) {
        putDecimal("MinCardPaymentValue", value);
    }

    public String getAdvertisementCode() {
        return text("AdvertisementCode", "");
    }

    public void setAdvertisementCode(String value) {
        putText("AdvertisementCode", value);
    }

    public String getProductImageUrl() {
        // Passes an empty string, like the other text keys.
        return text("ProductImageUrl", "");
    }

    public void setProductImageUrl(String value) {
        putText("ProductImageUrl", value);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public boolean isSharedCashCommentList() {
        // Sits in its own PosSettingsPage block and passes true as the second argument.
        return flag("SharedCashCommentList", true);
    }

    public void setSharedCashCommentList(boolean value) {
        putFlag("SharedCashCommentList", value);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public int getBarcodeCreationMode() {
        // Kept as a plain int rather than an enum read through choice, so this class puts no range
        // on the mode.
        return number("BarcodeCreationMode", 0);
    }

    public void setBarcodeCreationMode(int value) {
        putNumber("BarcodeCreationMode", value);
    }
}
