package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Ustala formatowanie komórek tabeli. W wariancie z pustym wierszem na ostatnim, pustym wierszu
 * drukowany jest komunikat przypominający, że może tam zostać wpisana nowa pozycja.
 */
public class QueueTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
	int mode = 0;
	private String emptyText = "<nowy kod>";
	private int emptyColumn = 0;
	private int alignment = 0;
	private RowColorProvider5 colorProvider = null;

	/**
	 * Tworzy renderer ze stałym sposobem wyrównywania tekstu w komórkach.
	 * 
	 * @param alignment
	 *            - wyrównanie tekstu
	 */
	public QueueTableCellRenderer(int alignment) {
		setHorizontalAlignment(alignment);
		setBorder(new EmptyBorder(2, 2, 2, 2));
	}

	/**
	 * Tworzy renderer, ustalając dodatkowo kolumnę i tekst komunikatu drukowanego na nowym
	 * wierszu.
	 * 
	 * @param alignment
	 *            - wyrównanie tekstu
	 * @param emptyColumn
	 *            - kolumna, w której drukowany jest komunikat
	 * @param emptyText
	 *            - tekst komunikatu
	 */
	public QueueTableCellRenderer(int alignment, int emptyColumn, String emptyText) {
		this.mode = 1;
		this.alignment = alignment;
		this.emptyColumn = emptyColumn;
		this.emptyText = emptyText;
		setHorizontalAlignment(alignment);
		setBorder(new EmptyBorder(2, 2, 2, 2));
	}

	public void setColorProvider(RowColorProvider5 colorProvider) {
		this.colorProvider = colorProvider;
	}

	/**
	 * Nadpisywana, aby ujednolicone formatowanie znalezlo sie na wszystkich komorkach tabeli.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The super call sets text, colours and font from the default renderer, so the mode
		// branches below only adjust what it produced.
		Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		switch (mode) {
		case 0:
			// Mode 0 compares the cell's model value text, not the rendered text; a null value
			// here throws a NullPointerException.
			if (table.getValueAt(row, column).toString().equalsIgnoreCase("Nowa zmiana w Pc-Market")) {
				if (table.getSelectedRow() == row) {
					// Kolor zaznaczenia: 155, 220, 200
					setBackground(new Color(155, 220, 200));
				} else {
					// Kolor nie zaznaczonej: 155, 250, 155
					setBackground(new Color(155, 250, 155));
				}
			} else if (table.getSelectedRow() != row) {
				// Selected rows other than the marked ones keep the selection colour set by the
				// superclass.
				setBackground(Color.WHITE);
			}
			break;
		case 1:
			// Non-short-circuit & evaluates all three tests; the hint shows only in the chosen
			// column of the last row, and only when that cell renders empty.
			if ((column == emptyColumn) & (getText().length() == 0) & (row == table.getRowCount() - 1)) {
				setHorizontalAlignment(CENTER);
				setText(emptyText);
				ret.setForeground(Color.DARK_GRAY);
			} else {
				// Restores the configured alignment because the same renderer instance may have
				// been centred for the hint row.
				setHorizontalAlignment(alignment);
				ret.setForeground(Color.BLACK);
			}
			break;
		}

		// The provider runs after the mode logic, so any non-null colour it returns overrides both
		// modes; null leaves the mode's colour in place.
		if (colorProvider != null) {
			Color c = colorProvider.foregroundColor(row, isSelected, table.hasFocus());
			if (c != null)
				ret.setForeground(c);
			c = colorProvider.backgroundColor(row, isSelected, table.hasFocus());
			if (c != null)
				ret.setBackground(c);
		}

		return ret;
	}

}
