/*
 * When terminal operations become available, opens a named customer list as a new tab in the
 * owner's window. It uses change rules with every risk level set to NO, standard printer settings
 * and the read-only flag given at construction.
 */
package unnamed;

class DocumentCreator implements ReceiptSelectionListener {

    final CustomerPanel2 owner;
    private boolean readOnly;

    public DocumentCreator(CustomerPanel2 owner, boolean readOnly) {
        this.owner = owner;

        this.readOnly = false;
        this.readOnly = readOnly;
    }

    @Override
    public void onSelectionAvailable(TerminalOperations operations) {
        CardRules rules = CustomerPanelFactory.createChangeRules(RiskLevel.NO, false, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO,
                RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, BlockPolicy.NO, CheckResult2.YES);
        PrinterSettings2 settings = CustomerCheckFactory.createStandard();
        WindowHandle wHandle2 = CustomerPanelFactory.createNamedCustomerListPanel(owner.buttonFactory,
                operations, false, this.owner.theme, owner.resources, false, "", this.readOnly, true, false, false, false, null, null, rules, settings, null);

        owner.buttonFactory.addTab(wHandle2, true);
    }
}
