package unnamed;

/**
 * Opens the owner's product card panels view.
 */
class ReloadAction2 implements CommandHandler
{
  ReloadAction2(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.openCardPanelsView();
  }
}
