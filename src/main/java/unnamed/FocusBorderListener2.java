package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

// Funkcje focusa.
class FocusBorderListener2 implements FocusListener
{
	/**
	 * Holds one border at a time. It is overwritten on each focus gain and restored on loss, so
	 * gains and losses must alternate.
	 */
	Border savedBorder;
	final DispenserPanel model;
	final PumpButton button;

	FocusBorderListener2(PumpButton button, DispenserPanel model)
	{
		this.button=button;
		this.model=model;
	}

	// Gdy przycisk otrzyma focus,
	public void focusGained(FocusEvent e)
	{
		// Pobierz wysy³acza.
		JComponent source=(JComponent) e.getComponent();
		
		// Zapamiêtaj rodzaj jego obrysu.
		savedBorder=source.getBorder();
		
		// Ustaw mu ten niebieski obrys.
		source.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.blue, 2)));
		// The blue 2px border changes the insets, so the layout is refreshed.
		source.revalidate();
	}
	
	// Gdy przycisk zgubi³ focus,
	public void focusLost(FocusEvent e)
	{
		// Pobierz wysy³acza.
		JComponent source=(JComponent) e.getComponent();
		
		// Przywróæ mu zapamiêtany obrys.
		source.setBorder(savedBorder);
		source.revalidate();
	}
}
