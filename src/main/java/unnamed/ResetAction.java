package unnamed;

/**
 * Imports the lines from an inventory file.
 */
class ResetAction implements CommandHandler
{
  ResetAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.importInventoryFile();
  }
}
