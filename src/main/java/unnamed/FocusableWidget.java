/*
 * Button panel for a ShortcutTab that adds focus hooks. The focus listener is handed to the
 * parent's setter, and clearing focus queues a request that focuses the first button. hasButtons
 * reports whether any component has been added.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

@SuppressWarnings("serial")
class FocusableWidget extends ButtonPanel4 implements FocusAwareField {

	final ShortcutTab owner;

	FocusableWidget(ShortcutTab owner, ButtonListSpec spec, ActionHandler3 actionHandler3, int columns, Font font, boolean fillButtonArea, boolean highlightBorder, MouseListener mouseListener) {

		super(spec, actionHandler3, columns, font, fillButtonArea, highlightBorder, mouseListener);

		this.owner = owner;
	}

	@Override
	public void registerFocusListener(FocusListener focusListener) {

		super.setFocusListener(focusListener);
	}

	@Override
	public void clearFocus() {

		EventQueue.invokeLater(new FocusRequester2(FocusableWidget.this));
	}

	@Override
	public boolean hasButtons() {

		return super.getComponentCount() != 0;
	}
}
