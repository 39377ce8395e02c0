package unnamed;

import java.awt.event.MouseListener;

import javax.swing.JButton;

/**
 * One receipt entry in the open receipts panel, tracking selection, lock and highlight for its
 * button.
 */
class ItemCell
{
  private final OpenReceiptPanel button;
  final OpenReceiptsPanel list;
  KitchenLine2 item;
  boolean selected = false;
  boolean locked = false;
  boolean highlighted = false;
  
  private MouseListener[] savedMouseListeners;
  
  ItemCell(KitchenLine2 paramAccount2, OpenReceiptsPanel paramItemSelectionPanel)
  {
    this.button = new OpenReceiptPanel(this);
    this.item = paramAccount2;
    this.list = paramItemSelectionPanel;
  }
  
  void setItem(KitchenLine2 paramAccount2)
  {
    this.item = paramAccount2;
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
  
  void setButtonSize(PrintMode paramTPrintMode)
  {
    // A null print mode falls back to the large mode.
    this.button.setPrintMode(paramTPrintMode != null ? paramTPrintMode : PrintMode.pmLarge);
    this.button.invalidate();
  }
  
  void setSelected(boolean paramboolean)
  {
    this.selected = paramboolean;
    this.button.invalidate();
    this.button.repaint();
  }
  
  boolean isSelected()
  {
    return this.selected;
  }
  
  void setLocked(boolean paramboolean)
  {
    this.locked = paramboolean;
    this.button.invalidate();
    this.button.repaint();
    this.button.setEnabled(!paramboolean);
    int i;
    if (paramboolean)
    {
      // Listeners are saved only on the first lock, so locking twice does not lose them.
      if (this.savedMouseListeners == null) {
        this.savedMouseListeners = this.button.getMouseListeners();
      }
      MouseListener[] arrayOfMouseListener = this.savedMouseListeners;
      i = arrayOfMouseListener.length;
      for (int j = 0; j < i; j++)
      {
        MouseListener localMouseListener = arrayOfMouseListener[j];
        this.button.removeMouseListener(localMouseListener);
      }
    }
    else
    {
      // Unlocking before any lock has no saved listeners, so nothing is restored.
      MouseListener[] arrayOfMouseListener = this.savedMouseListeners;
      i = arrayOfMouseListener != null ? arrayOfMouseListener.length : 0;
      for (int j = 0; j < i; j++)
      {
        MouseListener localMouseListener = arrayOfMouseListener[j];
        this.button.addMouseListener(localMouseListener);
      }
    }
  }
  
  boolean isLocked()
  {
    return this.locked;
  }
}
