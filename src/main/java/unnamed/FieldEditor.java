/*
 * Edits one field value: its text and hint, a CalendarDate value with a default, a change flag,
 * visibility, alignment, width and colours. commit and isValid may throw CustomerEditingException.
 */
package unnamed;

public interface FieldEditor {
	String getText();

	String getHintText();

	void setText(String p0);

	CalendarDate getValue();

	boolean isChanged();

	void setValue(CalendarDate p0);

	void setVisible(boolean p0);

	void reset();

	void commit() throws CustomerEditingException;

	boolean isValid() throws CustomerEditingException;

	void setAlignment(int p0);

	void setHint(String p0);

	void setTextColor(Value2 p0);

	Value2 getBackgroundColor();

	boolean isEditable();

	/**
	 * The edited card is marked deleted.
	 */
	boolean isDeleted();

	void setDefault(CalendarDate p0);

	boolean matches(String p0, CalendarDate p1, CalendarDate p2);

	void setWidth(int p0);

	int getWidth();

	Value2 getBorderColor();
}
