/*
 * Command handler that refreshes the application's main window, independent of the frame argument.
 */
package unnamed;

class RefreshMainWindowHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      ApplicationContext.getMainWindow().refresh();
   }
}
