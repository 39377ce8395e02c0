/*
 * Hide and show parameters button: removes or restores the filter block at the top of the report
 * window, then swaps the table height and the button label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleParamsAction implements ActionListener {
  /**
   * False while the filter is shown; it flips after every click, so clicks alternate between
   * hiding and showing.
   */
  boolean collapsed;
  final KeyboardButton toggleButton;
  final String labelSuffix;
  final PromoReportPanel owner;

  ToggleParamsAction(PromoReportPanel owner, KeyboardButton toggleButton, String labelSuffix) {
    this.owner = owner;
    this.toggleButton = toggleButton;
    this.labelSuffix = labelSuffix;
    this.collapsed = false;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!collapsed) {
      owner.window.getContainer().remove(owner.filterPanel);
      // The table grows from 500 to 618 tall to fill the space the filter leaves.
      owner.tablePane.setPreferredSize(owner.collapsedSize);
      toggleButton.setText("<HTML>" + labelSuffix + "Pokaż<BR>parametry");
    } else {
      owner.window.getContainer().add(BorderLayout.NORTH, owner.filterPanel);
      owner.tablePane.setPreferredSize(owner.normalSize);
      toggleButton.setText("<HTML>" + labelSuffix + "Ukryj<BR>parametry");
    }

    collapsed = !collapsed;
    owner.window.getContainer().repaint();
    owner.window.getContainer().revalidate();
  }

}
