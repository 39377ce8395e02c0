/*
 * Same row styling as FlaggedCellRenderer, but rows that are not required are drawn in gray
 * instead of black, while required rows stay bold blue.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FlaggedGrayCellRenderer extends DefaultTableCellRenderer {

    final ParamImportPanel rows;

    FlaggedGrayCellRenderer(ParamImportPanel model_) {
        super();
        rows = model_;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean flag, boolean flag1, int i, int j) {
        Component component = super.getTableCellRendererComponent(jtable, o, flag, flag1, i, j);

       // Row index i is used unchanged as the model row, so sorting or filtering the table would
       // style the wrong items.
       if (rows.tableModel.getItem(i).isRequired()) {
            component.setForeground(Color.BLUE);        
        component.setFont(new Font(component.getFont().getFontName(), Font.BOLD, component.getFont().getSize()));
    }
        else {
             // The shared renderer component must be reset to plain here, or bold from an earlier
             // required row would remain.
             component.setFont(new Font(component.getFont().getFontName(), Font.PLAIN, component.getFont().getSize()));
             component.setForeground(Color.GRAY);
        }
        return component;
    }
}
