/*
 * Action whose actionPerformed does nothing; the stored editor is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction3 extends AbstractAction {
	final ClearingDocEditor editor;

	NoOpAction3( ClearingDocEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
