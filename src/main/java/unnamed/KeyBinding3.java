/*
 * Key binding value holding a name, a description string, a label and an array of key definitions.
 * It renders the first definition as bracketed display text. getCode returns the name rather than
 * the description. copy builds a new binding that shares the same key array.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;

class KeyBinding3 implements Key2
{
	private KeyDefinition[] keys = new KeyDefinition[0] ;
	private KeyDefinition[] keys2 = new KeyDefinition[0] ;
	private String code = ""; //$NON-NLS-1$
	private String label = ""; //$NON-NLS-1$
	private String name = ""; //$NON-NLS-1$

	@Override
	public KeyDefinition[] getKeys()
	{
		return this.keys;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * The description is the third constructor argument, kept in code.
	 */
	@Override
	public String getDescription()
	{
		return this.code;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}

	@Override
	public String getCode()
	{
		return this.name;
	}

	@Override
	public String getDisplayText()
	{
		try
		{

			// An empty array gives empty display text. A null array throws here, and the catch
			// below turns that into empty text too.
			if (this.keys.length == 0)
				return ""; //$NON-NLS-1$

			// Only the first definition is rendered. The AWT masks are distinct bits, so adding
			// them equals OR-ing them.
			int modcode = 0;
			if (keys[0].isAltDown())
				modcode = modcode + InputEvent.ALT_MASK;
			if (keys[0].isCtrlDown())
				modcode = modcode + InputEvent.CTRL_MASK;
			if (keys[0].isShiftDown())
				modcode = modcode + InputEvent.SHIFT_MASK;

			String key = KeyEvent.getKeyText(keys[0].getKeyCode()).trim()
				.replaceFirst("Escape", "Esc") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceFirst("NumPad", "Num"); //$NON-NLS-1$ //$NON-NLS-2$
			// On an English locale, Ctrl and Shift with F2 give "[Ctrl+Shift F2]". With no
			// modifier the text is "[ F2]", because the separating space is always added.
			return "[" + KeyEvent.getKeyModifiersText(modcode).trim()
				+ " " + key + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
		}
		catch (Throwable e)
		{
			// Any failure, such as a null first entry, is printed and yields empty text instead of
			// propagating.
			e.printStackTrace();
			return ""; //$NON-NLS-1$
		}
	}

	@Override
	public void setKeys(KeyDefinition[] keyDefinitions)
	{
		this.keys = keyDefinitions;
	}

	@Override
	public Key2 copy()
	{
		// The copy gets the same array reference, so changing an element affects both, while
		// setKeys on one replaces only its own reference.
		return new KeyBinding3(this.name, this.keys, this.code, this.label);
	}

	KeyBinding3(String name, KeyDefinition[] keys, String code,
		String label)
	{
		this.name = name;
		this.keys = keys;
		this.keys2 = keys;
		this.code = code;
		this.label = label;
	}
}
