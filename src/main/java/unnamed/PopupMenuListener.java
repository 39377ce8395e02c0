/*
 * Shows the receipt popup menu at the mouse position, relative to the clicked component, when the
 * click uses the right button; other clicks are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMenuListener extends MouseAdapter
{
  private ReceiptPopupMenu menu = null;
  final GastroMainPanel owner;

  public PopupMenuListener(GastroMainPanel owner, ReceiptPopupMenu menu)
  {
    this.owner = owner;
    this.menu = menu;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
      this.menu.show(e.getComponent(), e.getX(), e.getY());
  }
}
