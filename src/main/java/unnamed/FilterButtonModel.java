/*
 * Builds the fixed list of two filter buttons shown by ActionFilterPanel and answers the panel's
 * layout queries from it. Each button gets a localized label, an icon and a keyboard key. A
 * FilterButtonKeyHandler is bound to that key, so pressing it clicks the button found by its
 * caption. The caption is also the action name that FilterActionHandler matches, so the two must
 * stay in step.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FilterButtonModel implements ButtonListSpec {

	private ArrayList<ButtonSpec2> items;
	private int textPosition;
	private Dimension buttonSize;
	private boolean focusable;
    final ActionFilterPanel owner;

	
	
    FilterButtonModel(final ActionFilterPanel actionFilterPanel, final KeyBindingRegistry keyBindings, final boolean defaultTextPosition, final boolean focusable) {
    	this.owner = actionFilterPanel;
    	this.items = new ArrayList<ButtonSpec2>();
    	this.textPosition = 0;
    	this.buttonSize = null;
    	this.focusable = false;
    	// Text position is 0 for the default layout and 3 otherwise; these are the only two values
    	// this model returns.
    	if (defaultTextPosition) {
    		this.textPosition = 0;
    	}
    	else {
    		this.textPosition = 3;
    	}
    	this.focusable = focusable;
        final KeyItem filterItem = new KeyItem();
        // The caption is both the name findButton looks the button up by and the action name sent
        // to the handler.
        filterItem.caption = "ProductListFilter";
        filterItem.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Okno_warunku");
        filterItem.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Okno_warunku");
        filterItem.icon = IconRegistry.edit24;
        filterItem.keyboardKey = PosKeyDefinitions.TAB_INVOKE_FILTER_WINDOW;
        if (ApplicationContext.getSettings().isShowKeyLabels()) {
            // With key labels on, the key's label and a space are prepended to the visible text,
            // so label L and text T display as "L T"; the subtitle keeps the plain text.
            filterItem.code = new StringBuilder(String.valueOf(filterItem.keyboardKey.getLabel())).append(" ").append(filterItem.code).toString();
        }
        this.items.add(filterItem);
        if (filterItem != null) {
            // The handler stores the caption, not the button, so the button is resolved at key
            // time by name.
            keyBindings.addBindings(filterItem.keyboardKey.getKeyCode(), new FilterButtonKeyHandler(this, filterItem.caption));
        }
        final KeyItem fastFilterItem = new KeyItem();
        fastFilterItem.caption = "ProductListFastFilter";
        fastFilterItem.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Kontekst");
        fastFilterItem.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Kontekst");
        fastFilterItem.icon = IconRegistry.edit24;
        fastFilterItem.keyboardKey = PosKeyDefinitions.TAB_INVOKE_FAST_FILTER;
        if (ApplicationContext.getSettings().isShowKeyLabels()) {
            fastFilterItem.code = new StringBuilder(String.valueOf(fastFilterItem.keyboardKey.getLabel())).append(" ").append(fastFilterItem.code).toString();
        }
        this.items.add(fastFilterItem);
        if (fastFilterItem != null) {
            keyBindings.addBindings(fastFilterItem.keyboardKey.getKeyCode(), new FilterButtonKeyHandler(this, fastFilterItem.caption));
        }
    }

    
    
    @Override
    public int getCount() {
        return this.items.size();
    }

    
    
    @Override
    public ButtonSpec2 getItem(final int index) {
        return this.items.get(index);
    }

    
    
    @Override
    public boolean isFocusable() {
        return this.focusable;
    }

    
    
    @Override
    public boolean isHtmlText() {
        return false;
    }

    
    
    @Override
    public int getTextPosition() {
        return this.textPosition;
    }

    
    
    @Override
    public Dimension getButtonSize() {
        // Always null here, since the constructor never assigns any other size.
        return this.buttonSize;
    }
}
