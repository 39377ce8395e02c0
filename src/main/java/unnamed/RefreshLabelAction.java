package unnamed;

/**
 * Refreshes the label and copies the document number into the comment field.
 */
class RefreshLabelAction implements CommandHandler
{
  RefreshLabelAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    owner.refreshLabel();
    owner.commentField.setText(owner.documentHolder.getNumber());
  }
}
