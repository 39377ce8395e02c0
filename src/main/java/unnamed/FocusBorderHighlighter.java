/*
 * Gives a component a 2-pixel blue line border while it has focus, then puts back the border it
 * had when this listener was built.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

class FocusBorderHighlighter implements FocusListener {

	private Border normalBorder;
	private Border focusedBorder;
	private JComponent field;

	FocusBorderHighlighter(JComponent field) {
		// Captured once here, so a border set on the field later is replaced by this one at the
		// next focus loss.
		this.normalBorder = field.getBorder();
		this.field = field;
		focusedBorder = BorderFactory.createCompoundBorder(null,
		    BorderFactory.createLineBorder(Color.blue, 2));
	}

	@Override
	public void focusGained(FocusEvent e) {
		field.setBorder(focusedBorder);
		field.revalidate();
	}

	@Override
	public void focusLost(FocusEvent e) {
		field.setBorder(normalBorder);
		field.revalidate();
	}
}
