/*
 * Key scope bound to one Key2 that, on key release, appends that key's character to the owner's
 * inputField and repaints the field. literalForKey maps each of the 26 keyLetter constants to its
 * uppercase letter and any other key to the single character of its text, with 0 meaning no
 * character.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LetterKeyHandler implements KeyScope {

	LetterKeyHandler(TextEntryScreen owner, Key2 key) {
		this.owner = owner;
		this.key = key;
	}

	/**
	 * Returns true for every event, pressed or released, so this scope always reports the key as
	 * handled, even when nothing was typed.
	 */
	public boolean handleKey(Component component, int eventId, KeyEvent event) {
		if (eventId == KeyEvent.KEY_RELEASED) {
			try {
				// Exceptions in this block, such as from a key whose getText returns null, are
				// swallowed, and the event still counts as handled.
				JTextField field = this.owner.inputField;
				char literal = literalForKey();
				// A result of 0 leaves the text unchanged, so a key whose text has two characters
				// appends nothing.
				if ((literal != 0)) {
					field.setText(field.getText() + literal);
				}
				field.repaint();
			} catch (Exception e) {
			}
		}
		return true;
	}

	private char literalForKey() {
		char literal = 0;
		// Keys are compared by identity, so only the exact Key2 instances held by
		// PosKeyDefinitions map to letters, and any other key falls through to its own text.
		if ((this.key == PosKeyDefinitions.keyLetterA))
			literal = 'A'; 
		else if ((this.key == PosKeyDefinitions.keyLetterB))
			literal = 'B'; 
		else if ((this.key == PosKeyDefinitions.keyLetterC))
			literal = 'C'; 
		else if ((this.key == PosKeyDefinitions.keyLetterD))
			literal = 'D'; 
		else if ((this.key == PosKeyDefinitions.keyLetterE))
			literal = 'E'; 
		else if ((this.key == PosKeyDefinitions.keyLetterF))
			literal = 'F'; 
		else if ((this.key == PosKeyDefinitions.keyLetterG))
			literal = 'G'; 
		else if ((this.key == PosKeyDefinitions.keyLetterH))
			literal = 'H'; 
		else if ((this.key == PosKeyDefinitions.keyLetterI))
			literal = 'I'; 
		else if ((this.key == PosKeyDefinitions.keyLetterJ))
			literal = 'J'; 
		else if ((this.key == PosKeyDefinitions.keyLetterK))
			literal = 'K'; 
		else if ((this.key == PosKeyDefinitions.keyLetterL))
			literal = 'L'; 
		else if ((this.key == PosKeyDefinitions.keyLetterM))
			literal = 'M'; 
		else if ((this.key == PosKeyDefinitions.keyLetterN))
			literal = 'N'; 
		else if ((this.key == PosKeyDefinitions.keyLetterO))
			literal = 'O'; 
		else if ((this.key == PosKeyDefinitions.keyLetterP))
			literal = 'P'; 
		else if ((this.key == PosKeyDefinitions.keyLetterQ))
			literal = 'Q'; 
		else if ((this.key == PosKeyDefinitions.keyLetterR))
			literal = 'R'; 
		else if ((this.key == PosKeyDefinitions.keyLetterS))
			literal = 'S'; 
		else if ((this.key == PosKeyDefinitions.keyLetterT))
			literal = 'T'; 
		else if ((this.key == PosKeyDefinitions.keyLetterU))
			literal = 'U'; 
		else if ((this.key == PosKeyDefinitions.keyLetterV))
			literal = 'V'; 
		else if ((this.key == PosKeyDefinitions.keyLetterW))
			literal = 'W'; 
		else if ((this.key == PosKeyDefinitions.keyLetterX))
			literal = 'X'; 
		else if ((this.key == PosKeyDefinitions.keyLetterY))
			literal = 'Y'; 
		else if ((this.key == PosKeyDefinitions.keyLetterZ)) {
			literal = 'Z';
		} else {
			String s = this.key.getText();
			// Text of any other length, including empty, gives 0.
			if ((s.length() == 1)) {
				literal = s.charAt(0);
			}
		}
		return literal;
	}

	final TextEntryScreen owner;
	private Key2 key;
}
