package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the contracts table opens the selected contract, as the select button
 * does.
 */
class ContractsTableMouseListener extends MouseAdapter
  {
    ContractsListPanel parent;

    ContractsTableMouseListener(ContractsListPanel parent) {super(); this.parent = parent;}

    @Override
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
        parent.openSelectedContract();
      }
    }
  }
