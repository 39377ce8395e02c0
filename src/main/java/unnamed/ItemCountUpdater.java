/*
 * Runnable that copies the receipt's status text into the change label and keeps a large red
 * table-number label in step with the receipt. It returns at once if the label or the receipt is
 * missing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

class ItemCountUpdater implements Runnable {
  final GastroReceiptPanel panel;
  
  ItemCountUpdater(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void run() {
    if (this.panel.changeLabel == null)
      return; 
    if (this.panel.receipt == null)
      return; 
    this.panel.changeLabel.setText(this.panel.receipt.getStatusText());
    this.panel.changeLabel.revalidate();
    this.panel.changeLabel.repaint();
    try {
      // A table number of zero or less counts as no table, and any shown number is blanked.
      if (this.panel.receipt.getTableNumber() > 0) {
        String str = Integer.toString(this.panel.receipt.getTableNumber());
        if (this.panel.tableNumberLabel != null) {
          this.panel.tableNumberLabel.setText(str);
        } else {
          // The table label is built lazily on the first positive table number and reused on later
          // runs.
          this.panel.tableNumberLabel = new JLabel(str);
          Font font = this.panel.tableNumberLabel.getFont();
          // The font becomes four times its current size; a 12-point font becomes 48-point.
          font = font.deriveFont((float) (4.0 * font.getSize()));
          this.panel.tableNumberLabel.setFont(font);
          this.panel.tableNumberLabel.setForeground(Color.red);
          // Without a header panel the new label is kept but never added to the screen.
          if (this.panel.headerPanel != null)
            this.panel.headerPanel.add(this.panel.tableNumberLabel); 
        } 
      } else if (this.panel.tableNumberLabel != null) {
        this.panel.tableNumberLabel.setText("");
      } 
    } catch (ReceiptException2 receiptException) {
      // If reading the table number fails, the old number is blanked rather than left stale.
      if (this.panel.tableNumberLabel != null)
        this.panel.tableNumberLabel.setText(""); 
    } 
  }
}
