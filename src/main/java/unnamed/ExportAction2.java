/*
 * Creates an order from the owner's document through MiniMarketFunctions. A DataException is
 * printed and shown on the frame, while a DbException propagates.
 */
package unnamed;

class ExportAction2 implements CommandHandler
{
  ExportAction2(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame) throws DbException
  {
    try
    {
      MiniMarketFunctions.createOrderFromTemplate(frame, owner.getDocument());
    }
    catch (DataException ex)
    {
      ex.printStackTrace();
      frame.showInfo(ex.getMessage(), ex.getLocalizedMessage());
    }
  }
}
