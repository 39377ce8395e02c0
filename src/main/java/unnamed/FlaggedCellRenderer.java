/*
 * Table renderer that styles each row by whether its item is required. Required rows get bold blue
 * text and the others plain black, while text and selection handling stay those of
 * DefaultTableCellRenderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FlaggedCellRenderer extends DefaultTableCellRenderer {

    final ParamImportPanel rows;

    FlaggedCellRenderer(ParamImportPanel model_) {
        super();
        rows = model_;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean flag, boolean flag1, int i, int j) {
        Component component = super.getTableCellRendererComponent(jtable, o, flag, flag1, i, j);
        
        // The view row i goes straight to getItem, so view rows must match model rows one to one.
        if (rows.tableModel.getItem(i).isRequired()) {
            component.setForeground(Color.BLUE);        
        // DefaultTableCellRenderer reuses one component for every cell, so both branches set
        // weight and color; otherwise bold or blue from a required row would carry over to the
        // next cell.
        component.setFont(new Font(component.getFont().getFontName(), Font.BOLD, component.getFont().getSize()));
    }
        else {
             component.setFont(new Font(component.getFont().getFontName(), Font.PLAIN, component.getFont().getSize()));
             component.setForeground(Color.BLACK);
        }
        return component;       
    }

}
