/*
 * Pairs a read-only text field with a key-bound button, for entering a value through a keyboard.
 * The button's clicks go to the listener passed in, and it is bound to the keys the keyboard
 * reports. The border title is always the keyboard's label followed by the given text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * panel jest klasa wewnetrzna - wykorzuystywany do klawiatury
 * 
 */
class KeyboardInputPanel extends JPanel
{

	KeyboardButton		button		= null;
	private JTextField	textField;

	private pl.com.galnolix.keyboard.Key2	keyboard	= null;
	final DocumentsPanel owner;
	
	/** Utwórz KeyboardInputPanel */
	KeyboardInputPanel(
		DocumentsPanel owner,
		ActionListener l, 
		pl.com.galnolix.keyboard.Key2 kb, 
		ReceiptKeyBindings kbs, 
		PosWindow pw) 
	{
		super();
		this.owner = owner;
		// Has to be set before setTitle below, which reads keyboard.getLabel().
		keyboard = kb;

		setLayout(new BorderLayout(2, 2));
		setTitle("");

		textField = new JTextField();
		// Read-only: the text changes only through setText, not by typing into the field.
		textField.setEditable(false);
		textField.setBackground(new Color(255, 255, 224));
		textField.setForeground(Color.BLACK);
		textField.setHorizontalAlignment(JTextField.LEFT);

		button = pw.createButton(
			KeyIcons.keyDots3, 
			IconPosition.ICON_ON_TOP);
		button.setText("");
		button.addActionListener(l);

		// Binds the keys reported by kb, while the label comes from the stored keyboard field,
		// which holds the same object.
		button.bindKeys(kb.getKeys(), kbs, keyboard.getLabel());

		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	void setTextFont(Font f)
	{
		textField.setFont(f);
	}

	void setText(String text)
	{
		textField.setText(text);
	}

	void setTitle(String text)
	{
		// Separated by one space, so an empty text leaves just the label and a trailing space.
		String title = keyboard.getLabel() + " " + text;
		setBorder(BorderFactory.createTitledBorder(
			new LineBorder(Color.BLACK, 1, true), title));
	}
}
