package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Opisuje zawartosc panelu przyciskow z pominieciem przyciskow SpecBtn_ExtOperator i SpecBtn_ProgramTesting
 */
class FilteredButtonPanelModel implements ButtonListSpec {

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

  final ButtonPanel2 owner;

  /**
   * Konstruktor
   * 
   * @param keyboard
   *          rejestr, w ktorym zapisywane sa skroty klawiszowe tworzonych przyciskow
   */
  FilteredButtonPanelModel(ButtonPanel2 parent, HierarchyNodeC[] buttonList, Dimension buttonSize, KeyBindingRegistry keyboard, boolean leftAligned, boolean compactLayout, Logger2 logger) {
    // Identical setup to ButtonPanelModel except that two special button kinds are skipped.
    owner = parent;

    buttons = new ArrayList();
    alignment = 0;
    size = null;
    compact = false;

    size = buttonSize;
    if (leftAligned)
      alignment = 0;
    else
      alignment = 3;
    compact = compactLayout;

    // Skipped and failed nodes leave no gap in the list, so item indexes follow only the buttons
    // actually built.
    for (int i = 0; i < buttonList.length; i++) {
      HierarchyNodeC btn = buttonList[i];
      // pomin przyciski SpecBtn_ExtOperator i SpecBtn_ProgramTesting
      if (btn.getTdValue() == SpecialButton2.SpecBtn_ExtOperator || btn.getTdValue() == SpecialButton2.SpecBtn_ProgramTesting)
        continue;

      // utworz przycisk kontrolny
      ButtonDescriptor button = ActionButtonFactory.createButton(btn);

      // jezeli obiekt przycisku nie mogl zostac utworzony zapisz blad w logu
      if (button == null) {
        logger.log(Level.SEVERE, "B\u0142\u0105d tworzenia przycisku: " + btn.getTdValue());
      } else {
        buttons.add(button);

        // Shortcut keys of skipped buttons are never registered.
        keyboard.addBindings(button.keyboardKey.getKeys(), new FilteredButtonKeyHandler(this, button.name));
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
