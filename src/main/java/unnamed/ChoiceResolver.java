/*
 * Implements PaymentHandler for a GastroReceiptPanel. findRules asks each terminal named by the
 * owner's loyaltyContext to start a payment and keeps the results whose isEnabled is true. It
 * returns a lone result directly and lets the user choose when there are several. setCustomerInfo
 * reads a discount privilege, the read-only state and list settings from the application, then
 * shows a customer panel through the owner's dialogs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ChoiceResolver
      implements PaymentHandler
    {
      final GastroReceiptPanel owner;
      
      ChoiceResolver(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      // Returns the single accepting terminal's result; when several accept, the user picks one.
      @Override
      public CardRuleSet findRules(Value2 tenant, ReceiptEditor3 mDDatabaseObject)
      {
        // designs maps each terminal name to its enabled result in insertion order, and transport
        // lists the matching terminals in the same order for the chooser.
        LinkedHashMap designs = new LinkedHashMap();
        ArrayList transport = new ArrayList();
        // Each result is read with isEnabled, so startPayment must not return null for any terminal.
        CardRuleSet salesInfo = null;
        for (String ds : owner.loyaltyContext.getTerminalNames())
        {
          PaymentTerminal salesSettings = owner.loyaltyContext.findTerminal(ds);
          salesInfo = salesSettings.startPayment(tenant, mDDatabaseObject);
          if (salesInfo.isEnabled())
          {
            designs.put(ds, salesInfo);
            transport.add(salesSettings);
          }
        }
        // Example: three terminals with only the second enabled return its result with no dialog,
        // and none enabled returns null below.
        if (designs.size() == 1) {
          return (CardRuleSet)designs.values().iterator().next();
        }
        if (designs.size() == 0) {
          return null;
        }
        // With two or more enabled results, the chooser is offered only the terminals that
        // accepted.
        LoyaltyServiceChooser loyaltyRs = new LoyaltyServiceChooser(owner, transport);
        DialogContent paymentFinisher = ApplicationContext.getInstance().createSelectionDialog(owner.dialogs, loyaltyRs, -1);
        owner.dialogs.showTabDialog(paymentFinisher, true);
        if (loyaltyRs.getSelectedService() != null) {
          // The choice is looked up by getCardNumber in a map keyed by terminal name, so the two
          // values must match to find a result; otherwise get returns null.
          return (CardRuleSet)designs.get(loyaltyRs.getSelectedService().getCardNumber());
        }
        return null;
      }
      
      @Override
      public void setCustomerInfo(CustomerInfo customer)
      {
        boolean discountsAvailable = false;
        // discountsAvailable becomes true only when the main window reports
        // customerPercentDiscount as AVAILABLE, and it is passed on to the customer panel.
        if (ApplicationContext.getMainWindow().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE) {
          discountsAvailable = true;
        }
        // closeData is true when the customer list is not read-only.
        boolean closeData = !pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isReadOnlyListCustomer();
        CustomerListSettings listSettings = new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(), pl.com.galnolix.pcpos7.application.main.MainApplication.isPetrolProduct(), closeData);
        DialogContent dialogContent = CustomerPanelFactory.createCustomerPanel(owner.dialogs, customer, true, listSettings, pl.com.galnolix.pcpos7.application.main.MainApplication.getCustomerImporter(), true, ApplicationContext.getSettings().getCustomerSearchMode(), discountsAvailable, pl.com.galnolix.pcpos7.application.main.MainApplication.getPoller(), ApplicationContext.getInstance().createPriceSettings(), true, ApplicationContext.getInstance().createPrintConsent());
        
        owner.dialogs.showDialog(dialogContent, true);
      }
    }
