/*
 * Runs editComment, then replaces the comment field text with the document prefix, a semicolon and
 * the holder's current value; prefix "P" and current "7" give "P;7".
 */
package unnamed;

class ResetAndShowHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   ResetAndShowHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.editComment();
      editor.commentField.setText( editor.getDocument().getPrefix() + ";" + editor.documentHolder.getCurrent() );
   }
}
