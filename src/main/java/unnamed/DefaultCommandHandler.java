/*
 * Command handler that shows the VAT invoice list without passing the frame on.
 */
package unnamed;

class DefaultCommandHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      DocumentListActions.showInvoiceVatList();
   }
}
