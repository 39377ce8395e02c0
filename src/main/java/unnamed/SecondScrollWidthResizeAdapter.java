/*
 * On each resize event, passes the given scroll pane's current width to onIndexSelected on the
 * owning supervisor panel's ledger panel.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class SecondScrollWidthResizeAdapter
extends ComponentAdapter {

  SupervisorPosAdminPanel owner;

  JScrollPane scrollPane;

  SecondScrollWidthResizeAdapter(SupervisorPosAdminPanel owner, JScrollPane scrollPane) {
    this.owner      = owner;
    this.scrollPane = scrollPane;
  }

  @Override
  public void componentResized(ComponentEvent ce) {
    owner.ledgerPanel.onIndexSelected(scrollPane.getWidth());
  }
}
