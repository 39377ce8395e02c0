/*
 * Shows the ingredient's products in a scrolling table of fixed size, 580 by 200 pixels. The
 * constructor sizes the panel first, then builds the scroll pane and the table; the table model,
 * mouse listener and row filter each receive this panel. IngredientEditor and its listeners call
 * refresh after changes and read the selection through getTable and getModel.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/** Tabela produktów składnika
 */
class ProductTablePanel2 extends JPanel {
    
     private IngredientTableModel 
            model;
    
     JTable table;
     
     final String[]
             columnNames = new String[]{
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Lp"), 
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Nazwa"), 
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Cena"), 
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Ilosc"), 
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Domyslny"),
                 ProductMessages.getInstance().getString("TVEGastroSkladnik.Cena_z_karty")
                 };
     
     /**
      * Preferred widths in the same order as columnNames. Their sum, 50 + 250 + 4 × 70 = 580,
      * becomes the panel's width.
      */
     private final int[] 
             columnWidths = new int[]{50, 250, 70, 70, 70, 70};
     
     private final int totalWidth;
     /**
      * Field initializers run before the constructor body, so both renderers exist by the time
      * buildTable assigns them.
      */
     private final TableCellRenderer 
             rightRenderer = new RightAlignedRenderer(this),
             centerRenderer = new CenteredRenderer(this);

     final IngredientEditor 
             editor;

    ProductTablePanel2(final IngredientEditor editor) {
        
        super();
            this.editor = editor;

        // columnWidths is already set by its initializer, so this yields 580.
        totalWidth = computeTotalWidth();
        
        // okreslenie kontenera glownego
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // okreslenie wielkosci kontenera glownego
        int height = 200;
        Dimension containerDimension = new Dimension(totalWidth, height);
        // Minimum, maximum and preferred size are all the same, so layouts cannot stretch or
        // shrink the panel. The size must be set before buildScrollPane, which copies this panel's
        // width and height.
        this.setSize(containerDimension);
        this.setMinimumSize(containerDimension);
        this.setMaximumSize(containerDimension);
        this.setPreferredSize(containerDimension);         
        
        Container listCont = buildScrollPane(this);
         
        add(listCont);
    }


    private Container buildScrollPane(final Container parent) {

        JPanel 
                panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        JScrollPane 
                spane = new JScrollPane(buildTable());
        // The vertical bar is always shown and is 30 pixels wide, taken out of the pane's
        // 580-pixel width.
        spane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        spane.getVerticalScrollBar().setPreferredSize(new Dimension(30, Integer.MAX_VALUE));

        spane.setMinimumSize(new Dimension(parent.getWidth(), parent.getHeight()));
        spane.setMaximumSize(new Dimension(parent.getWidth(), parent.getHeight()));
        spane.setPreferredSize(new Dimension(parent.getWidth(), parent.getHeight()));
        spane.setSize(new Dimension(parent.getWidth(), parent.getHeight()));

        panel.add(spane);

        return panel;
    }


    private Container buildTable() {

        // model
         model = new IngredientTableModel(this);

        // tabela
       table = new ColoredTable(this, model);
        // Assumes the model has at least six columns; getColumn fails for an index that does not
        // exist.
        for (int i = 0; i < columnWidths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        // Column 0 is centered, and columns 2 and 3 are right-aligned.
        table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
        table.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        table.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new AddRowMouseListener(this));

        IngredientRowFilter 
                filter = new IngredientRowFilter(this);
        TableRowSorter<IngredientTableModel> 
                sorter = new TableRowSorter<>(model);
        sorter.setRowFilter(filter);
        // The row sorter is set to null, so view rows map one-to-one to model rows.
        // RemoveProductListener relies on this when it uses a selected view index against the
        // model.
        table.setRowSorter(null);

        return table;
    }


    private int computeTotalWidth() {

        int result = 0;

        for (int i = 0; i < columnWidths.length; i++) {
            result += columnWidths[i];
        }

        return result;
    }


    JTable getTable() {
        return table;
    }


    AbstractTableModel getModel() {
        return model;
    }

    
    void refresh(){
        // Makes the table re-read every row from the model. JTable clears its selection on this
        // event.
        model.fireTableDataChanged();
    }
}
