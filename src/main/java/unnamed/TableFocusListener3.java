package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener3 implements FocusListener {

  final ProductListPanel gardane;

  TableFocusListener3(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  @Override
  public void focusGained(FocusEvent e) {

    // Only focus gained by this panel's table lays the host out again; host must already be set by
    // addListener.
    if (gardane.table == e.getSource()) {
      gardane.host.relayout();
    }
  }

  @Override
  public void focusLost(FocusEvent e) {
  }
}
