package unnamed;

import java.util.ArrayList;

/**kolekcja wartości
 *
 */
public class RecordList2 implements HasItems
{
	/**The underlying collection*/
	private  ArrayList items = new ArrayList();
	
	public ArrayList getItems()
	{
		// Returns the live list; changes through it affect this collection directly.
		return items;
	}
	
	/**
	 * Dodaje kolejny element do kolekcji
	 * 
	 * @param item Element do dodania
	 *		
	 */
	public boolean addItem(SpinnerParam item)
	{
		return items.add(item);
	}
}
