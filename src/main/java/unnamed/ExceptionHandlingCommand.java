/*
 * Command handler that creates an internal order. Data and shift errors are printed and shown in
 * the main frame's error dialog, and anything thrown as DbException reaches the caller.
 */
package unnamed;

class ExceptionHandlingCommand implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame) throws DbException
   {
      try
      {
         MiniMarketFunctions.createInternalOrder(frame);
      } catch (DataException e)
      {
         e.printStackTrace();
         MainAppFrame.getInstance().showError("", e.getMessage(), e);
      } catch (ShiftException e)
      {
         e.printStackTrace();
         MainAppFrame.getInstance().showError("", e.getMessage(), e);
      }

   }
}
