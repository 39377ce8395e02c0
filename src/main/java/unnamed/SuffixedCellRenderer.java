/*
 * Table cell renderer that wraps another renderer: it appends a per-column suffix to the value
 * before delegating, then sets the returned component's foreground to blue in one highlighted
 * column and black elsewhere.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SuffixedCellRenderer 
    extends DefaultTableCellRenderer 
    implements TableCellRenderer {

  /*
    Renderer dla komórek tabelki, który pozwala dorzucać listę
    wyświtlanych sufiksów lub kolorować litery w kolumnach
  */
  
  private TableCellRenderer
      delegate;

  private Integer[]
      highlightColumns = null;
  
  private String[]
      suffixes = null;

  public SuffixedCellRenderer(
          TableCellRenderer delegate, 
          Integer[] highlightColumns, 
          String[] suffixes) {
      
      this.delegate = delegate;
      this.highlightColumns = highlightColumns;
      this.suffixes = suffixes;
  } 

  /**
   * Suffixes are indexed by the column passed in; e.g. with suffixes {"", " kg"} the value "5" in
   * column 1 becomes "5 kg", and columns past the array get none. The value must be a String.
   */
  @Override
  public Component getTableCellRendererComponent(
          JTable table, 
          Object value, 
          boolean isSelected, 
          boolean hasFocus, 
          int row, 
          int column) {

    /*
      Doklej sufix wyświetlanej wartości, jeśli jest dla tej kolumny
      przewidziany
    */
    if (suffixes != null && column < suffixes.length)
        value = (String)value + suffixes[column];

    Component 
        component = 
            delegate.getTableCellRendererComponent(table, 
                                                   value, 
                                                   isSelected, 
                                                   hasFocus, 
                                                   row, 
                                                   column);
    // Only the first entry of highlightColumns is compared; black is set explicitly because a
    // delegate may reuse one component across cells. With a null array the delegate's color stays.
    if (highlightColumns != null)
        /*
          Podświetl komórki z wybranym numerem kolumny
        */
        if (highlightColumns[0] == column)
          component.setForeground(Color.BLUE);
        else
          component.setForeground(Color.BLACK);    

    return component;
  }
}
