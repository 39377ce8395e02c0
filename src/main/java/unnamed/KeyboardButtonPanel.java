/*
 * Panel of group buttons built from an entry array through KeyboardButtonListSpec. The constructor
 * stores the font, keyboard registry, size, flags, settings and mouse listener, sets the text
 * position and builds the buttons, and rebuildButtons can replace them later. Every build reuses
 * one dispatcher that sends clicks to the receipt panel and to the given action listener. refresh
 * reloads the size and text position from settings; the size is used at the next rebuild.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class KeyboardButtonPanel
  extends ButtonPanel4
  implements FocusAwareField
{
  private ButtonActionDispatcher buttonModel;
  private Font font8;
  private KeyBindingRegistry keyboard;
  private boolean enabled;
  private Dimension size;
  private Logger2 settings;
  private MouseListener mouseListener8;
  // text position on the buttons: 0 or 3
  int mode = 0;
  
  KeyboardButtonPanel(Font buttonFont, GastroReceiptPanel owner, ActionListener actionListener, TextEntry[] groupButtons, KeyBindingRegistry keyboard, Dimension size, boolean showTextBelow, boolean enabled, Logger2 settings, MouseListener mouseListener8)
  {
    // Made once, so click routing stays the same across rebuilds.
    this.buttonModel = new ButtonActionDispatcher(owner, actionListener);
    this.font8 = buttonFont;
    this.keyboard = keyboard;
    this.enabled = enabled;
    this.size = size;
    this.settings = settings;
    this.mouseListener8 = mouseListener8;
    // Same mapping as refresh: text below gives 0, otherwise 3.
    if (showTextBelow) {
      this.mode = 0;
    } else {
      this.mode = 3;
    }
    rebuildButtons(groupButtons);
  }
  
  public void rebuildButtons(TextEntry[] groupButtons)
  {
    // Old buttons are removed first, so a rebuild replaces them instead of adding to them.
    removeAll();
    super.initialize(new KeyboardButtonListSpec(this, groupButtons, this.keyboard, this.size, this.enabled, this.settings), 
      this.buttonModel, -1, this.font8, false, false, this.mouseListener8);
  }
  
  public void refresh()
  {
    this.size = ApplicationContext.getSettings().getGroupButtonSize();
    if (ApplicationContext.getSettings().isGroupButtonTextBelow()) {
      this.mode = 0;
    } else {
      this.mode = 3;
    }
  }
  
  public void registerFocusListener(FocusListener listener)
  {
    super.setFocusListener(listener);
  }
  
  public void clearFocus()
  {
    // The focus change runs later on the event thread, after events already queued.
    EventQueue.invokeLater(new PanelFocusTask(this));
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
