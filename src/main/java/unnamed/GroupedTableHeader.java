package unnamed;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** 
 * Nagłówek tabeli z grupowaniem kolumn
 *
 */
class GroupedTableHeader extends JTableHeader
{
    /** The UI for the grouped header */ 
    private GroupedHeaderUI   headerUI = null;
       
    /**
     * Sets new UI
     */
    public GroupedTableHeader(TableColumnModel columnModel)
    {
        super(columnModel);
        headerUI = new GroupedHeaderUI();
        // The grouped UI replaces the look and feel default so grouping rows are painted.
        setUI( headerUI );
        setReorderingAllowed( true );                 
    }
	 
    
	@Override
	public void updateUI(){
		headerUI = new GroupedHeaderUI();
		setUI( headerUI );
		// A fresh grouped UI is set before the superclass update, which keeps this UI from being
		// swapped for the look and feel default.
		super.updateUI();
	}
    
    
    @Override
    public void setReorderingAllowed(boolean b)
    {
        // Sets the field directly, without the property change the superclass would fire.
        reorderingAllowed = b;  
    }
    
    
    /** Get the info for the selected column */
    public SelectionOption getColumnInfo(int colNo)
    {
    	return ((OptionTableModel)table.getModel()).getOption(colNo);       
    }
    
    /**
     * Zwraca indeks kolumny wzglêgem danych
     */
    public int getColumnDataIndex(int colNo){
    	return ((OptionTableModel)table.getModel()).getOptionIndex(colNo);
    }

	/**
	 * Czy kolumna jest oznaczona przez filtr kolumn tabeli
	 */
	public boolean isCheckedColumn(int colNo){
		return ((GroupedTable)table).isCheckedColumn(colNo);
	}
    
	
    /**
     * Wylicza preferowan¹ wysokoœæ
     * 
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
      
	    GroupedTable table = (GroupedTable)getTable();
	    
	    int height = 0;
	    // Sums headerLevels + 1 heights; any unset level adds -1, so the sum may be off or
	    // negative, and only a non-negative sum replaces the height, plus 3 pixels.
	    for(int i = 0; i < table.getHeaderLevels() + 1; i++)
	    {
	    	height += table.getLevelHeight(i);            	
	    } 
	   
	    if (height >= 0) dimension.height = height + 3;   
	    
        return (dimension);
    }

}
