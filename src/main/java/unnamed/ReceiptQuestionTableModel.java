/*
 * A three-column table model over a ReceiptQuestionsPanel's questions list that shows each
 * ReceiptQuestion's code, caption and type. It reads the list on every call, so changes appear
 * once the table is repainted.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ReceiptQuestionTableModel extends AbstractTableModel {
    /**
     * The header texts are fetched from MessagesBundle2 once, when the model is created.
     */
    private String[] columnNames =  {MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Kod"), MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Pytanie"), MessagesBundle2.getInstance().getString("TVEReceiptQuestion.Typ_odpowiedzi")};
    final ReceiptQuestionsPanel panel;
    
    ReceiptQuestionTableModel(ReceiptQuestionsPanel panel) {
	super();
	this.panel = panel;
    }
    
    public int getRowCount() {
        return panel.questions.size();
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        return new String(columnNames[column]);
    }
    
    /**
     * Each entry is cast to ReceiptQuestion, so questions must hold only ReceiptQuestion objects;
     * a row past the end or a column above 2 gives "", and a null field gives a null cell.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (panel.questions.size()>rowIndex){
            
            if (columnIndex==0){
                return ((ReceiptQuestion)panel.questions.get(rowIndex)).getCode();
            } else if (columnIndex==1) {
                return ((ReceiptQuestion)panel.questions.get(rowIndex)).getCaption();
            } else if (columnIndex==2) {
                return ((ReceiptQuestion)panel.questions.get(rowIndex)).getType();
            } else 
                return "";
        } else
            return "";
    }
}
