/*
 * Reads the mini-market fonts and several input settings from a UiConfig once, at construction,
 * and exposes them through read-only getters. Each font is requested by its FontType together with
 * a spec string such as Arial/bold/18.
 */
package unnamed;

import java.awt.Font;

public class FontSettings
{
    private Font titleFont;
    private Font tableFont;
    private Font summaryTableFont;
    private Font titleTableFont;
    private Font editFieldFont;
    private boolean roundPrices;
    private boolean roundTotals;
    private int scale;
    
    FontSettings(final UiConfig uiConfig) {
        this.titleFont = uiConfig.getMiniMarketFont(FontType.TITLEFONT, "Arial/bold/18");
        this.tableFont = uiConfig.getMiniMarketFont(FontType.TABLEFONT, "Arial/plain/12");
        this.summaryTableFont = uiConfig.getMiniMarketFont(FontType.SUMMARYTABLEFONT, "Arial/plain/12");
        this.titleTableFont = uiConfig.getMiniMarketFont(FontType.TITLETABLEFONT, "Arial/bold/12");
        this.editFieldFont = uiConfig.getMiniMarketFont(FontType.FONTEDITFIELD, "Arial/bold/12");
        // roundPrices and roundTotals take the two virtual keyboard flags, and scale takes the
        // text field height, each read directly from UiConfig.
        this.roundPrices = uiConfig.isUseVirtualKeyboard();
        this.roundTotals = uiConfig.isVirtualKeyboardBarcodeAlphanumeric();
        this.scale = uiConfig.getTextFieldHeight();
    }
    
    Font getTitleFont() {
        return this.titleFont;
    }
    
    Font getTableFont() {
        return this.tableFont;
    }
    
    Font getSummaryTableFont() {
        return this.summaryTableFont;
    }
    
    Font getTitleTableFont() {
        return this.titleTableFont;
    }
    
    boolean isRoundPrices() {
        return this.roundPrices;
    }
    
    boolean isRoundTotals() {
        return this.roundTotals;
    }
    
    public Font getEditFieldFont() {
        return this.editFieldFont;
    }
    
    int getScale() {
        return this.scale;
    }
}
