/*
 * Getter and setter pairs for each kitchen send and print option (a printer filter, a name display
 * layout and a series of boolean flags), plus applyTo to push the edited state into an
 * ApplicationSettings object.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ItemFilter;
import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

/**
 * Editable kitchen send and print settings, written back to the application settings by applyTo.
 */
public interface PanelStateVisitor {
    ItemFilter getPrinter();
    void setPrinter(ItemFilter printer);
    boolean isAutoPrint();
    void setAutoPrint(boolean autoPrint);
    boolean isAutoCut();
    void setAutoCut(boolean autoCut);
    boolean isShowTotals();
    void setShowTotals(boolean showTotals);
    boolean isShowHeader();
    void setShowHeader(boolean showHeader);
    boolean isPrintLogo();
    void setPrintLogo(boolean printLogo);
    boolean isPrintBarcode();
    void setPrintBarcode(boolean printBarcode);
    boolean isPrintCopy();
    void setPrintCopy(boolean printCopy);
    boolean isSkipBlank();
    void setSkipBlank(boolean skipBlank);
    boolean isCompact();
    void setCompact(boolean compact);
    /**
     * The setters for wide fonts, double size and reverse print come before their getters; the
     * pairs still match by name.
     */
    void setWideFonts(boolean wideFonts);
    void setDoubleSize(boolean doubleSize);
    void setReversePrint(boolean reversePrint);
    boolean isWideFonts();
    boolean isDoubleSize();
    boolean isReversePrint();
    boolean isEnabled();
    void setEnabled(boolean enabled);
    NameDisplayMode getLayout();
    void setLayout(NameDisplayMode layout);
    /**
     * The only member declared to fail, with ApplicationException.
     */
    void applyTo(ApplicationSettings settings) throws ApplicationException;
}
