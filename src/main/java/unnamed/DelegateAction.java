package unnamed;

/**
 * Imports the lines of another order into the owner's document.
 */
class DelegateAction implements CommandHandler
{
  DelegateAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.importFromOrder();
  }
}
