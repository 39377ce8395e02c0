/*
 * Supplies per-row foreground and background colours; the renderer skips a null colour.
 */
package unnamed;

import java.awt.Color;

public interface RowColorProvider5 {
	public Color foregroundColor(int rowNumber, boolean isSelected, boolean hasFocus);

	public Color backgroundColor(int rowNumber, boolean isSelected, boolean hasFocus);
}
