/*
 * Toggles one plate button of WeightSaleDialog and rewrites the weight field so that it always has
 * only the currently selected plate's weight taken off.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemToggleListener
  implements ActionListener
{
  final PlateButton button;
  final NamedWeight item;
  final WeightSaleDialog dialog;
  
  ItemToggleListener(WeightSaleDialog dialog, PlateButton button, NamedWeight item)
  {
    this.dialog = dialog;
    
    this.button = button;
    this.item = item;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    INumber number2 = this.dialog.weightField.getNumber();
    INumber number1;
    
    this.button.selected = (!this.button.selected);
    
    // Only one plate counts at a time: choosing another one first adds back the old plate's
    // weight. Example: the field shows 1.50; selecting plate A (0.20) gives 1.30; then selecting
    // plate B (0.30) gives 1.30 + 0.20 - 0.30 = 1.20.
    if (this.button.selected)
    {
      PlateButton selectedButton = (PlateButton)this.dialog.itemButtons.get(this.dialog.selectedKey);
      if ((selectedButton != null) && (!selectedButton.plate.getLabel().equals(this.item.getLabel())))
      {
        number2 = number2.add(selectedButton.plate.getWeight());
        selectedButton.deselect();
      }
      number1 = number2.subtract(this.item.getWeight());
      this.button.highlight();
      this.dialog.selectedKey = this.item.getLabel();
    }
    else
    {
      // On deselection, selectedKey still names this button's plate, so its weight is added back;
      // 1.30 returns to 1.50.
      number1 = number2.add(((PlateButton)this.dialog.itemButtons.get(this.dialog.selectedKey)).plate.getWeight());
      this.button.resetColors();
      this.dialog.selectedKey = null;
    }
    this.dialog.weightField.setNumber(number1);
    // This flag makes the next keypad edit overwrite the field text, as handled in
    // WeightFieldCallback.
    this.dialog.weightChanged = true;
  }
}
