/*
 * Loads line options from the application database, for a seat or with a null seat when totals is
 * set, and wraps them in an OpenReceiptsPanel.
 */
package unnamed;

public class ItemListFactory
{
  public static OpenReceiptsPanel create( PosWindow context, Value2 seat, DialogContent parent, boolean totals)
    throws PosOperationException
  {
    try
    {
      int[] ids;
      if (totals) {
        ids = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().getOptionValues(null, true);
      } else {
        ids = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().getOptionValues(seat, true);
      }
      KitchenLine2[] accounts = new KitchenLine2[ids.length];
      for (int i = 0; i < ids.length; i++) {
        // Each id returned by getOptionValues is resolved to its KitchenLine2, keeping the order
        // of the ids.
        accounts[i] = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().getOptionAt(ids[i]);
      }
      return new OpenReceiptsPanel(accounts, parent, context);
    }
    catch (Exception pe)
    {
      // Any failure, whether from the database or from building the panel, is rethrown as a
      // PosOperationException that keeps the message and the cause.
      throw new PosOperationException(pe.getMessage(), pe);
    }
  }
}
