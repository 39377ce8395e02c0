package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuHandler extends MouseAdapter {
  private final JPopupMenu popupMenu;
  /**
   * Static, so all handlers share the location of the most recent popup click.
   */
  protected static Point lastClickLocation = new Point(0, 0);
  /**
   * Static like the location: the panel of the most recent popup click, set by the handlers that
   * know which panel the click was on.
   */
  protected static CardPanel selectedPanel = null;

  PopupMenuHandler(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  @Override
  public void mousePressed(MouseEvent event) {
    // Checked on both press and release because the popup trigger arrives on a different event
    // depending on the platform.
    showPopupIfTriggered(event);
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    showPopupIfTriggered(event);
  }

  private void showPopupIfTriggered(MouseEvent event) {
    if (event.isPopupTrigger()) {
      // Screen coordinates are stored, while the menu below is placed with coordinates relative to
      // the component.
      lastClickLocation = event.getLocationOnScreen();
      popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  Point getLastLocation() {
    return lastClickLocation;
  }

  CardPanel getSelectedPanel() {
    return selectedPanel;
  }
}
