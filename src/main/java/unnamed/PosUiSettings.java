/*
 * Answers each ShiftSettings query from application-wide definitions: key bindings from
 * PosKeyDefinitions, icons from IconRegistry, fonts from ApplicationContext, and hardware services
 * from MainApplication. Nothing is cached, so each call reads the current shared value.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class PosUiSettings implements ShiftSettings {

    // key bindings
    @Override
    public Key2 getKeyOpen() {
        return PosKeyDefinitions.open;
    }

    @Override
    public Key2 getKeyClose() {
        return PosKeyDefinitions.cancel;
    }

    @Override
    public Key2 getKeySave() {
        return PosKeyDefinitions.accept;
    }

    @Override
    public Key2 getKeyCancel() {
        return PosKeyDefinitions.abort;
    }

    @Override
    public Key2 getKeyPrint() {
        return PosKeyDefinitions.print;
    }
    
    /**
     * Next and previous share the navigate key, so both return the same Key2.
     */
    @Override
    public Key2 getKeyNext() {
        return PosKeyDefinitions.navigate;
    }
    
    @Override
    public Key2 getKeyPrevious() {
        return PosKeyDefinitions.navigate;
    }       
    

    /**
     * Auto close is on exactly when the debug layout setting is on.
     */
    @Override
    public boolean isAutoClose() {
        return ApplicationContext.getSettings().isDebugLayout();
    }

    // button icons
    @Override
    public IconProvider getButtonOpen() {
        return IconRegistry.accept;
    }

    @Override
    public IconProvider getButtonClose() {
        return IconRegistry.cancel;
    }

    @Override
    public IconProvider getButtonPrint() {
        return IconRegistry.print;
    }

    @Override
    public IconProvider getButtonNext() {
        return IconRegistry.next;
    }

    @Override
    public IconProvider getButtonPrevious() {
        return IconRegistry.previous;
    }    
    
    // fonts    
    @Override
    public Font getFont() {
        return ApplicationContext.getBaseFont();
    }

    @Override
    public Font getTitleFont() {
        return ApplicationContext.getButtonFont();
    }

    @Override
    public Font getHeaderFont() {
        return ApplicationContext.getHeaderFont();
    }

    @Override
    public Font getFooterFont() {
        return ApplicationContext.getSettings().getFooterFont();
    }

    // services
    @Override
    public BarcodeReader getLookup() {
        // The printer host object serves as the barcode reader, and the hardware registry below as
        // the MSR reader.
        return MainApplication.getPrinterHost();
    }

    @Override
    public MsrReader getLayout() {
        return MainApplication.getHardwareRegistry();
    }

    @Override
    public boolean isVisibleTotals() {
        // Totals show for mini-market or net product builds and in PosAdmin mode; all other modes
        // hide them.
        if (MainApplication.isMiniMarketOrNetProduct() || MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            return true;
        }
        return false;
    }   

    @Override
    public Key2 getKeyReset() {
        // Reset maps to the next key, and confirm to the previous key.
        return PosKeyDefinitions.next;
    }

    @Override
    public Key2 getKeyConfirm() {
        return PosKeyDefinitions.previous;
    }
}
