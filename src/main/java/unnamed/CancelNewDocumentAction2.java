/*
 * Asks the user in a yes/no dialog whether to abandon the new document and, on YES, calls the
 * owner's setModal(true); a ProcessingException is only printed.
 */
package unnamed;

class CancelNewDocumentAction2 implements CommandHandler
{
  CancelNewDocumentAction2(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void execute(BaseMainAppFrame frame)
  {
    try
    {
      if (owner.session.createDialog("", DeliveryMessages.getInstance().getString("TVEFormulaDelivery.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES)
        owner.setModal(true);
    }
    catch (ProcessingException e)
    {
      e.printStackTrace();
    }
  }
}
