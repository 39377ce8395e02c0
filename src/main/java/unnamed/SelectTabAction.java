/*
 * On press, switches the panel's item loader to the stored display index and resets it. The
 * category filter's current session then replaces the loader, and the info panel is rebuilt from
 * empty. The four components are revalidated and repainted, and the table takes focus. Nothing
 * happens while no item loader is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTabAction  implements ActionListener{

  private int index=-1;
  final ReceiptProductPropertyPanel panel;
  
  public SelectTabAction(ReceiptProductPropertyPanel receiptProductPropertyPanel,int i)
   {
   this.panel = receiptProductPropertyPanel;
    this.index=i;
   }
  
  @Override
  public void actionPerformed(ActionEvent e)
   {
    if( panel.itemLoader != null ) 
     {
      panel.itemLoader.setDisplay( this.index );
      panel.itemLoader.reset();
      panel.itemLoader=panel.session.getStore().getTable().getCategoryFilter().getCurrentSession();
      panel.infoPanel.removeAll();
      panel.refreshPanels();
      panel.infoPanel.revalidate();
      panel.infoPanel.repaint();
      panel.detailPanel.revalidate();
      panel.detailPanel.repaint();
      panel.mainPanel.revalidate();
      panel.mainPanel.repaint();
      panel.table.revalidate();
      panel.table.repaint();
      panel.table.requestFocusInWindow();
     }
  }
  
  
}
