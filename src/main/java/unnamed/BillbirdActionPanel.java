/*
 * Panel of bill action buttons: the constructor picks the text position, builds a
 * BillbirdButtonModel that also binds the keyboard shortcuts, and hands that model to the base
 * panel with a dispatcher that routes clicks to the receipt panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class BillbirdActionPanel
  extends ButtonPanel4
  implements FocusAwareField
{
  // text position on the buttons: 0 or 3
  int mode = 0;
  
  BillbirdActionPanel(Font font, GastroReceiptPanel owner, KeyBindingRegistry keyboard, Dimension size, boolean showTextOnButtons, boolean enabled)
  {
    // BillbirdButtonModel.getTextPosition reads mode back: text on buttons gives 0, otherwise 3.
    if (showTextOnButtons) {
      this.mode = 0;
    } else {
      this.mode = 3;
    }
    ButtonActionDispatcher buttonModel = new ButtonActionDispatcher(owner, null);
    super.initialize(
      new BillbirdButtonModel(this, keyboard, size, enabled), buttonModel, 2, font, true, false, null);
  }
  
  public void registerFocusListener(FocusListener fl)
  {
    super.setFocusListener(fl);
  }
  
  public void clearFocus()
  {
    // The focus change runs later on the event thread, after events already queued.
    EventQueue.invokeLater(new BillbirdFocusTask(this));
  }
  
  public boolean hasButtons()
  {
    if (super.getComponentCount() == 0) {
      return false;
    }
    return true;
  }
}
