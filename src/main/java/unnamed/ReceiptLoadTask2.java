/*
 * Runnable that loads the receipt history for the loyalty card's customer and shows it in the
 * panel's scroll pane. In silent-confirm mode it also switches the tabs to that pane.
 */
package unnamed;

class ReceiptLoadTask2
  implements Runnable
{
  /**
   * Passed unchanged to loadReceiptHistory together with the customer id and card.
   */
  final boolean latest;
  final GastroReceiptPanel panel;
  
  ReceiptLoadTask2(GastroReceiptPanel panel, boolean latest)
  {
    this.panel = panel;
    this.latest = latest;
  }
  
  public void run()
  {
    try
    {
      ReceiptHistoryPanel history = ApplicationContext.getInstance().loadReceiptHistory(this.panel.dialogs, this.panel.loyaltyCard.getCustomerId(), this.latest, this.panel.loyaltyCard);
      this.panel.scrollPane.setViewportView(new ViewPanel(history));
      if (this.panel.panelConfig.silentConfirmMode == SilentConfirmMode.YES) {
        this.panel.tabs.setSelectedComponent(this.panel.scrollPane);
      }
    }
    catch (ReceiptException2 e)
    {
      // A ReceiptException2 from these steps is reported in an error dialog with a localized title
      // and message, and it is not rethrown.
      this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), NonFoodMessages.getInstance().getString("TVEReceipt.Brak_informacji_o_ostatnim_paragonie"));
    }
  }
}
