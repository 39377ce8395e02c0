package unnamed;

/**
 * Marks the owner's document for EDI export.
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
    owner.markForEdi();
  }
}
