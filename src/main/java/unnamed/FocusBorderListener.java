/*
 * Highlights a focused button with a blue 3-pixel line border and puts the earlier border back
 * when focus is lost. The gain is first passed to the panel's focusListener.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

class FocusBorderListener implements FocusListener {
	/**
	 * Each button gets its own listener, so this holds that button's border from focus gain to
	 * focus loss.
	 */
	Border savedBorder;
        final ButtonPanel4 owner;

	FocusBorderListener(ButtonPanel4 owner2) {
            this.owner = owner2;
        }
	
	public void focusGained(FocusEvent e) {
		if (this.owner.focusListener != null){
			this.owner.focusListener.focusGained(e);
		}
		JComponent b = (JComponent)e.getComponent();
		if (this.owner.highlightBorder){
			savedBorder = b.getBorder();
			
			Color color = Color.blue;
			b.setBorder(BorderFactory.createCompoundBorder(
					null, BorderFactory.createLineBorder(color,3)));
		}		
		b.revalidate();
	}

	public void focusLost(FocusEvent e) {
		JComponent b = (JComponent)e.getComponent();
		if (this.owner.highlightBorder){
			b.setBorder(savedBorder);
		}
		b.revalidate();
	}
	
}
