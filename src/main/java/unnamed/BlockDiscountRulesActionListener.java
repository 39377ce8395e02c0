/*
 * Blocks discount rules on the current receipt. After a privilege check and a yes answer, it sets
 * the transaction's refund flag, logs the change, and reapplies discounts through a loyalty
 * adapter when a matching terminal is configured. The view is refreshed and shown again after any
 * yes answer, even when there is no transaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class BlockDiscountRulesActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

BlockDiscountRulesActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    // Without the privilege, the action ends before the question is asked.
    if(!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.disabledDiscountRuleOnReceipt, " "))
    {
        return;
    }
    final YesNoOption dialReply = this.receiptPanel.dialogs.askQuestion("", NonFoodMessages.getInstance().getString("TVEReceipt.Czy_zablokowac_reguly_rabatowe_na_tym_paragonie"));
    if(dialReply == YesNoOption.YES)
    {
        final Transaction2 trans = this.receiptPanel.receipt.getTransaction();
        if(trans != null)
        {
            trans.setRefund(true);
            this.receiptPanel.dialogs.getLogger().log(Level.INFO, NonFoodMessages.getInstance().getString("TVEReceipt.Reguly_rabatowe_zablokowane"));
            final PaymentTerminal pctr = MainApplication.getDialogFactory().findTerminal("PcLoyalty");
            final PaymentTerminal pcltr = MainApplication.getDialogFactory().findTerminal("DefaultLoyalty");
            final PaymentTerminal lpptr = MainApplication.getDialogFactory().findTerminal("LoyaltyPoint");
            final PaymentTerminal mptr = MainApplication.getDialogFactory().findTerminal("MPlatform");
            // In Java, && binds tighter than ||. With module G off, lpptr or mptr alone still
            // leads to applyDiscount, while pctr and pcltr count only when module G is on.
            if(MainApplication.isModuleGEnabled() && (pctr != null || pcltr != null) || lpptr != null || mptr != null)
            {
                // The cast requires the receipt to be a ReceiptEditor2.
                final LoyaltyTransInfoAdapter lta = new LoyaltyTransInfoAdapter((ReceiptEditor2)this.receiptPanel.receipt);
                try
                {
                    trans.applyDiscount(lta);
                }
                catch(RuleException2 ex)
                {
                    // A rule failure is only shown to the cashier, and the refresh below still
                    // runs.
                    this.receiptPanel.dialogs.showError("", ex.getMessage(), ex);
                }
            }
        }
        this.receiptPanel.refreshView();
        this.receiptPanel.showOnDispatchThread();
    }
}
}
