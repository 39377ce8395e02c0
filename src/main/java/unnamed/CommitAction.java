package unnamed;

/**
 * Commits the owner's document.
 */
class CommitAction implements CommandHandler
{
  CommitAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.commit();
  }
}
