/*
 * Two-row button panel for the receipt screen. The constructor stores the font, keyboard registry,
 * flags, size, settings and mouse listeners, then rebuildButtons turns the two entry arrays into a
 * DoubleRowButtonListSpec that the base panel lays out. refresh only reloads the enabled flag and
 * button size from settings; the new values are used at the next rebuildButtons call.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class DoubleRowButtonPanel
  extends ButtonPanel4
  implements FocusAwareField
{
  /**
   * One dispatcher, bound to the receipt panel, is made once and reused by every rebuild.
   */
  private ButtonActionDispatcher buttonModel;
  private Font font10;
  private KeyBindingRegistry keyboard;
  private boolean enabled;
  private boolean compact;
  private Dimension size;
  private Logger2 settings;
  private MouseListener clickListener;
  private MouseListener rightClickListener;
  
  DoubleRowButtonPanel(Font font, GastroReceiptPanel owner, TextEntry[] topRowButtons, TextEntry[] bottomRowButtons, KeyBindingRegistry keyboard, boolean enabled, boolean compact, Dimension size, Logger2 settings, MouseListener clickListener, MouseListener rightClickListener)
  {
    this.buttonModel = new ButtonActionDispatcher(owner, null);
    this.font10 = font;
    this.keyboard = keyboard;
    this.enabled = enabled;
    this.compact = compact;
    this.size = size;
    this.settings = settings;
    this.clickListener = clickListener;
    this.rightClickListener = rightClickListener;
    rebuildButtons(topRowButtons, bottomRowButtons);
  }
  
  public void rebuildButtons(TextEntry[] topRowButtons, TextEntry[] bottomRowButtons)
  {
    // Old buttons are removed first, so a rebuild replaces them instead of adding to them.
    removeAll();
    // the bottom row is laid out in reverse order
    TextEntry[] reversedBottomRow = new TextEntry[bottomRowButtons.length];
    // E.g. bottom entries A, B, C become C, B, A in a new array; the caller's array is left as it
    // is.
    for (int i = 0; i < bottomRowButtons.length; i++) {
      reversedBottomRow[i] = bottomRowButtons[(bottomRowButtons.length - i - 1)];
    }
    super.initFromGrid(
      new DoubleRowButtonListSpec(this, topRowButtons, reversedBottomRow, this.keyboard, this.enabled, this.compact, this.settings, this.size), this.buttonModel, this.font10, this.clickListener, this.rightClickListener);
  }
  
  public void refresh()
  {
    this.enabled = ApplicationContext.getSettings().isDoubleRowEnabled();
    this.size = ApplicationContext.getSettings().getDoubleRowButtonSize();
  }
  
  public void registerFocusListener(FocusListener fl)
  {
    super.setFocusListener(fl);
  }
  
  public void clearFocus()
  {
    // The focus change runs later on the event thread, after events already queued.
    EventQueue.invokeLater(new FocusRequestTask3(this));
  }
  
  public boolean hasButtons()
  {
    // True once the panel holds at least one component.
    if (super.getComponentCount() == 0) {
      return false;
    }
    return true;
  }
}
