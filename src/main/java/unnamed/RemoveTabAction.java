/*
 * On press, closes the panel's current item loader and selects the stored index in the store
 * table's category filter. The filter's current session becomes the new loader. The panels are
 * then rebuilt, and the info, detail, main and table components are revalidated and repainted so
 * the new content shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveTabAction  implements ActionListener{

  private int index=-1;
  final ReceiptProductPropertyPanel panel;
  
  public RemoveTabAction(ReceiptProductPropertyPanel receiptProductPropertyPanel,int i)
   {
    this.panel=receiptProductPropertyPanel;
    this.index=i;
   }
  
  @Override
  public void actionPerformed(ActionEvent e)
   {
      
      panel.itemLoader.close();
      panel.session.getStore().getTable().getCategoryFilter().select(index);
      panel.itemLoader=panel.session.getStore().getTable().getCategoryFilter().getCurrentSession();
      panel.refreshPanels();
      panel.infoPanel.revalidate();
      panel.infoPanel.repaint();
      panel.detailPanel.revalidate();
      panel.detailPanel.repaint();
      panel.mainPanel.revalidate();
      panel.mainPanel.repaint();
      panel.table.revalidate();
      panel.table.repaint();
   }
  
  
  
}
