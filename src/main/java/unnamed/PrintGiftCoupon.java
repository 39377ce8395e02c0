/*
 * Opens a print list view of all registered items with the gift coupon icon, then refreshes the
 * owner's fiscal panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.ItemRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PrintGiftCoupon implements ActionListener {

  PrintGiftCoupon(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    WindowHandle handle = ViewFactory.createListView(this.owner.dialogs, PosKeyDefinitions.printKey, IconRegistry.giftCouponIcon, ItemRegistry.getItems());
    this.owner.dialogs.showTab(handle, true);
    // The refresh runs only after showTab returns.
    this.owner.context.fiscalPanel.refresh();
  }
  
}
