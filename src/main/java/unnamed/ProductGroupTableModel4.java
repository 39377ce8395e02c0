/*
 * Single-column Swing table of names, read from a ReportContext or, when built with a
 * ReceiptPrinter, from the editor's lines. Each constructor sets one source and leaves the other
 * null, and every row method checks listModel first.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ProductGroupTableModel4 extends AbstractTableModel {

    private ReceiptPrinter editor = null;
    private ReportContext listModel = null;

    public ProductGroupTableModel4(ReceiptPrinter editor) {
        this.editor = editor;
    }

    public ProductGroupTableModel4(ReportContext listModel) {
        this.listModel = listModel;
    }

    public int getRowCount() {
        if (listModel!=null) {
             return listModel.getCount();
        } else {
            return editor.getLineCount();
        }
    }

    public int getColumnCount() {
        return 1;
    }

    /**
     * The column index is ignored, and a CodeGroupException shows as an empty cell.
     */
    public Object getValueAt(int r, int c) {
        try {
            if (listModel!=null) {
                return new String(listModel.getLabel(r));
            } else {
                return new String(editor.getLine(r));
            }
        } catch (CodeGroupException ex) {
            return "";
        }
    }
    
    public String getColumnName(int c) {
        return MessageBundle10.getInstance().getString("TProductGroupTableModel.Nazwa");
    }
}
