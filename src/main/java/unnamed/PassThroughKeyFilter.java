package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key filter that never consumes a typed key; the dialog reference is stored but handleKeyPressed
 * does not read it.
 */
class PassThroughKeyFilter extends KeyBindingRegistry {
    final PartialClearingDialog dialog;
    
    public PassThroughKeyFilter(PartialClearingDialog partialclearingdialog) {
        super();
        dialog = partialclearingdialog;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent keyevent, Component component) {
        // Returning false lets every key event through unfiltered.
        return false;
    }
}
