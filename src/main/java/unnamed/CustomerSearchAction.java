/*
 * Opens a customer list dialog bound to the panel's order service, then copies that service's
 * current customer name into the read-only customer field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CustomerSearchAction implements ActionListener {
    
    final OrderSearchPanel panel;
    
    CustomerSearchAction(OrderSearchPanel action) {
        panel = action;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        
        // Rules and printer settings are built with fixed arguments outside the try, so an
        // exception they throw is not caught here.
        CardRules rules = CustomerPanelFactory.createChangeRules(RiskLevel.NO, false, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, RiskLevel.NO, BlockPolicy.NO, CheckResult2.YES);
        PrinterSettings2 settings = CustomerCheckFactory.createStandard();
        try {
            
            CustomerListSettings listSettings = new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), !MainApplication.getSessionManager().isReadOnlyListCustomer());
            ItemList5 priceList = ApplicationContext.getInstance().createCustomerList();
            WindowHandle customerWindow = CustomerPanelFactory.createCustomerListPanel(panel.posWindow, panel.orderService, false, listSettings, priceList, true, false, true, false, false, false, null, null, rules, settings, null);
            // The name is read as soon as this call returns; an exception anywhere in the block is
            // printed and leaves the customer field unchanged.
            panel.posWindow.showTabDialog(customerWindow, true);
            panel.customerField.setText(panel.orderService.getCustomerName());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
