package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RemoveLoyaltyDiscountAction implements ActionListener {

  RemoveLoyaltyDiscountAction(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // Any answer other than yes leaves the discount unchanged.
    if (this.owner.dialogs.askQuestion("Pytanie", "Czy chcesz usunąć rabat za punkty z serwisu PC-Loyalty ?") != YesNoOption.YES) {
      return;
    }

    try {
      // The points discount is set to zero on the receipt's loyalty session under a new id. The
      // receipt view is refreshed only if that call succeeds.
      MainApplication.getDialogFactory().getSettings().addPayment(new LoyaltyTransInfoAdapter((ReceiptEditor2)this.owner.context.receipt),
          this.owner.context.receipt.getTransaction(), TNumbersFactory.ZERO, TNumbersFactory.ZERO, UdrIdFactoryProvider.create().nextId());
      this.owner.context.refreshAll();
    } catch (Exception ex) {
      this.owner.dialogs.showError("", ex.getMessage(), ex);
    }
  }
  
}
