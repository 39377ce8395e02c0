/*
 * Input dialog whose custom panel holds a single checkbox for case sensitivity. The caller passes
 * in the starting state, and isCaseSensitive reads back whatever the user left checked.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;

class CaseSensitiveFilterPanel extends InputDialog
{
  private JCheckBox checkBox;
  TveChooseListPanel tve;

  protected CaseSensitiveFilterPanel(
          TveChooseListPanel _tve,
          PosWindow pw,
          String title,
          Key2 okKey,
          Key2 cancelKey,
          String message,
          boolean takeCareOfUpperCaseWhenSort
          )
  {
    super(pw, title, okKey, cancelKey, message);
    tve = _tve;
    
    checkBox = new JCheckBox(MessageBundle3.getInstance().getString("TVEChooseList.Uwzgledniaj_wielkosc_liter"));
    // customPanel is set after the InputDialog constructor has run, and the checkbox is placed on
    // this new panel.
    customPanel = new JPanel();
    
    checkBox.setSelected(takeCareOfUpperCaseWhenSort);
    customPanel.add(checkBox);
  }

  public boolean isCaseSensitive() {
    return checkBox.isSelected();
  }
}
