/*
 * Fixed list of three bill buttons served through ButtonListSpec: enter a bill, remove the
 * selected bill and remove all bills. For each button the constructor fills a KeyItem, may put the
 * shortcut label in front of its text, adds it to the list and binds the shortcut key to a
 * BillbirdKeyListener that clicks the button with the same caption. The getters expose the list by
 * index, plus the size, focusability and text position the base panel lays out with.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class BillbirdButtonModel
  implements ButtonListSpec
{
  private boolean editable;
  private Dimension size;
  private ArrayList buttons;
  final BillbirdActionPanel owner;
  
  BillbirdButtonModel(BillbirdActionPanel owner, KeyBindingRegistry keyboard, Dimension size, boolean editable)
  {
    this.owner = owner;
    // editable and size are reset here and then overwritten from the arguments, so only the
    // arguments count.
    this.editable = false;
    this.size = null;
    this.buttons = new ArrayList();
    this.size = size;
    this.editable = editable;
    KeyItem button = null;
    
    button = new KeyItem();
    // The caption is the operation name; BillbirdKeyListener finds this button again by it when
    // the key is pressed.
    button.caption = ReceiptOperationType.RcptOperType_BillbirdBill.toString();
    button.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wprowadz");
    button.icon = IconRegistry.billsAdd;
    button.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Wprowadz");
    button.keyboardKey = PosKeyDefinitions.BTN_BILLBIRD_BILL;
    // With key labels on, the shortcut label goes in front of the text, e.g. label L and text T
    // give "L T".
    if ((ApplicationContext.getSettings().isKeyLabelOnButtons()) && (button.keyboardKey != null)) {
      button.code = (button.keyboardKey
        .getLabel() + " " + button.code);
    }
    this.buttons.add(button);
    // The key is bound to a listener that holds only the caption, so the button is looked up each
    // time the key is handled.
    keyboard.addBindings(button.keyboardKey
      .getKeyCode(), new BillbirdKeyListener(owner, button.caption));
    
    button = new KeyItem();
    button.caption = ReceiptOperationType.RcptOperType_BillbirdRemoveSelectedBill.toString();
    button.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Usun_wskazany_rachunek");
    button.icon = IconRegistry.billsRemove;
    button.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Usun_wskazany_rachunek");
    button.keyboardKey = PosKeyDefinitions.BTN_BILLBIRD_REMOVE_SELECTED_BILL;
    if ((ApplicationContext.getSettings().isKeyLabelOnButtons()) && (button.keyboardKey != null)) {
      button.code = (button.keyboardKey
        .getLabel() + " " + button.code);
    }
    this.buttons.add(button);
    keyboard.addBindings(button.keyboardKey
      .getKeyCode(), new BillbirdKeyListener(owner, button.caption));
    
    button = new KeyItem();
    button.caption = ReceiptOperationType.RcptOperType_BillbirdlRemoveAllBills.toString();
    button.code = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Usun_wszystkie_rachunki");
    button.icon = IconRegistry.billsRemoveAll;
    button.subtitle = NonFoodMessages.getInstance().getString("TVEReceiptActionBtnPanel.Usun_wszystkie_rachunki");
    button.keyboardKey = PosKeyDefinitions.BTN_BILLBIRD_REMOVE_ALL_BILLS;
    if ((ApplicationContext.getSettings().isKeyLabelOnButtons()) && (button.keyboardKey != null)) {
      button.code = (button.keyboardKey
        .getLabel() + " " + button.code);
    }
    this.buttons.add(button);
    keyboard.addBindings(button.keyboardKey
      .getKeyCode(), new BillbirdKeyListener(owner, button.caption));
  }
  
  public int getCount()
  {
    return this.buttons.size();
  }
  
  public ButtonSpec2 getItem(int idx)
  {
    // The entries are cast to ButtonSpec2; idx must be from 0 to getCount() - 1.
    return (ButtonSpec2)this.buttons.get(idx);
  }
  
  public boolean isFocusable()
  {
    // Buttons take focus only when the panel was built as enabled.
    return this.editable;
  }
  
  public boolean isHtmlText()
  {
    return true;
  }
  
  public int getTextPosition()
  {
    // Read from the owning panel each time, so it is 0 or 3.
    return this.owner.mode;
  }
  
  public Dimension getButtonSize()
  {
    return this.size;
  }
}
