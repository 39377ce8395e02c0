/*
 * Shows a column-choosing selection panel. It passes the rows, the column names, a fixed title,
 * and the keys and icons read from KeyboardSettings to SelectionPanel, then stacks the buttons
 * vertically and reports a fixed dialog size.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BoxLayout;

public class ColumnChooserDialog extends SelectionPanel {
   public ColumnChooserDialog(PosWindow window, KeyboardSettings settings, String[][] rows, String[] columns) {
      super(window, rows, columns, false, false, "Wybierz kolumny", "Wybierz kolumny", settings.getKeyJ(), settings.getKeyN(), settings.getKeyE(), settings.getKeyF(), settings.getIconM(), settings.getIconN(), settings.getIconA(), settings.getIconB(), true);
      // The buttons stack vertically in place of the layout the superclass set.
      this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel, BoxLayout.Y_AXIS));
   }

   @Override
   public Dimension getSize2() {
      // The size is fixed at 340 by 445 pixels whatever the number of rows or columns passed in.
      return new Dimension(340, 445);
   }
}
