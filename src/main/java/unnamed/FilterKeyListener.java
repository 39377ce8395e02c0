/*
 * Mirrors keys into the owner panel's searchField: typed characters are appended and a released
 * Backspace removes one character. Key presses are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.BadLocationException;

class FilterKeyListener implements KeyListener
{
	final CustomerListPanel owner;

	FilterKeyListener(CustomerListPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Removes the last character of the text, not the one at the caret; an empty or null field
		// is left as is.
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			if (owner.searchField != null && owner.searchField.getText().length() > 0)
			{
				try
				{
					owner.searchField.getDocument().remove(owner.searchField.getText().length() - 1, 1);
				}
				catch (BadLocationException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		if (owner.searchField != null)
		{
			try
			{
				// Appends at the end of the document whatever the caret position.
				owner.searchField.getDocument().insertString(owner.searchField.getText().length(), Character.toString(e.getKeyChar()),
						null);
			}
			catch (BadLocationException e1)
			{
				e1.printStackTrace();
			}
		}
	}
}
