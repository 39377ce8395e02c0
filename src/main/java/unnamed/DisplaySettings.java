package unnamed;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Ustawienia stanowiska: wygląd ekranów (czcionki, rozmiary przycisków, listy) (SettingsStore.getDisplaySettings()).
 * Wartości z sekcji UiNonFood magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class DisplaySettings extends SettingsSection {

    DisplaySettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "UiNonFood");
    }

    public boolean getAutoPrint() {
        return flag("AutoPrint", false);
    }

    public void setAutoPrint(boolean value) {
        putFlag("AutoPrint", value);
    }

    public Font getBarcodeFont() {
        return font("BarcodeFont", "Tahoma/plain/12");
    }

    public void setBarcodeFont(Font value) {
        putFont("BarcodeFont", value);
    }

    public void setBottomPanelButtonHeight(Integer value) {
        putNumber("BottomPanelButtonHeight", value.intValue());
    }

    public Dimension getBottomPanelButtonSize() {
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
        return dimension("Cell", 100, 60);
    }

    public void setCellWidth(Integer value) {
        putNumber("CellWidth", value.intValue());
    }

    public int getColumnWidth() {
        return number("ColumnWidth", 0);
    }

    public void setColumnWidth(int value) {
        putNumber("ColumnWidth", value);
    }

    public int getCopyCount() {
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
        return getColumns(key, defaultValue);
    }

    public void setListLines(ListType key, String[] value) {
        setColumns(key, value);
    }

    public String getListText(ListType key) {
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
}
