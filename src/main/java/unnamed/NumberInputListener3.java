/*
 * Opens the application's number-entry dialog for one text field, starting from the number the
 * field currently holds, with the constructor's title passed to the dialog. The accepted value
 * comes back through NumberEntryCallback, which writes its display string into the same field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberInputListener3 implements ActionListener
{
	final ProfitCardPanel2 owner;
	final JTextField textField;
	final String title;

	NumberInputListener3( ProfitCardPanel2 owner, JTextField textField, String title )
	{
		this.owner = owner;
		this.textField = textField;
		this.title = title;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		NumberAcceptCallback listener = new NumberEntryCallback(this);
		// Zero stays the start value when the field text cannot be parsed; the parse exception is
		// only printed.
		INumber initialValue = TNumbersFactory.ZERO;

		try
		{
			initialValue = TNumbersFactory.createNumber( textField.getText() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		ApplicationContext.getInstance().getNumberInput( owner.buttonFactory, "", title,
			initialValue, listener, 0, 13, false, true, true, true, true );
	}
}
