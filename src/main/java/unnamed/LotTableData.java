package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Danych tabeli dla Viewer partii towaru.
 */
class LotTableData implements ViewSettings
{
   LotColumn columns[];
   String titles[];
   int widths[];
   int weights[];
   ArrayList rows;

   final LotClearViewer owner;

   /**
    * @param inVector - Dokumenty powiązane z partią towaru.
    */
   public LotTableData(LotClearViewer owner, ArrayList inVector) {
      this.owner = owner;
      columns = null;
      titles = null;
      widths = null;
      weights = null;
      rows = null;

      //kolumny
      columns = new LotColumn[4];
      columns[0] = LotColumn.LP;
      columns[1] = LotColumn.DOC_NR;
      columns[2] = LotColumn.DATE;
      columns[3] = LotColumn.QUANTITY;

      // The helper methods switch on the field columns rather than on their parameter, so columns
      // must be assigned before they are called.
      titles = columnTitles(columns);
      widths = columnWidths(columns);
      // The weights computed here are stored, but getColumnWeights() returns widths instead of
      // these.
      weights = columnWeights(columns);
      
      //wiersze
      rows = inVector;
   }

    /**
    * Zwraca szerokości (w pixelach) kolumn dla podanego rodzaju...
    * @param inColumns rodzaj kolumn
    */
	private int[] columnWidths(LotColumn[] inColumns) 
	{
		int[] widths = new int[inColumns.length];
		for (int i = 0; i < inColumns.length; i++) {
		   switch (columns[i]) {
		      case LP:
		         widths[i] = 40;
		         break;
			case DOC_NR:
			   widths[i] = 150;
			   break;
			case DATE:
			   widths[i] = 150;
			   break;
			case QUANTITY:
			   widths[i] = 120;
			   break;
		      default:
		         widths[i] = 100;
		   }
		}
		return widths;
	}

	/** Zwraca dla podanych rodzajów wspoczynniki wagowe szerokości poszczególnych kolumn */
	private int[] columnWeights(LotColumn[] inColumns) 
	{
		int[] weights = new int[inColumns.length];
		for (int i = 0; i < inColumns.length; i++) {
			switch (columns[i]) {
			case LP:
			case DOC_NR:
			weights[i] = 2;
				break;
			default:
				weights[i] = 4;
			}
		}
		return weights;
	}
		
	/** Tytuły kolumn i ich nagłówków dla podanych rodzajów. */
	private String[] columnTitles(LotColumn[] inColumns) 
	{
		String[] titles = new String[inColumns.length];
		for (int i = 0; i < inColumns.length; i++) {
		   switch (columns[i]) {
		      case LP:
		         titles[i] = Translations.getBundle().getString("TVELotClearViewer.LP"); 
		         break;
			case DOC_NR:
			   titles[i] = Translations.getBundle().getString("TVELotClearViewer.Dokument_numer");
			   break;
			case DATE:
			   titles[i] = Translations.getBundle().getString("TVELotClearViewer.Data");
			   break;
			case QUANTITY:
			   titles[i] = Translations.getBundle().getString("TVELotClearViewer.Zmiana_stanu");
			   break;
		   default:
			titles[i] = " ";
		   }
		}
		return titles;
	}
		
	/** Nie realizuje.*/
	@Override
	public void setSortColumn(int index) 
	{}

	/** Nie realizuje.*/
	@Override
	public void setFilter(String filterStr) 
	{}
		
	/** Zwraca tytuł tabeli.*/
	@Override
	public String getTitle() 
	{
		return Translations.getBundle().getString("TVELotClearViewer.Powiazanie_pozycji_z_partiami");
	}

	   /** Nie realizuje.*/
	@Override
	public String getSubtitle() 
	{
		return null;
	}

	   /** Zwraca ilość kolumn.*/
	@Override
	public int getColumnCount() 
	{
		return columns.length;
	}

    /** Zwraca ilość obiektów w przekazanym wektorze. */
	@Override
	public int getRowCount() 
	{
		// Rows come straight from the passed list, so a null list would fail here.
		return rows.size();
	}

    /** Zwraca wartość atrybutu w zależności od rodzaju kolumny. */
	@Override
	public String getCellValue(int inRow, int inColumn) 
	{
		switch (columns[inColumn]) {
		case LP:
			// The ordinal number starts at 1, so row 0 shows "1".
			return String.valueOf(inRow + 1);
		case DOC_NR:
            // Every row element must be a LotSummary2, otherwise the cast throws
            // ClassCastException.
            return ((LotSummary2)rows.get(inRow)).getName().toString();
		case DATE:
			return ((LotSummary2)rows.get(inRow)).getDate().format("dd.MM.yyyy HH:mm:ss");
		case QUANTITY:
			return ((LotSummary2)rows.get(inRow)).getQuantity().toString();
		default:
			return "";
		}
	}

    /** 
     * Zwraca tytuły kolumn i ich nagłówków dla określonych w konstruktorze rodzajów.
     */
	@Override
	public String[] getColumnTitles() 
	{
		return titles;
	}

    /** 
     * Zwraca szerokości kolumn (piksele) dla określonych w konstruktorze rodzajów.
     */
	@Override
	public int[] getColumnWidths() 
	{
		return widths;
	}

    /** 
     * Zwraca szerokości kolumn (piksele) dla określonych w konstruktorze rodzajów.
     */
	@Override
	public int[] getColumnWeights() 
	{
		// Returns the pixel widths, not the weights array.
		return widths;
	}
    
    /** Nie realizuje.*/
	@Override
	public void setReadOnly(boolean isReadOnly) 
	{}

    /** Nie realizuje.*/
	@Override
	public Class getColumnClass(int columnIndex) 
	{
		return null;
	}
    
    /** Zwraca nagłówki kolumn tabeli.*/
	@Override
	public String[] getHeaderTitles(){
        return titles;
    }

    /** Zwraca domyślny indeks posortowania tabeli.*/
    @Override
    public int getDefaultSort() {
        return 0;
    }

    /** Zwraca informacje czy wyświetlane rekordy mogą być posortowane. (tu false)*/
    @Override
    public boolean isSortable() {
        return false;
    }

    /** Zwraca preferowane rozmiary tabeli. */
	@Override
	public Dimension getPreferredSize() 
	{
		return null;
	}
}
