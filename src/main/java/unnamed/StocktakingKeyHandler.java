package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Key bindings for the stocktaking panel; each action changes the panel's options on the event
 * thread.
 */
class StocktakingKeyHandler extends KeyBindingRegistry {

    final StocktakingPanel panel;

    StocktakingKeyHandler(StocktakingPanel context) {
        super();
        this.panel = context;
        addBindings(PosKeyDefinitions.SELECT_ALL_PRODUCTS.getKeyCode(), new SelectFullModeKeyAction(this, context));
        addBindings(PosKeyDefinitions.SELECT_ASSORTMENTS.getKeyCode(), new SelectAssortmentsKeyAction(this, context));
        addBindings(PosKeyDefinitions.SELECT_DOCUMENT_ITEMS.getKeyCode(), new SelectDocumentItemsKeyAction(this, context));
        addBindings(PosKeyDefinitions.SELECT_ALL_WAREHOUSES.getKeyCode(), new SelectAllWarehousesKeyAction(this, context));
        addBindings(PosKeyDefinitions.STOCKTAKING_FUNCTION.getKeyCode(), new FunctionKeyHandler(this, context));
    }

    @Override
    public boolean dispatch(KeyEvent keyEvent, Component component) {
        return true;
    }

}
