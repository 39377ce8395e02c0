/*
 * Builds the button list for a SpecialButtonPanel from hierarchy nodes and exposes it through
 * ButtonListSpec. The constructor turns each node into a ButtonDescriptor with ActionButtonFactory
 * and logs nodes that yield null. It registers the keys of each created button with a
 * ButtonKeyHandler, which later finds the button by name through the owning panel.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Opisuje zawartosc panelu przyciskow
 */
class ButtonPanelModel implements ButtonListSpec {

  /**
   * Polozenie tekstu w przyciskach
   */
  private int alignment;

  /**
   * Lista przyciskow panelu przyciskow
   */
  private ArrayList buttons;

  private boolean compact;

  private Dimension size;

  final SpecialButtonPanel owner;

  /**
   * Konstruktor
   * 
   * @param keyboard
   *          rejestr, w ktorym zapisywane sa skroty klawiszowe tworzonych przyciskow
   */
  ButtonPanelModel(SpecialButtonPanel parent, HierarchyNodeC[] buttonList, Dimension buttonSize, KeyBindingRegistry keyboard, boolean leftAligned, boolean compactLayout, Logger2 logger) {
    owner = parent;

    buttons = new ArrayList();
    alignment = 0;
    size = null;
    compact = false;

    size = buttonSize;
    // leftAligned selects text position 0, otherwise 3, and getTextPosition returns that value
    // unchanged.
    if (leftAligned)
      alignment = 0;
    else
      alignment = 3;
    compact = compactLayout;

    for (int i = 0; i < buttonList.length; i++) {
      HierarchyNodeC btn = buttonList[i];
      ButtonDescriptor button = ActionButtonFactory.createButton(btn);

      // jezeli obiekt przycisku nie mogl zostac utworzony zapisz blad w logu
      if (button == null) {
        logger.log(Level.SEVERE, "B\u0142\u0105d tworzenia przycisku: " + btn.getTdValue());
      } else {
        buttons.add(button);

        keyboard.addBindings(button.keyboardKey.getKeys(), new ButtonKeyHandler(this, button.name));
      }
    }
  }

  @Override
  public int getCount() {
    return buttons.size();
  }

  @Override
  public ButtonSpec2 getItem(int index) {
    return (ButtonSpec2) buttons.get(index);
  }

  @Override
  public boolean isFocusable() {
    // Focusability follows the compactLayout flag given to the constructor.
    return compact;
  }

  @Override
  public boolean isHtmlText() {
    return true;
  }

  @Override
  public int getTextPosition() {
    return alignment;
  }

  @Override
  public Dimension getButtonSize() {
    return size;
  }
}
