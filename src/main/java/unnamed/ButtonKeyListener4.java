package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

// Rozsz. obs³. klawiatury dla przycisków.
class ButtonKeyListener4 implements KeyListener 
{
	final PumpButton owner;

	private JButton b;
    
    ButtonKeyListener4(PumpButton owner, JButton button)
    {
    	this.owner=owner;
	      b = button;
    }

    public void keyPressed(KeyEvent e) 
    {
        switch (e.getKeyCode()) 
        {
        	// Naciœniêto strza³ê w lewo.
            case KeyEvent.VK_LEFT:
            	// Przerzuæ focus na poprzedni komponent.
                b.transferFocusBackward();
                // The event is consumed so the arrow keys only move focus and do nothing else on
                // the button.
                e.consume();
                break;

        	// Naciœniêto strza³ê w prawo.
            case KeyEvent.VK_RIGHT:
            	// Przerzuæ focus na nastêpny komponent.
                b.transferFocus();
                e.consume();
                break;
        }
    }

	// Aktywuj komponent.
    public void keyReleased(KeyEvent e) 
    {
    	// Fires on release rather than press, so holding Enter clicks once.
    	if (e.getKeyCode()==KeyEvent.VK_ENTER) b.doClick();
    }
    
    public void keyTyped(KeyEvent e) 
    {
    }
}
