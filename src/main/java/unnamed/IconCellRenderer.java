/*
 * Renders the picker table's first column as centred icons. A cell holding YES or NO, in any
 * letter case, shows one of two icons loaded from the application's resources. Any other text is
 * shown as plain text, and other columns get the default rendering.
 */
package unnamed;

import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer
{
  private Icon yesIcon = null;
  private Icon noIcon = null;
  final AttributeTablePanel panel;

  IconCellRenderer(AttributeTablePanel panel) {
    super();
    this.panel = panel;

    setHorizontalAlignment(SwingConstants.CENTER);

    String iconsDir = "/pl/com/galnolix/pcpos7/application/resources/";
    // Both icons are loaded once in the constructor and shared by every cell.
    URL yIcUrl = ApplicationContext.class.getResource(iconsDir + "24_choose.png");
    URL nIcUrl = ApplicationContext.class.getResource(iconsDir + "24_remove.png");
    this.yesIcon = new ImageIcon(yIcUrl);
    this.noIcon = new ImageIcon(nIcUrl);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (column == 0) {
      // Column 0 values must be non-null Strings for this cast and the comparison below.
      String txt = (String)value;
      Icon icon = null;
      if (txt.equalsIgnoreCase("YES"))
        icon = this.yesIcon;
      else if (txt.equalsIgnoreCase("NO")) {
        icon = this.noIcon;
      }
      if (icon == null) {
        // Text and icon are both reset on each call because the default renderer reuses one label
        // for all cells. For example, an "other" cell painted after a NO cell must drop the icon.
        comp.setText(txt);
        comp.setIcon(null);
      } else {
        comp.setText("");
        comp.setIcon(icon);
      }
    }
    return comp;
  }
}
