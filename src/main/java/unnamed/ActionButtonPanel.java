/*
 * Bottom button panel holding the optional cancel button. It keeps its constructor settings so
 * that rebuildButtons can create a new model with the same font, flags and listener.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

/**
 *	Panel dolny - przycisk Anuluj
 *
 */
class ActionButtonPanel extends ButtonPanel4 implements FocusAwareField
{
	private boolean				cancelAllowed		= false;
	private boolean				showAll			= false;
	private Font				font11			= null;
	private ActionButtonListener buttons			= null;

	ActionButtonPanel(ReceiptProductPropertyPanel handler, boolean showCancel, Font font, boolean cancelAllowed, boolean showAll) {
		this.cancelAllowed = cancelAllowed;
		this.showAll = showAll;
		this.font11 = font;
		// One listener serves every rebuild, so clicks always reach the same handler panel.
		this.buttons = new ActionButtonListener(handler);
		super.initialize(new ActionButtonModel(this, showCancel, cancelAllowed, showAll), this.buttons, 2, font, false, false, null);
	}

	@Override
	public void registerFocusListener(FocusListener listener) {
		super.setFocusListener(listener);
	}

	@Override
	public void clearFocus() {
		// The focus request is queued on the event dispatch thread, so it runs after events
		// already queued there.
		EventQueue.invokeLater(new ActionPanelFocusRequester(this));
	}

	@Override
	public boolean hasButtons(){
		if(super.getComponentCount() == 0) {
			return false;
		}
		return true;
	}

	void rebuildButtons(boolean showCancel) {
		// Old buttons are removed first so that initialize does not add to them.
		super.removeAll();
		super.initialize(new ActionButtonModel(this, showCancel, this.cancelAllowed, this.showAll), this.buttons, 2, this.font11, false, false, null);
	}
 }
