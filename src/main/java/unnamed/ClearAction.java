/*
 * Command that clears the supplier delivery document by delegating to the owner's clearDocument.
 */
package unnamed;

class ClearAction implements CommandHandler
{
  ClearAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame window)
  {
    owner.clearDocument();
  }
}
