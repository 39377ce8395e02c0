/*
 * Button panel that shows either the category list or the values of one category, switching by
 * rebuilding its buttons. Both views share one listener, font and flag set, kept from
 * construction. selectedIndex records the current view, so focus moves to the first button only
 * when the view actually changes.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

class CategoryPanel extends ButtonPanel4 implements FocusAwareField
{
	private boolean					cancelAllowed		= false;
	private boolean					showAll				= false;
	private Font					font13				= null;
	/**
	 * 0 means categories are shown, 1 means values; it starts at the view the constructor builds.
	 */
	private int						selectedIndex		= 0;
	private CategoryButtonListener	listener			= null;

	CategoryPanel(CurrencyListView model, ReceiptProductPropertyPanel handler, Font font, boolean cancelAllowed, boolean showAll)
	{
		this.cancelAllowed = cancelAllowed;
		this.showAll = showAll;
		this.font13 = font;
		this.listener = new CategoryButtonListener(handler);
		// This constructor starts in the categories view, matching the field's default of 0.
		super.initialize(new CategoryButtonModel(this, model, cancelAllowed, showAll), this.listener, 2, font, false, false, null);
	}

	CategoryPanel(CurrencyReader3 model, ReceiptProductPropertyPanel handler, Font font, boolean cancelAllowed, boolean showAll)
	{
		this.cancelAllowed = cancelAllowed;
		this.showAll = showAll;
		this.font13 = font;
		this.listener = new CategoryButtonListener(handler);
		super.initialize(new CategoryValueButtonModel(this, model, cancelAllowed, showAll), this.listener, 2, font, false, false, null);
		// This constructor builds values, so the view flag must be 1. Otherwise the first
		// showCategoryValues call would move focus needlessly.
		this.selectedIndex = 1;
	}

	@Override
	public void registerFocusListener(FocusListener listener)
	{
		super.setFocusListener(listener);
	}

	@Override
	public void clearFocus()
	{
		EventQueue.invokeLater(new CategoryPanelFocusRequester(this));
	}

	@Override
	public boolean hasButtons(){
		if(super.getComponentCount() == 0) {
			return false;
		}
		return true;
	}

	void showCategories(CurrencyListView model) {
		// Old buttons are cleared before the new model is laid out.
		super.removeAll();
		super.initialize(new CategoryButtonModel(this, model, this.cancelAllowed, this.showAll), this.listener, 2, this.font13, false, false, null);
		// Showing categories again keeps the current focus. Only a switch from values queues a
		// focus request on the first button.
		if(this.selectedIndex != 0) {
			this.clearFocus();
			this.selectedIndex = 0;
		}
	}

	void showCategoryValues(CurrencyReader3 model) {
		super.removeAll();
		super.initialize(new CategoryValueButtonModel(this, model, this.cancelAllowed, this.showAll), this.listener, 2, this.font13, false, false, null);
		// Same rule for values: focus moves only when coming from the categories view.
		if(this.selectedIndex != 1) {
			this.clearFocus();
			this.selectedIndex = 1;
		}
	}
 }
