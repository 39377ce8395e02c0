/*
 * Default table model that refuses editing: isCellEditable returns false whatever row and column
 * are asked.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModelAlt extends DefaultTableModel{
    
    final PriceCheckPanel owner;
     
     ReadOnlyTableModelAlt(PriceCheckPanel aThis){
         super();
         this.owner = aThis;
     }

    @Override
    public boolean isCellEditable(int x, int y){
        return false;
    }
}
