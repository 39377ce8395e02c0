/*
 * Extends Swing's TableModel so that rows can be read and removed as selection options.
 */
package unnamed;

import javax.swing.table.TableModel;

public interface OptionTableModel extends TableModel {
    
	public SelectionOption getOption( int row );
	public void removeOption( int row ) throws DataException, DetailedException;
    
	int getOptionIndex(int rowIndex);

}
