/*
 * Window content that asks for one number: a label over a numeric field and, when editable, an
 * on-screen keypad whose cells are also bound to keyboard keys. create fills the fields, and
 * addListener builds the components into the window it receives. refresh makes keyHandler the
 * keyboard dispatcher, and close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberInputPanel implements WindowHandle
{

	/**
	 * Always builds an editable panel with an empty title and the close key as keyboardLayout, so
	 * addListener takes the keypad branch.
	 */
	public static NumberInputPanel create(PosWindow toolkit, String label, INumber value, NumberInputCallback2 callback, int fieldType, int maxLength, boolean hashMode)
	{
		return new NumberInputPanel(toolkit, "", label, value, callback, fieldType, maxLength, hashMode, true, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.closeKey);
	}

	@Override
	public Dimension getSize2() throws ProcessingException
	{
		// Every size request throws, with an empty message.
		throw new ProcessingException("");
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return true;
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public Point getLocation()
	{
		return null;
	}

	@Override
	public void addListener(PanelView w) throws ProcessingException
	{
		JLabel tle = new JLabel(label);
		tle.setFont(SwingComponents.labelFont);
		w.setTitle(title);
		w.getContainer().setLayout(new BorderLayout());
		JPanel menu1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		menu1.add(tle);
		input = toolkit.createNumericField(fieldType, maxLength);
		input.setNumber(value);
		// In hash mode the pattern is set to # and the text is cleared, so the given value is not
		// shown.
		if(hashMode == true)
		{
			input.setPattern("#");
			input.setText("");
		}
		input.disableFocusCommit();
		menu1.add(input);
		window = w;
		window.getContainer().add(menu1, "North");
		if(editable)
		{
			try
			{
				// Any failure while building the keypad view is rethrown as a ProcessingException
				// carrying the cause.
				keyboardPanel = toolkit.createDocumentView(keyListener, input, true, true, false);
			}
			catch(Exception ex)
			{
				throw new ProcessingException(ex.getMessage(), ex);
			}
			window.getContainer().add(keyboardPanel.getComponent(), "Center");
			try
			{
				// Each keypad cell becomes a virtual key, bound in keyHandler to a
				// FunctionKeyHandler2 for that key. If this fails, the stack trace is printed and
				// the keypad is shown without key bindings.
				pl.com.galnolix.keyboard.Key2 keys[] = VirtualKeyRegistry.toVirtualKeys(keyboardPanel.getCells());
				for(int i = 0; i < keys.length; i++)
					keyHandler.addBindings(keys[i].getKeyCode(), new FunctionKeyHandler2(this, keys[i]));

			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		} else
		{
			// Without the keypad, a close button bound to keyboardLayout's key and modifiers
			// closes the window through CloseButtonListener.
			KeyboardButton exitButton = toolkit.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
			exitButton.setText("Zamknij");
			exitButton.addActionListener(new CloseButtonListener(this));
			exitButton.bindKeys(keyboardLayout.getKeyCode(), keyHandler, keyboardLayout.getModifiers());
			JPanel menu2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
			menu2.add(exitButton);
			window.getContainer().add(menu2, "South");
		}
	}

	@Override
	public Component getContentComponent()
	{
		return input;
	}

	@Override
	public void refresh()
	{
		// Installs keyHandler, where addListener registered the keypad bindings.
		toolkit.getKeyboard().setDispatcher(keyHandler);
	}

	@Override
	public void close()
	{
		toolkit.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean isResizable)
	{
	}

	@Override
	public void setModal(boolean on) throws ProcessingException
	{
		// Only closes the window; unlike the filter panel, it keeps the reference and leaves the
		// key handler in place.
		if(window != null)
			window.close();
	}

	private NumberInputPanel(PosWindow toolkit, String title, String label, INumber value, NumberInputCallback2 callback, int fieldType, int maxLength, boolean hashMode, 
			boolean editable, pl.com.galnolix.keyboard.Key2 keyboardLayout)
	{
		this.toolkit = toolkit;
		this.title = title;
		this.label = label;
		this.callback = callback;
		this.fieldType = fieldType;
		// The incoming value goes through TNumbersFactory.createNumber before it is stored.
		this.value = TNumbersFactory.createNumber(value);
		this.maxLength = maxLength;
		this.hashMode = hashMode;
		this.editable = editable;
		this.keyboardLayout = keyboardLayout;
	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	NumberInputCallback2 callback = null;
	NumberTextHolder keyboardHandler = new NumberTextHolder(this);
	private int maxLength = 13;
	private boolean hashMode = false;
	private int fieldType = 0;
	private String title = "";
	private String label = "";
	private INumber value = null;
	final boolean editable;
	NumericField2 input = null;
	PanelView window = null;
	/**
	 * Passed to createDocumentView in addListener to receive the keypad view's edits.
	 */
	private EditListener keyListener = new DialogCallback(this);
	KeyNavigable keyboardPanel = null;
	/**
	 * Holds the key bindings added in addListener and is installed by refresh.
	 */
	private PassiveKeyHandler keyHandler = new PassiveKeyHandler(this);
	private pl.com.galnolix.keyboard.Key2 keyboardLayout = null;
	private PosWindow toolkit = null;
}
