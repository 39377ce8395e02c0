package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecipientPickListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    RecipientPickListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    /**
     * Opens the customer list panel over the recipient dataset and then refreshes the label from
     * whatever that dataset has selected. The positional boolean and null arguments depend on
     * createCustomerListPanel's parameter order, so keep that order when editing this call.
     */
    public void actionPerformed(ActionEvent event) {
        CardRules rules = CustomerPanelFactory.createChangeRules(RiskLevel.NO, false, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO,
                RiskLevel.NO, RiskLevel.NO, BlockPolicy.NO, CheckResult2.YES);

        PrinterSettings2 checks = CustomerCheckFactory.createStandard();

        WindowHandle detailPanel = CustomerPanelFactory.createCustomerListPanel(owner.components, owner.recipientSelection.getDataset(), false,
                owner.recipientSelection.getRenderer(), owner.recipientSelection.getLayout(), true, false, true, false, false, false,
                null, null, rules, checks, null);

        owner.components.showTab(detailPanel, true);
        owner.refreshRecipientLabel();
    }
}
