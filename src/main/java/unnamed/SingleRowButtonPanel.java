/*
 * Single-row button panel built from entries through SingleRowButtonListSpec. The constructor
 * stores every setting and the entry array and builds the buttons, and rebuildButtons replaces the
 * array and builds again from the stored values. refresh reloads the enabled flag and size from
 * settings, clear rebuilds from the last entries and repaints, and update runs refresh and then
 * clear so new settings show at once.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class SingleRowButtonPanel
  extends ButtonPanel4
  implements FocusAwareField
{
  private ButtonActionDispatcher buttonModel;
  private Font font9;
  private KeyBindingRegistry keyboard;
  private boolean enabled;
  private boolean compact;
  private int layoutIndex;
  private boolean wrap;
  private Dimension size;
  private Logger2 settings;
  private MouseListener mouseListener9;
  /**
   * The last entries given; clear and update build from them.
   */
  private TextEntry[] entries;
  
  SingleRowButtonPanel(Font font, GastroReceiptPanel owner, TextEntry[] groupButtons, KeyBindingRegistry keyboard, boolean enabled, boolean flag5, int layoutIndex, boolean wrap, Dimension size, Logger2 settings, MouseListener mouseListener9)
  {
    this.buttonModel = new ButtonActionDispatcher(owner, null);
    this.font9 = font;
    this.keyboard = keyboard;
    this.enabled = enabled;
    // flag5 is stored as compact and passed to every later spec.
    this.compact = flag5;
    this.layoutIndex = layoutIndex;
    this.wrap = wrap;
    this.size = size;
    this.settings = settings;
    this.mouseListener9 = mouseListener9;
    this.entries = groupButtons;
    
    // Built here directly, with the same values that rebuildButtons later reads from the fields.
    super.initialize(
      new SingleRowButtonListSpec(this, groupButtons, keyboard, 
      enabled, flag5, size, settings), this.buttonModel, layoutIndex, font, wrap, true, mouseListener9);
  }
  
  public void rebuildButtons(TextEntry[] groupButtons)
  {
    this.entries = groupButtons;
    // Old buttons are removed first, so a rebuild replaces them instead of adding to them.
    removeAll();
    super.initialize(new SingleRowButtonListSpec(this, groupButtons, this.keyboard, 
      this.enabled, this.compact, this.size, this.settings), 
      this.buttonModel, this.layoutIndex, this.font9, this.wrap, true, this.mouseListener9);
  }
  
  public void refresh()
  {
    this.enabled = ApplicationContext.getSettings().isSingleRowEnabled();
    this.size = ApplicationContext.getSettings().getSingleRowButtonSize();
  }
  
  public void registerFocusListener(FocusListener fl)
  {
    super.setFocusListener(fl);
  }
  
  public void clearFocus()
  {
    // The focus change runs later on the event thread, after events already queued.
    EventQueue.invokeLater(new SingleRowFocusTask(this));
  }
  
  public boolean hasButtons()
  {
    // True once the panel holds at least one component.
    if (super.getComponentCount() == 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Drops the buttons and builds them again from the entries given last, so no pressed or
   * highlighted state is left.
   */
  public void clear()
  {
    rebuildButtons(this.entries);
    revalidate();
    repaint();
  }
  
  /**
   * Applies the current settings (see refresh) and builds the buttons again with them.
   */
  public void update()
  {
    refresh();
    clear();
  }
}
