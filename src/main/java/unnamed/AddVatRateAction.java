/*
 * Opens a customer list dialog built from the panel's supplier selector. Then it filters the
 * panel's documents by the customer that printSource reports and reloads them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddVatRateAction implements ActionListener
{
  final DocumentListPanel2 panel;

  AddVatRateAction(DocumentListPanel2 panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    CardRules rules = CustomerPanelFactory.createChangeRules(RiskLevel.NO,false,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,BlockPolicy.NO,CheckResult2.YES);
    PrinterSettings2 printerSettings = CustomerCheckFactory.createStandard();
    WindowHandle p;
    p = CustomerPanelFactory.createCustomerListPanel(panel.context,panel.supplierSelector.getDataset(),false,panel.supplierSelector.getRenderer(),panel.supplierSelector.getLayout(),true,false,true,false,false,false,null,null,rules,printerSettings,null);
    panel.context.showTabDialog(p,true);

    // The filter is read only after showTabDialog returns, so it picks up whatever customer
    // printSource holds at that point.
    panel.filterValue = panel.printSource.getCustomerId();
    panel.reloadDocuments();
  }
    
}
