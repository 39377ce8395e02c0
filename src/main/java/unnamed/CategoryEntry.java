package unnamed;

/**
 * Przechowuje dane kategorii
 * 
 * -index - indeks kategorii
 * -label - tekst etykietki
 * -category-kategoria
 * 
 */

class CategoryEntry
{
	/* internal */
	CategoryEntry( ProductLoader ofThis, ReceiptItem7 category, int index, String label )
	{
		owner = ofThis;
		// This empty label is immediately replaced by the label parameter, so a null argument
		// leaves the label null.
		this.label = "";
		
		this.category = category;
		this.index = index;
		this.label = label;
	}

	/*internal*/
	ReceiptItem7 getCategory()
	{
		return category;
	}

	final ProductLoader owner;

	private ReceiptItem7 category;
	private int index;
	private String label;
}
