package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edytor używany przy edycji wartości komórek w tabeli. Jest nim standardowe pole tekstowe, które
 * pobiera najzupełniej zwykłe ciagi znaków. (Wariant bez zadnej walidacji)
 */
public class TextCellEditor3 extends AbstractCellEditor implements TableCellEditor {

	private JTextField textField = null;

	/**
	 * Zwraca tekst wpisany przez użytkownika
	 * 
	 * Użycie - AbstractCellEditor
	 */
	@Override
	public Object getCellEditorValue() {
		// Throws NullPointerException if the instance was not built through createEditor, since
		// textField is only assigned there.
		return textField.getText();
	}

	/**
	 * Wkleja w pole tekstowe wartość w komórce, która wprowadzona została jako parametr.
	 * 
	 * Użycie - JTable
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Non-String values are shown as their text form, and null as an empty field.
		textField.setText(value == null ? "" : value.toString());
		// Selecting everything lets typing replace the whole value instead of appending to it.
		textField.selectAll();
		return textField;
	}
	/**
	 * Zwraca nową instancję edytora komórek.
	 * 
	 * @param alignment
	 *            - alignment of text
	 * @param withFocusListener
	 *            - indicate whether component should have focus listener
	 * @return text cell editor
	 */
	public static TextCellEditor3 createSimpleEditor(int alignment, boolean withFocusListener) {
		return createEditor(alignment, null, withFocusListener);
	}
	/**
	 * Zwraca nową instancję edytora komórek.
	 * 
	 * @param alignment
	 *            - alignment of text
	 * @param font
	 *            - font of text
	 * @param withFocusListener
	 *            - indicate whether component should have focus listener
	 * @return text cell editor
	 */
	public static TextCellEditor3 createEditor(int alignment, Font font, boolean withFocusListener) {
		// The private constructor forces creation through this factory, which guarantees textField
		// is set.
		TextCellEditor3 editor = new TextCellEditor3();
		editor.textField = new JTextField();
		if (font != null) {
			editor.textField.setFont(font);
		}
		editor.textField.setHorizontalAlignment(alignment);
		if (withFocusListener) {
			editor.textField.addFocusListener(new SelectAllFocusListener());
		}
		return editor;
	}
	/**
	 * Konstruktor - ukryty
	 */
	private TextCellEditor3() {
		super();
	}
}
