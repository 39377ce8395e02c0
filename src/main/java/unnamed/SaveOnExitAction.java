/*
 * Calls the owner's setModal(true) only while its task queue is not busy; anything thrown there is
 * discarded.
 */
package unnamed;

class SaveOnExitAction implements CommandHandler
{
  SaveOnExitAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame window)
  {
    if (!owner.taskQueue.isBusy())
      try
      {
        owner.setModal(true);
      }
      catch (Throwable e)
      {
      }
  }
}
