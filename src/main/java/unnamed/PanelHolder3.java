package unnamed;

import javax.swing.JPanel;

/**
 * Toolbar host that returns the InternalDeliveryReturnEditor's commentPanel on each call and
 * ignores requests to enable or disable actions.
 */
class PanelHolder3 implements ToolbarHost
{
   final InternalDeliveryReturnEditor editor;
   
   PanelHolder3( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public JPanel getPanel()
   {
      return editor.commentPanel;
   }

   @Override
   public void setActionsEnabled( boolean state )
   {
   }
}
