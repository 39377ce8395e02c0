/*
 * Key registry for the stocktaking panel that binds five configured key codes to actions. Four of
 * these actions queue a radio-button choice on the event dispatch thread. Every action receives
 * both this handler and the panel. handleKeyPressed returns true for every key without doing
 * anything else.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class StocktakingKeyHandler extends KeyBindingRegistry {

    final StocktakingPanel panel;

    StocktakingKeyHandler(StocktakingPanel context) {
        super();
        this.panel = context;
        addBindings(PosKeyDefinitions.allProductsKey.getKeyCode(), new SelectFullModeKeyAction(this, context));
        addBindings(PosKeyDefinitions.selectedAssortmentsKey.getKeyCode(), new SelectAssortmentsKeyAction(this, context));
        addBindings(PosKeyDefinitions.documentItemsKey.getKeyCode(), new SelectDocumentItemsKeyAction(this, context));
        addBindings(PosKeyDefinitions.allWarehousesKey.getKeyCode(), new SelectAllWarehousesKeyAction(this, context));
        addBindings(PosKeyDefinitions.selectedWarehousesKey.getKeyCode(), new FunctionKeyHandler(this, context));
    }

    @Override
    public boolean handleKeyPressed(KeyEvent keyEvent, Component component) {
        return true;
    }

}
