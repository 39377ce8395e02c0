/*
 * Command that reopens the owner's delivery grid, passing true to openDeliveryGrid.
 */
package unnamed;

class RefreshAction2 implements CommandHandler
{
  RefreshAction2(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.openDeliveryGrid(true);
  }
}
