/*
 * Command that reopens the editor's card panels view each time it runs.
 */
package unnamed;

class OrderRefreshAction implements CommandHandler {
  final ExternalDeliveryEditor2 owner;

  OrderRefreshAction(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    owner.openCardPanelsView();
  }
}
