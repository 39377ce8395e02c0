/*
 * Focus listener that asks the product edit panel's viewHost to relayout when the code table gains
 * focus; focus loss, events from other components and a null viewHost all do nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener5 implements FocusListener {
  final ProductEditPanel owner;

  TableFocusListener5(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void focusGained(FocusEvent e) {
    if ( (owner.codeTable == e.getSource()) && (owner.viewHost != null) ) {
      owner.viewHost.relayout();
    }
  }

  public void focusLost(FocusEvent e) {
  }
}
