/*
 * Button panel listing the current filter entries. showFilters rebuilds it from a new group,
 * reusing the font, flags and listener kept from construction.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

class FilterCategoryPanel extends ButtonPanel4 implements FocusAwareField
{
	private boolean				cancelAllowed		= false;
	private boolean				showAll			= false;
	private Font				font12			= null;
	private FilterButtonListener buttons			= null;

	FilterCategoryPanel(TerminalGroup model, ReceiptProductPropertyPanel handler, Font font, boolean cancelAllowed, boolean showAll)
	{
		this.cancelAllowed = cancelAllowed;
		this.showAll = showAll;
		this.font12 = font;
		this.buttons = new FilterButtonListener(handler);
		super.initialize(new FilterButtonModel2(this, model, cancelAllowed, showAll), this.buttons, 2, font, false, false, null);
	}

	@Override
	public void registerFocusListener(FocusListener listener)
	{
		super.setFocusListener(listener);
	}

	@Override
	public void clearFocus()
	{
		// The focus request runs later on the event dispatch thread, after events already queued.
		EventQueue.invokeLater(new FilterPanelFocusRequester(this));
	}

	@Override
	public boolean hasButtons(){
		if(super.getComponentCount() == 0) {
			return false;
		}
		return true;
	}

	void showFilters(TerminalGroup model) {
		// Unlike CategoryPanel, rebuilding here never moves focus.
		super.removeAll();
		super.initialize(new FilterButtonModel2(this, model, this.cancelAllowed, this.showAll), this.buttons, 2, this.font12, false, false, null);
	}
 }
