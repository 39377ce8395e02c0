package unnamed;

/**
 * Forwards the frame to the owner.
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
    owner.delegate(frame);
  }
}
