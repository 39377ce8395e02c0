package unnamed;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Edytor parametru liczbowego INumber. Stanowi panel z polem tekstowym, które
 * po ustawieniu fokusu zaznacza swoją zawartość, aby ułatwić jej zmianę
 *
 */
public class NumberEditor implements ParamEditor2 {

	private final JPanel panel;
	private final String name;
	private final INumber number;
	final JTextField textField = new JTextField();
	private final ParamAccessor accessor;
	private final String unitSuffix;
	private final int decimals;

	/**
	 * Tworzy edytor; unitSuffix jest dołączany do wyświetlanej wartości
	 * oraz jest wycinany przy odczycie wartości liczbowej
	 *
	 * @param name 			- Nazwa parametru
	 * @param number 		- Wartość, od której zaczynana jest konfiguracja
	 * @param unitSuffix	- Jednostka dodawana na koniec ciągu znaków,
	 * @param decimals		- liczba miejsc po przecinku przy wyświetlaniu
	 * @param accessor		- akcesor
	 */
	public NumberEditor(final String name, final INumber number, final String unitSuffix, final int decimals, final ParamAccessor accessor) {
		panel = new JPanel(new SpringLayout());
		this.number = number;
		// Replaced at once by reset(), which formats with "0.00" and the suffix.
		textField.setText(number.toStringFormattedNoTrailingZeros(2));
		panel.add(textField);
		this.name = name;
		SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
		this.accessor = accessor;
		this.unitSuffix = unitSuffix;
		this.decimals = decimals;
		reset();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		// Reformats without the suffix and without trailing zeros, and adds another focus listener
		// on every call, so repeated calls stack listeners.
		INumber number = parseNumber(textField.getText());
		textField.setText(number.toStringFormattedNoTrailingZeros(decimals));
		textField.addFocusListener(new SelectAllOnFocus(this));
		return panel;
	}

	@Override
	public String getValueText() {
		return formatNumber(parseNumber(textField.getText()));
	}

	@Override
	public void reset() {
		setNumber(number);
	}

	private void setNumber(final INumber number) {
		textField.setText(formatNumber(number));
	}

	private String formatNumber(final INumber number) {
		// Always two decimals plus the suffix; for example, 5 with " zł" gives "5.00 zł". The
		// decimals field is not used here.
		return String.format("%s%s", number.toStringFormatted("0.00"), unitSuffix);
	}

	private INumber parseNumber(String text) {
		// Strips the suffix only when it is at the end; a null suffix throws here.
		if (text.endsWith(unitSuffix))
			text = text.substring(0, text.length() - unitSuffix.length());
		final INumber number;
		try {
			number = TNumbersFactory.createNumber(text);
		} catch (NumberFormatException e) {
			// Unparseable input quietly becomes the constructor value, so save() can store that
			// value instead of reporting an error.
			return this.number;
		}
		return number;
	}

	@Override
	public void load() {
		setNumber((INumber) accessor.getValue());
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		accessor.setValue(parseNumber(textField.getText()));
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		accessor.revert();
	}

}
