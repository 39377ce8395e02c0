/*
 * Opens one print grid view per discount rule entry of the receipt, each numbered one-based
 * against the total count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PrintAllCoupons implements ActionListener {

  PrintAllCoupons(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) { 
    // A null entry list opens nothing, and so does an empty one.
    if (this.owner.context.receipt.getDiscountContext().getRules().getEntries() != null) {
      ItemDescriptor2 coupon;
      for(int i = 0; i < this.owner.context.receipt.getDiscountContext().getRules().getEntries().size(); i++) {
        coupon = (ItemDescriptor2)this.owner.context.receipt.getDiscountContext().getRules().getEntries().get(i);
        // With three entries the views get positions 1, 2 and 3, each with a total of 3; every
        // entry is cast to ItemDescriptor2.
        WindowHandle handle = ViewFactory.createGridView(this.owner.dialogs, PosKeyDefinitions.printKey, coupon, this.owner.context.receipt.getSaleIds(), i + 1, this.owner.context.receipt.getDiscountContext().getRules().getEntries().size());
        this.owner.dialogs.showTab(handle, true);
      }
    } 
  }
      
  
}
