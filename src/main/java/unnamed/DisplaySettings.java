/*
 * Reads and writes one workstation's screen appearance settings as keyed values through helpers
 * inherited from SettingsSection. Flags, numbers, fonts, sizes, text and enum choices each go
 * through their own helper pair. Most getters pass a fallback that is used when nothing is stored.
 * Several size setters write separate Width and Height keys under the prefix that the matching
 * getter hands to dimension. The price column names bypass these helpers and go straight to the
 * Product section of the config store.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Ustawienia stanowiska: wygląd ekranów (czcionki, rozmiary przycisków, listy) (SettingsStore.getDisplaySettings()).
 * Wartości z sekcji UiNonFood magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class DisplaySettings extends SettingsSection {

    /**
     * The config store and log handed to the superclass are also used directly, through the config
     * and log fields, by getPriceName and setPriceName.
     */
    DisplaySettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "UiNonFood");
    }

    public boolean getAutoPrint() {
        // Flags fall back to false when not stored, as do all flags in this class except
        // SaleScreenRightHanded.
        return flag("AutoPrint", false);
    }

    public void setAutoPrint(boolean value) {
        putFlag("AutoPrint", value);
    }

    public Font getBarcodeFont() {
        // The fallback font is given as a name/style/size string, here Tahoma, plain, 12 points,
        // the default that most font getters in this class share.
        return font("BarcodeFont", "Tahoma/plain/12");
    }

    public void setBarcodeFont(Font value) {
        putFont("BarcodeFont", value);
    }

    public void setBottomPanelButtonHeight(Integer value) {
        // Unboxing means a null value throws NullPointerException before anything is stored.
        putNumber("BottomPanelButtonHeight", value.intValue());
    }

    public Dimension getBottomPanelButtonSize() {
        // Falls back to 100 wide by 60 high; the width and height setters write
        // BottomPanelButtonWidth and BottomPanelButtonHeight separately.
        return dimension("BottomPanelButton", 100, 60);
    }

    public void setBottomPanelButtonWidth(Integer value) {
        putNumber("BottomPanelButtonWidth", value.intValue());
    }

    public boolean isBottomPanelCaptionUnderIcon() {
        return flag("BottomPanelCaptionUnderIcon", false);
    }

    public void setBottomPanelCaptionUnderIcon(boolean value) {
        putFlag("BottomPanelCaptionUnderIcon", value);
    }

    public void setButtonFont(Font value) {
        putFont("ButtonFont", value);
    }

    public void setButtonHeight(Integer value) {
        // Hands putSize the current size from getButtonSize with null in the width slot, so only
        // the height argument carries a new value; setButtonWidth mirrors this with null for the
        // height.
        putSize("ButtonSize", getButtonSize(), null, value);
    }

    public void setButtonWidth(Integer value) {
        putSize("ButtonSize", getButtonSize(), value, null);
    }

    public Font getCashierFont() {
        return font("CashierFont", "Tahoma/plain/12");
    }

    public void setCashierFont(Font value) {
        putFont("CashierFont", value);
    }

    public void setCellHeight(Integer value) {
        putNumber("CellHeight", value.intValue());
    }

    public Dimension getCellSize() {
        // Falls back to 100 by 60; setCellWidth and setCellHeight write CellWidth and CellHeight
        // as separate keys.
        return dimension("Cell", 100, 60);
    }

    public void setCellWidth(Integer value) {
        putNumber("CellWidth", value.intValue());
    }

    public int getColumnWidth() {
        // Zero is the fallback for this and most plain numbers here, unlike CategoryColumns and
        // PanelImageMaxSize (2) and the row extra heights that default to 6 or 14.
        return number("ColumnWidth", 0);
    }

    public void setColumnWidth(int value) {
        putNumber("ColumnWidth", value);
    }

    public int getCopyCount() {
        // CopyCount and PrintCopies are separate keys, each defaulting to 0, so writing one leaves
        // the other unchanged.
        return number("CopyCount", 0);
    }

    public void setCopyCount(int value) {
        putNumber("CopyCount", value);
    }

    public Font getCustomerFont() {
        return font("CustomerFont", "Tahoma/plain/12");
    }

    public void setCustomerFont(Font value) {
        putFont("CustomerFont", value);
    }

    public boolean isCustomerTabCaptionUnderIcon() {
        return flag("CustomerTabCaptionUnderIcon", false);
    }

    public void setCustomerTabCaptionUnderIcon(boolean value) {
        putFlag("CustomerTabCaptionUnderIcon", value);
    }

    public Font getDateFont() {
        return font("DateFont", "Tahoma/plain/12");
    }

    public void setDateFont(Font value) {
        putFont("DateFont", value);
    }

    public Font getDiscountFont() {
        return font("DiscountFont", "Tahoma/plain/12");
    }

    public void setDiscountFont(Font value) {
        putFont("DiscountFont", value);
    }

    public Font getErrorFont() {
        return font("ErrorFont", "Tahoma/plain/12");
    }

    public void setErrorFont(Font value) {
        putFont("ErrorFont", value);
    }

    public Dimension getFrozenPanelButtonSize() {
        return dimension("FrozenPanelButton", 100, 60);
    }

    public boolean isFrozenPanelCaptionUnderIcon() {
        return flag("FrozenPanelCaptionUnderIcon", false);
    }

    public void setFrozenPanelCaptionUnderIcon(boolean value) {
        putFlag("FrozenPanelCaptionUnderIcon", value);
    }

    public void setFunctionTabButtonHeight(Integer value) {
        // Width and height go to two separate keys, so each of these setters changes one side
        // only.
        putNumber("FunctionTabButtonHeight", value.intValue());
    }

    public Dimension getFunctionTabButtonSize() {
        return dimension("FunctionTabButton", 100, 60);
    }

    public void setFunctionTabButtonWidth(Integer value) {
        putNumber("FunctionTabButtonWidth", value.intValue());
    }

    public boolean isFunctionTabCaptionUnderIcon() {
        return flag("FunctionTabCaptionUnderIcon", false);
    }

    public void setFunctionTabCaptionUnderIcon(boolean value) {
        putFlag("FunctionTabCaptionUnderIcon", value);
    }

    /** Zapis z tej strony ustawień tylko loguje błąd magazynu (Settings2.setFontSize go zgłasza). */
    public void setFontSize(int value) {
        putNumber("FontSize", value);
    }

    public Font getHintFont() {
        return font("HintFont", "Tahoma/plain/12");
    }

    public void setHintFont(Font value) {
        putFont("HintFont", value);
    }

    /** Ikony są kwadratowe: oba wymiary zapisują IconSize. */
    public void setIconHeight(Integer value) {
        // The last call wins: setIconWidth(32) followed by setIconHeight(48) leaves IconSize at
        // 48.
        putNumber("IconSize", value.intValue());
    }

    /** Ikony są kwadratowe: oba wymiary zapisują IconSize. */
    public void setIconWidth(Integer value) {
        putNumber("IconSize", value.intValue());
    }

    public Font getItemFont() {
        return font("ItemFont", "Tahoma/plain/12");
    }

    public void setItemFont(Font value) {
        putFont("ItemFont", value);
    }

    public int getLineHeight() {
        return number("LineHeight", 0);
    }

    public void setLineHeight(int value) {
        putNumber("LineHeight", value);
    }

    public int getLineSpacing() {
        return number("LineSpacing", 0);
    }

    public void setLineSpacing(int value) {
        putNumber("LineSpacing", value);
    }

    public int getLineWidth() {
        return number("LineWidth", 0);
    }

    public void setLineWidth(int value) {
        putNumber("LineWidth", value);
    }

    public String[] getListLines(ListType key, String[] defaultValue) {
        // Not stored under its own key here: the lines come from the inherited column list for the
        // list type, with the caller's default passed through.
        return getColumns(key, defaultValue);
    }

    public void setListLines(ListType key, String[] value) {
        setColumns(key, value);
    }

    public String getListText(ListType key) {
        // Delegates to the inherited sort column lookup, so list text and sort column share one
        // stored value per list type.
        return getSortColumn(key);
    }

    public void setListText(ListType key, String value) {
        setSortColumn(key, value);
    }

    public int getMargin() {
        return number("Margin", 0);
    }

    public void setMargin(int value) {
        putNumber("Margin", value);
    }

    public void setMenuFont(Font value) {
        putFont("MenuFont", value);
    }

    public boolean isMovableReceiptSplit() {
        return flag("MovableReceiptSplit", false);
    }

    public void setMovableReceiptSplit(boolean value) {
        putFlag("MovableReceiptSplit", value);
    }

    public Font getNumberFont() {
        return font("NumberFont", "Tahoma/plain/12");
    }

    public void setNumberFont(Font value) {
        putFont("NumberFont", value);
    }

    public int getPageOffset() {
        return number("PageOffset", 0);
    }

    public void setPageOffset(int value) {
        putNumber("PageOffset", value);
    }

    public int getPageSize() {
        return number("PageSize", 0);
    }

    public void setPageSize(int value) {
        putNumber("PageSize", value);
    }

    public Font getPriceFont() {
        return font("PriceFont", "Tahoma/plain/12");
    }

    public void setPriceFont(Font value) {
        putFont("PriceFont", value);
    }

    public int getPrintCopies() {
        return number("PrintCopies", 0);
    }

    public void setPrintCopies(int value) {
        putNumber("PrintCopies", value);
    }

    public Font getQuantityFont() {
        return font("QuantityFont", "Tahoma/plain/12");
    }

    public void setQuantityFont(Font value) {
        putFont("QuantityFont", value);
    }

    public Font getReceiptFooterFont() {
        return font("ReceiptFooterFont", "Tahoma/plain/12");
    }

    public void setReceiptFooterFont(Font value) {
        putFont("ReceiptFooterFont", value);
    }

    public Font getReceiptHeaderFont() {
        return font("ReceiptHeaderFont", "Tahoma/plain/12");
    }

    public void setReceiptHeaderFont(Font value) {
        putFont("ReceiptHeaderFont", value);
    }

    public boolean isRightPanelCaptionUnderIcon() {
        return flag("RightPanelCaptionUnderIcon", false);
    }

    public void setRightPanelCaptionUnderIcon(boolean value) {
        putFlag("RightPanelCaptionUnderIcon", value);
    }

    public void setRowCount(int value) {
        putNumber("RowCount", value);
    }

    public void setScreenHeight(Integer value) {
        // Same pattern as setButtonHeight: null in the width slot and the current size from
        // getScreenSize, so setScreenHeight(768) changes only the height argument.
        putSize("ScreenSize", getScreenSize(), null, value);
    }

    public void setScreenWidth(Integer value) {
        putSize("ScreenSize", getScreenSize(), value, null);
    }

    public boolean isShowKeyOnTouchButton() {
        return flag("ShowKeyOnTouchButton", false);
    }

    public void setShowKeyOnTouchButton(boolean value) {
        putFlag("ShowKeyOnTouchButton", value);
    }

    public boolean getShowLogo() {
        return flag("ShowLogo", false);
    }

    public void setShowLogo(boolean value) {
        putFlag("ShowLogo", value);
    }

    public boolean getShowPrices() {
        return flag("ShowPrices", false);
    }

    public void setShowPrices(boolean value) {
        putFlag("ShowPrices", value);
    }

    public boolean isShowTabShortcut() {
        return flag("ShowTabShortcut", false);
    }

    public void setShowTabShortcut(boolean value) {
        putFlag("ShowTabShortcut", value);
    }

    public int getSpacing() {
        return number("Spacing", 0);
    }

    public void setSpacing(int value) {
        putNumber("Spacing", value);
    }

    public Font getSubtitleFont() {
        return font("SubtitleFont", "Tahoma/plain/12");
    }

    public void setSubtitleFont(Font value) {
        putFont("SubtitleFont", value);
    }

    public boolean isTabCaptionUnderIcon() {
        return flag("TabCaptionUnderIcon", false);
    }

    public void setTabCaptionUnderIcon(boolean value) {
        putFlag("TabCaptionUnderIcon", value);
    }

    public Font getTaxFont() {
        return font("TaxFont", "Tahoma/plain/12");
    }

    public void setTaxFont(Font value) {
        putFont("TaxFont", value);
    }

    public void setTileHeight(Integer value) {
        // TileSize uses the same putSize pattern as ButtonSize and ScreenSize, with the current
        // size from getTileSize.
        putSize("TileSize", getTileSize(), null, value);
    }

    public void setTileWidth(Integer value) {
        putSize("TileSize", getTileSize(), value, null);
    }

    public Font getTimeFont() {
        return font("TimeFont", "Tahoma/plain/12");
    }

    public void setTimeFont(Font value) {
        putFont("TimeFont", value);
    }

    public void setTotalFont(Font value) {
        putFont("TotalFont", value);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public boolean isInvoiceWindowCaptionUnderIcon() {
        return flag("InvoiceWindowCaptionUnderIcon", false);
    }

    public void setInvoiceWindowCaptionUnderIcon(boolean value) {
        putFlag("InvoiceWindowCaptionUnderIcon", value);
    }

    public boolean isSearchPanelCaptionUnderIcon() {
        return flag("SearchPanelCaptionUnderIcon", false);
    }

    public void setSearchPanelCaptionUnderIcon(boolean value) {
        putFlag("SearchPanelCaptionUnderIcon", value);
    }

    public boolean isSearchPanelCaptionAtBottom() {
        return flag("SearchPanelCaptionAtBottom", false);
    }

    public void setSearchPanelCaptionAtBottom(boolean value) {
        putFlag("SearchPanelCaptionAtBottom", value);
    }

    public boolean isSelfServiceMovableReceiptSplit() {
        return flag("SelfServiceMovableReceiptSplit", false);
    }

    public void setSelfServiceMovableReceiptSplit(boolean value) {
        putFlag("SelfServiceMovableReceiptSplit", value);
    }

    public boolean isSaleScreenRightHanded() {
        // This flag defaults to true, so the sale screen counts as right-handed until false is
        // stored.
        return flag("SaleScreenRightHanded", true);
    }

    public void setSaleScreenRightHanded(boolean value) {
        putFlag("SaleScreenRightHanded", value);
    }

    public int getCategoryColumns() {
        // Two category columns are used when nothing is stored.
        return number("CategoryColumns", 2);
    }

    public void setCategoryColumns(int value) {
        putNumber("CategoryColumns", value);
    }

    public int getPanelImageMaxSize() {
        return number("PanelImageMaxSize", 2);
    }

    public void setPanelImageMaxSize(int value) {
        putNumber("PanelImageMaxSize", value);
    }

    public int getTabIconScale() {
        return number("TabIconScale", 0);
    }

    public void setTabIconScale(int value) {
        putNumber("TabIconScale", value);
    }

    public int getItemListRowExtraHeight() {
        return number("ItemListRowExtraHeight", 0);
    }

    public void setItemListRowExtraHeight(int value) {
        putNumber("ItemListRowExtraHeight", value);
    }

    public int getConfigItemListRowExtraHeight() {
        // Defaults to 6, the same as DocumentListRowExtraHeight, while the plain item list extra
        // height defaults to 0.
        return number("ConfigItemListRowExtraHeight", 6);
    }

    public void setConfigItemListRowExtraHeight(int value) {
        putNumber("ConfigItemListRowExtraHeight", value);
    }

    public int getConfigItemListScrollBarWidth() {
        return number("ConfigItemListScrollBarWidth", 0);
    }

    public void setConfigItemListScrollBarWidth(int value) {
        putNumber("ConfigItemListScrollBarWidth", value);
    }

    public int getDocumentListRowExtraHeight() {
        return number("DocumentListRowExtraHeight", 6);
    }

    public void setDocumentListRowExtraHeight(int value) {
        putNumber("DocumentListRowExtraHeight", value);
    }

    public int getDocumentScrollBarWidth() {
        return number("DocumentScrollBarWidth", 0);
    }

    public void setDocumentScrollBarWidth(int value) {
        putNumber("DocumentScrollBarWidth", value);
    }

    public int getGastroAttributeRowExtraHeight() {
        // Defaults to 14, the largest of the row extra height fallbacks, which goes with the
        // larger Courier 16 fallback of getGastroAttributeFont.
        return number("GastroAttributeRowExtraHeight", 14);
    }

    public void setGastroAttributeRowExtraHeight(int value) {
        putNumber("GastroAttributeRowExtraHeight", value);
    }

    public int getLastReceiptTab() {
        return number("LastReceiptTab", 0);
    }

    public void setLastReceiptTab(int value) {
        putNumber("LastReceiptTab", value);
    }

    public int getPlusTab() {
        return number("PlusTab", 0);
    }

    public void setPlusTab(int value) {
        putNumber("PlusTab", value);
    }

    public Font getGastroAttributeFont() {
        // Falls back to Courier, plain, 16 rather than the Tahoma 12 used by the other font
        // getters.
        return font("GastroAttributeFont", "Courier/plain/16");
    }

    public void setGastroAttributeFont(Font value) {
        putFont("GastroAttributeFont", value);
    }

    public void setReceiptItemsFont(Font value) {
        // Stored under SaleItemListFont, a key that differs from this setter's name, so any reader
        // must use that key.
        putFont("SaleItemListFont", value);
    }

    public Dimension getBelowReceiptButtonSize() {
        // Falls back to 100 by 60; the setter below writes the Width and Height suffixes of the
        // BelowReceiptButton prefix as two separate puts.
        return dimension("BelowReceiptButton", 100, 60);
    }

    public void setBelowReceiptButtonSize(Dimension value) {
        // A null Dimension throws NullPointerException here before either key is written.
        putNumber("BelowReceiptButtonWidth", value.width);
        putNumber("BelowReceiptButtonHeight", value.height);
    }

    public Dimension getReceiptActionButtonSize() {
        // Defaults to 170 by 75, larger than the 100 by 60 fallback of the other button sizes.
        return dimension("ReceiptActionButton", 170, 75);
    }

    public void setReceiptActionButtonSize(Dimension value) {
        putNumber("ReceiptActionButtonWidth", value.width);
        putNumber("ReceiptActionButtonHeight", value.height);
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public String getGastroRoomsDesign() {
        return text("GastroRoomsDesign", "");
    }

    public void setGastroRoomsDesign(String value) {
        putText("GastroRoomsDesign", value);
    }

    /**
     * Nazwa kolumny n-tej ceny (1-4) na liście towarów; sekcja Product, klucze Price1Name..Price4Name,
     * te same, które czyta UiConfig.getPrice1Name()..getPrice4Name().
     */
    public String getPriceName(int n) {
        // The default text is looked up before the config is read, so n outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException even when a name is stored. For example, n = 2 reads
        // Product/Price2Name and falls back to the message under TUiConfig.Cena_hurtowa.
        return config.getStringOr("Product", "Price" + n + "Name", UiMessages.getInstance().getString(PRICE_NAME_KEYS[n - 1]));
    }

    public void setPriceName(int n, String value) {
        // Writes straight to the Product section rather than through the section helpers. A
        // ConfigException2 is logged as a warning and swallowed, so the caller cannot tell that
        // the name was not saved.
        try {
            config.setString("Product", "Price" + n + "Name", value);
        } catch (ConfigException2 e) {
            log.log(java.util.logging.Level.WARNING, "Błąd zapisu parametru Product/Price" + n + "Name", e);
        }
    }

    /**
     * Message keys for the default price names in price order: index n - 1 serves price n, so the
     * array length of 4 bounds n.
     */
    private static final String[] PRICE_NAME_KEYS = { "TUiConfig.Cena_detaliczna", "TUiConfig.Cena_hurtowa",
            "TUiConfig.Cena_nocna", "TUiConfig.Cena_dodatkowa" };

    /**
     * Pola okna informacji o towarze jako ciąg znaków Y/N, jeden znak na pole w stałej kolejności
     * (17 pól stałych, potem cena ewidencyjna i artykuł).
     */
    public String getItemInfoFields() {
        // The fallback holds 19 Y characters, one per field, so every field is shown until a
        // string is stored.
        return text("ItemInfoFields", "YYYYYYYYYYYYYYYYYYY");
    }

    public void setItemInfoFields(String value) {
        // Neither the length nor the characters are checked here; the string is stored exactly as
        // given.
        putText("ItemInfoFields", value);
    }

    /** Układ zakładek okna sprzedaży (rachunki, sala, paragon). */
    public TabLayoutMode getTabLayoutMode() {
        // Falls back to SEPARATE_TABS_WITH_RECEIPT when no choice is stored.
        return choice("TabLayoutMode", TabLayoutMode.SEPARATE_TABS_WITH_RECEIPT);
    }

    public void setTabLayoutMode(TabLayoutMode value) {
        putChoice("TabLayoutMode", value);
    }

    /** Zakładka z plusem widoczna; ten sam klucz co getPlusTab (0 - tak, 1 - nie). */
    public boolean isPlusTabShown() {
        // Any stored value other than 0, such as 1 or 2, reads as hidden.
        return getPlusTab() == 0;
    }

    public void setPlusTabShown(boolean value) {
        // Writes only 0 or 1, so this setter never puts any other value into the shared PlusTab
        // number.
        setPlusTab(value ? 0 : 1);
    }
}
