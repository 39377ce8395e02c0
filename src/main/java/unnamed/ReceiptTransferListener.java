/*
 * On accept, builds a gastro main panel with a new customer list and a transfer confirmation
 * prompt. It wraps that panel in a receipt list view for the accepted text and shows the view as a
 * tab in the supervisor panel's window. Rejecting does nothing.
 */
package unnamed;

import java.awt.event.ActionListener;

class ReceiptTransferListener
implements TextCallback {

  SupervisorPosAdminPanel owner;

  ReceiptTransferListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onAccept(String parameter) {
    GastroMainPanel panel = new GastroMainPanel(owner.windowContext, null,
                                                ApplicationContext.getInstance().createCustomerList(),
            ApplicationContext.getMainWindow().createConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Potwierdz_przekazanie_rachunkow")));
    GastroReceiptListView view = new GastroReceiptListView(owner.windowContext, parameter, panel);

    view.setNewReceiptListener((ActionListener)null);
    owner.windowContext.showTab(view, true);
  }

  @Override
  public void onReject(String parameter) {}
}
