package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model-danych dla Viewera z partiami towaru.
 */
class LotTableModel extends AbstractTableModel implements OptionTableModel 
{
   final LotClearViewer owner;

   private ViewSettings source;

   LotTableModel(LotClearViewer owner, ViewSettings source) {
      super();
      this.owner = owner;
      this.source = source;
   }

   /**
    * Zwraca 0, bo kolumny nie podlegają zaznaczeniu.
    */
	@Override
	public int getOptionIndex(int inIndex) {
		return 0;
	}
	
    /**
     * Zwraca informacje o kolumnie o wskazanym indeksie.
     */	
	@Override
	public SelectionOption getOption(int index) {
		// Each call creates a new column info object, and it reads the title from this model.
		return new LotColumnInfo(this, index); 
	}

    /**
     * Zwraca ilosc kolumn tabeli.
     */
	@Override
	public int getColumnCount() {
		return source.getColumnCount();
	}

    /**
     * Zwraca tytułu kolumny o wskazanym indeksie.
     */
	@Override
	public String getColumnName(int columnIndex) {
		return source.getColumnTitles()[columnIndex];
	}

    /**
     * Zwraca ilość wierszy tabeli.
     */
	@Override
	public int getRowCount() {
		return source.getRowCount();
	}

    /**
     * Zwraca wartość komórki na podanych współrzędnych tabeli. 
     */
	@Override
	public Object getValueAt(int inRow, int inColumn) {
		return source.getCellValue(inRow, inColumn);
	}

    /**
     * Zwraca stałe wyrównanie komórek kolumny.
     */
	int getCellAlignment(int inColumn) {
		// All columns get the same alignment value 0.
		return 0;
	}

    /**
     * Zwraca szerokość kolumny o podanym indeksie.
     */	
	public int getColumnWidth(int columnIndex) {
		// Reads getColumnWeights(), which in LotTableData returns the pixel widths, so createTable
		// gets 40, 150, 150 and 120.
		return source.getColumnWeights()[columnIndex];
	}
	
	/** Nie realizuje.*/
	@Override
	public void removeOption(int inIndex) {
	}

}
