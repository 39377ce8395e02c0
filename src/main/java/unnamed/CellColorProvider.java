package unnamed;

import java.awt.Color;

/**
 * Supplies a background colour for each cell.
 */
public interface CellColorProvider {
	/**
	 * Przekazuje kolor wybranego tła komórki.
	 * 
	 * @param row
	 *            wybrany wiersz
	 * @param column
	 *            wybrana kolumna
	 * @return kolor wybranego tła
	 */
	Color cellColor(int row, int column);
}
