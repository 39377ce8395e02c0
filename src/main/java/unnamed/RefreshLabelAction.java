package unnamed;

/**
 * Edits the document comment and copies it into the comment field.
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
    owner.editComment();
    owner.commentField.setText(owner.documentHolder.getCurrent());
  }
}
