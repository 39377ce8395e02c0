/*
 * Pairs one KitchenLine2 with the OpenReceiptPanel button built for it and with the list it
 * belongs to, and keeps selected, locked and highlighted flags. The setters that change the item,
 * selection or lock invalidate the button, and those that change the item, selection or lock also
 * repaint it so the change shows. Locking also disables the button and detaches its mouse
 * listeners, and unlocking attaches them again.
 */
package unnamed;

import java.awt.event.MouseListener;

import javax.swing.JButton;

class ItemCell
{
  private final OpenReceiptPanel button;
  final OpenReceiptsPanel list;
  KitchenLine2 item;
  boolean selected = false;
  boolean locked = false;
  boolean highlighted = false;
  
  /**
   * Snapshot taken at the first lock; later locks and every unlock reuse it.
   */
  private MouseListener[] savedMouseListeners;
  
  ItemCell(KitchenLine2 item, OpenReceiptsPanel list)
  {
    // The button is built before the item is assigned, so its constructor sees this cell with a
    // null item.
    this.button = new OpenReceiptPanel(this);
    this.item = item;
    this.list = list;
  }
  
  void setItem(KitchenLine2 item)
  {
    this.item = item;
    this.button.invalidate();
    this.button.repaint();
  }
  
  JButton getButton()
  {
    return this.button;
  }
  
  KitchenLine2 getItem()
  {
    return this.item;
  }
  
  void setButtonSize(PrintMode printMode)
  {
    // A null print mode falls back to pmLarge.
    this.button.setPrintMode(printMode != null ? printMode : PrintMode.pmLarge);
    this.button.invalidate();
  }
  
  void setSelected(boolean selected)
  {
    this.selected = selected;
    this.button.invalidate();
    this.button.repaint();
  }
  
  boolean isSelected()
  {
    return this.selected;
  }
  
  void setLocked(boolean locked)
  {
    this.locked = locked;
    this.button.invalidate();
    this.button.repaint();
    this.button.setEnabled(!locked);
    int count;
    if (locked)
    {
      // The listeners are captured only once. After the first lock the button has no mouse
      // listeners left, so a second snapshot would be empty and unlocking would restore nothing.
      if (this.savedMouseListeners == null) {
        this.savedMouseListeners = this.button.getMouseListeners();
      }
      MouseListener[] listeners = this.savedMouseListeners;
      count = listeners.length;
      for (int j = 0; j < count; j++)
      {
        MouseListener listener = listeners[j];
        this.button.removeMouseListener(listener);
      }
    }
    else
    {
      // Unlocking before any lock has no saved listeners, so nothing is restored.
      MouseListener[] listeners = this.savedMouseListeners;
      count = listeners != null ? listeners.length : 0;
      for (int j = 0; j < count; j++)
      {
        MouseListener listener = listeners[j];
        this.button.addMouseListener(listener);
      }
    }
  }
  
  boolean isLocked()
  {
    return this.locked;
  }
}
