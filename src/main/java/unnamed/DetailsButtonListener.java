/*
 * Button listener that asks the owning lot viewer panel to open the selected lot's details on each
 * action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener {
  final LotViewerPanel owner;

  DetailsButtonListener(LotViewerPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    owner.showLotDetails();
  }
}
