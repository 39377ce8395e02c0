/*
 * Swing action whose handler does nothing, so whatever triggers it has no effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction
{

   final AbstractDocumentForm form;

   NoOpAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {}
}
