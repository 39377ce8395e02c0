package unnamed;

/**
 * Reloads the owner's document.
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
    owner.reloadDocument();
  }
}
