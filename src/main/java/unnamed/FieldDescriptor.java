/*
 * One field's description: colour, visibility and focus flags, a listener, formatting of text and
 * parsing into dates or ints, a style, and a code that validate checks against the format.
 * withVisible returns a descriptor for the given visibility.
 */
package unnamed;

public interface FieldDescriptor {
	Value2 getColor();

	boolean isVisible();

	FieldDescriptor withVisible(boolean p0);

	void setListener(CardFormatView p0) throws CurrencyListException;

	CardFormatView getListener();

	boolean isEnabled();

	String formatText(String p0) throws CurrencyListException;

	boolean isSelected();

	CalendarDate parseValue(String p0) throws CurrencyListException;

	boolean isFocusable();

	int parseInt(String p0) throws CurrencyListException;

	FieldAccessor getStyle() throws DetailedException, DataException;

	void setStyle(FieldAccessor p0) throws DataException;

	boolean isActive();

	/** Throws CurrencyListException when the code does not fit the format. */
	void validate(String code) throws CurrencyListException;

	boolean storesCode();

	void setCode(String code);
}
