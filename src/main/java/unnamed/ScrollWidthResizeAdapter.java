/*
 * Keeps the sales panel's view width matched to a scroll pane. On each resize event it passes the
 * pane's current width to the owning supervisor panel's sales panel.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class ScrollWidthResizeAdapter
extends ComponentAdapter {

  SupervisorPosAdminPanel owner;

  JScrollPane scrollPane;

  ScrollWidthResizeAdapter(SupervisorPosAdminPanel owner, JScrollPane scrollPane) {
    this.owner      = owner;
    this.scrollPane = scrollPane;
  }

  @Override
  public void componentResized(ComponentEvent ce) {
    owner.salesPanel.setViewWidth(scrollPane.getWidth());
  }
}
