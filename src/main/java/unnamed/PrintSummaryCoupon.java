/*
 * Opens a print view of the receipt's discount rule items, passing the head item, the item array
 * and the secondary items together with the summary coupon icon.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PrintSummaryCoupon implements ActionListener {

  PrintSummaryCoupon(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    RuleItemList ruleItems = this.owner.context.receipt.getDiscountContext().getItems();
    WindowHandle handle = ViewFactory.createPrimaryView(ruleItems.getHeadItem(), ruleItems.getItemArray(), ruleItems.getSecondaryItems(), this.owner.dialogs, PosKeyDefinitions.printKey, IconRegistry.summaryCouponIcon);
    this.owner.dialogs.showTab(handle, true);
  }
  
}
