package unnamed;

/**
 * Resets the owner's document.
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
    owner.resetDocument();
  }
}
