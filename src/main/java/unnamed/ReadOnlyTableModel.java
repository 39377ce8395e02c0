/*
 * Default table model whose isCellEditable returns false for every cell, so tables using it cannot
 * be edited in place.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel{
    
    final PriceCheckPanel owner;
     
     ReadOnlyTableModel(PriceCheckPanel aThis){
         super();
         this.owner = aThis;
     }

    @Override
    public boolean isCellEditable(int x, int y){
        return false;
    }
}
