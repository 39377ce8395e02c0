/*
 * Table cell renderer that paints each cell's background in the Color held by that cell, and uses
 * the label's original background when the value is null. When bordered, it frames the cell with a
 * matte border in either the table's selection background or its normal background, and it sets a
 * tooltip listing the red, green and blue components.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends JLabel implements TableCellRenderer {

    final ShortcutsEditor editor;

    /**
     * Both borders are created lazily, on the first bordered cell of their kind, and then reused,
     * so each keeps the table color seen at that first moment.
     */
    Border normalBorder = null;
    
    Border selectedBorder = null;
    /**
     * Initializes a new instance of the ColorCellRenderer class.
     * @param bordered Indicates whether the cell should be drawn with a border.
     */
    public ColorCellRenderer(ShortcutsEditor owner,boolean bordered) {
        editor = owner;
	this.bordered = bordered;
	setOpaque(true); //MUST do this for background to show up.
	// Captured after setOpaque, so that null cells fall back to the label's initial background.
	defaultColor = getBackground();
    }

    @Override
    public Component getTableCellRendererComponent(
                            JTable table, Object color,
                            boolean isSelected, boolean hasFocus,
                            int row, int column) {                
	Color c;
	if (color == null)
	    c = defaultColor;
	else
	    c = (Color)color;
	setBackground(c);
	if (bordered) {
	    if (isSelected) {
		if (this.selectedBorder == null) {
		    this.selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
						      table.getSelectionBackground());
		}
		setBorder(selectedBorder);
	    } else {
		if (this.normalBorder == null) {
		    this.normalBorder = BorderFactory.createMatteBorder(2,5,2,5,
						      table.getBackground());
		}
		setBorder(normalBorder);
	    }
	}
	setToolTipText("RGB value: " + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
	return this;
    }

    private Color defaultColor;
    boolean bordered = true;
}
