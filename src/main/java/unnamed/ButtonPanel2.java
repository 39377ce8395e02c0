/*
 * Panel of action buttons built from hierarchy nodes, which also reports focus and button presence
 * through FocusAwareField. The constructor keeps the layout, keyboard, logger and mouse settings
 * in fields so that rebuildButtons can reuse them. Each rebuild removes all components and passes
 * a new FilteredButtonPanelModel, together with the one SpecialButtonListener created per panel,
 * to the inherited initialize.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ButtonPanel2 extends ButtonPanel4 implements FocusAwareField {

  private boolean compact;

  /**
   * Nasluchiwanie akcji klawiszy skrotow w panelu
   */
  private KeyBindingRegistry keyboard;

  private Logger2 logger;

  private SpecialButtonListener model;

  private boolean leftAligned;

  private MouseListener mouseListener;

  private Dimension size;

  private Font font;

  ButtonPanel2(final Font font, GastroMainPanel mainPanel, final HierarchyNodeC[] buttons, final Dimension size, final KeyBindingRegistry keyboard, final boolean leftAligned, boolean compact,
      Logger2 logger, MouseListener mouseListener) {
    this.model = new SpecialButtonListener(mainPanel);

    this.font = font;
    this.keyboard = keyboard;
    this.leftAligned = leftAligned;
    this.compact = compact;
    this.size = size;
    this.logger = logger;
    this.mouseListener = mouseListener;

    rebuildButtons(buttons);
  }

  public void rebuildButtons(final HierarchyNodeC[] buttons) {
    // usun wszystkie przyciski
    removeAll();

    // Every rebuild creates a new model, and that model adds fresh shortcut bindings to the same
    // keyboard registry.
    super.initialize(new FilteredButtonPanelModel(this, buttons, size, keyboard, leftAligned, compact, logger), model, 1, font, false, false, mouseListener);
  }

  @Override
  public void registerFocusListener(FocusListener listener) {
    super.setFocusListener(listener);
  }

  @Override
  public void clearFocus() {
    // Focus moves later, on the event thread, to the first button if there is one.
    EventQueue.invokeLater(new FocusRequester(this));
  }

  @Override
  public boolean hasButtons() {
    if (super.getComponentCount() == 0)
      return false;

    return true;
  }
}
