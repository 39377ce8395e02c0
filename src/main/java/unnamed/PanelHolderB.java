package unnamed;

import javax.swing.JPanel;

/**
 * Toolbar host that returns the ReturnToSupplierEditor's commentPanel on each call and ignores
 * requests to enable or disable actions.
 */
class PanelHolderB implements ToolbarHost
{
   final ReturnToSupplierEditor editor;
   
   PanelHolderB( ReturnToSupplierEditor ref )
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
