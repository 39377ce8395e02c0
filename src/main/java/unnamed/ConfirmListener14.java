/*
 * Forwards a button action to the owning ParamConfigEditor by calling its setModal(true). Any
 * ProcessingException caught there is printed to standard error instead of reaching the event
 * dispatcher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener14
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  ConfirmListener14(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // keeps the catch clause valid for the checked exception
      if (false) {
        throw (ProcessingException) null;
      }
      this.owner.setModal(true);
    }
    catch (ProcessingException exception)
    {
      exception.printStackTrace();
    }
  }
}
