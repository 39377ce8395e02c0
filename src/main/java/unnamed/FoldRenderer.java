/*
 * Renders the fold column: a cell value of "f" or "u", in any letter case, shows one of two
 * bundled icons and no text, while any other string is shown as plain text with no icon.
 */
package unnamed;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FoldRenderer extends DefaultTableCellRenderer {
    final ProductTablePanel owner;

    FoldRenderer(ProductTablePanel owner) {
        super();
        this.owner = owner;
        this.setHorizontalAlignment(JLabel.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values in this column must be non-null Strings, since equalsIgnoreCase is called on
        // them.
        String s = (String) value;
        ImageIcon ii = null;
        String path = "/pl/com/galnolix/pcpos7/application/resources/";
        // Both icon URLs are looked up on every call, whichever one is used.
        URL myUrl = ApplicationContext.class.getResource(path + "fold_fold.png");
        URL myUrl2 = ApplicationContext.class.getResource(path + "fold_unfold.png");

        if (s.equalsIgnoreCase("f")) {
            ii = new ImageIcon(myUrl);
        } else if (s.equalsIgnoreCase("u")) {
            ii = new ImageIcon(myUrl2);
        }
        // The icon is cleared in the text branch because one label serves every cell; otherwise an
        // icon from an earlier cell would stay.
        if (ii == null) {
            ret.setText(s);
            ret.setIcon(null);
        } else {
            ret.setText("");
            ret.setIcon(ii);
        }
        return ret;
    }
}
