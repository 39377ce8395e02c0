/*
 * Handles the select button by passing the click to confirmSelection, which stores the chosen
 * row's source index and closes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener {

  final ProductListPanel gardane;

  SelectActionListener(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    gardane.confirmSelection();
  }
}
