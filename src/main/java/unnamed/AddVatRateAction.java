package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddVatRateAction implements ActionListener
{
  final DocumentBrowserPanel panel;

  AddVatRateAction(DocumentBrowserPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // The dialog is modal, so the lines after showDialog run only after it closes.
    CardRules rules = CustomerPanelFactory.createChangeRules(RiskLevel.NO,false,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,RiskLevel.NO,BlockPolicy.NO,CheckResult2.YES);
    PrinterSettings2 printerSettings = CustomerCheckFactory.createStandard();
    DialogContent p;
    p = CustomerPanelFactory.createCustomerListPanel(panel.context,panel.supplierSelector.getSelectedId(),false,panel.supplierSelector.getSelectedFilter(),panel.supplierSelector.getSelectedMode(),true,false,true,false,false,false,null,null,rules,printerSettings,null);
    panel.context.showDialog(p,true);

    // The filter is re-read and the documents reloaded after the dialog closes, so changes made in
    // it show up in the list.
    panel.filterValue = panel.printSource.getSelectedValue();
    panel.reloadDocuments();
  }
    
}
