/*
 * Records which text field of a CouponDiscountDialog last gained focus, so the dialog's matches
 * method writes into it, and points the keyboard controller at that field.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class CouponFieldFocusListener
implements FocusListener {

  final CouponDiscountDialog dialog;
  
  private JTextField field	=	null;
  
  
  public CouponFieldFocusListener(CouponDiscountDialog dialog, JTextField field) {
  	this.dialog = dialog;
    this.field	=	field;
  }
    
  
  @Override
  public void focusGained(FocusEvent e) {
    dialog.focusedField	=	field;

    // inputController is created only when the keyboard is enabled, so it can be null here.
    if (dialog.inputController != null) {
      dialog.inputController.setComponent(field);
    }
  }

  @Override
  public void focusLost(FocusEvent e) {
  }
}
