/*
 * Button panel whose buttons come from a WorkflowClosePanel. It builds a ButtonsModel and a
 * WorkflowActionListener and passes both to ButtonPanel4.initialize, so button actions reach the
 * page.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class KeyboardButtonPanel2
extends ButtonPanel4
implements
FocusAwareField {

	final WorkflowClosePanel page;

	KeyboardButtonPanel2(WorkflowClosePanel page, KeyBindingRegistry keyHandler, Font font, boolean byColumn, boolean focusable, int gapWidth, boolean showTriangle, Dimension buttonSize, Logger2 logger) {
		super();
		// page must be assigned before the ButtonsModel is built, because that constructor calls
		// owner.page.createButtons().
		this.page=page;
		ActionHandler3 handler = new WorkflowActionListener(page);
		super.initialize(new ButtonsModel(this, keyHandler, byColumn, focusable, buttonSize, logger), handler, gapWidth, font, showTriangle, true, null);
	}

	@Override
	public void registerFocusListener(FocusListener fl) {
		super.setFocusListener(fl);
	}

	@Override
	public void clearFocus() {
		// Posts the focus request to the AWT event queue, so it runs later on the event thread.
		EventQueue.invokeLater(new FocusRequester7(this));
	}

	@Override
	public boolean hasButtons() {
		if (super.getComponentCount() == 0) {
			return false;
		}
		return true;
	}
}
