package unnamed;

import java.util.List;

/**
 * Lista kategorii towaru, przechowuje obiekty typu {@link ProductLine5}.
 */
public interface CategoryList {
	
	/**
	 * Returns the direct items of the list.
	 */
	public List getItems();

	/**
	 * @param item
	 */
	public void addItem(ProductLine5 item);
	
	/**
	 * @param i
	 */
	public void removeAt(int i);
	
	/**
	 * Removes every item from the list.
	 */
	public void clear();
	
	/**
	 * @return kopia listy
	 */
	public CategoryList copy();
	
	/**
	 * @return dane listy
	 */
	public FieldAccessor toData() throws DataException;

	/**
	 * @return czy lista jest pusta
	 */
	public boolean isEmpty();
	
	/**
	 * @return Lista wszystkich elementow
	 */
	public List getAll();
	
	/**
	 * @return czy lista zostala zmieniona
	 */
	public boolean isModified();

	/**
	 * @return czy tylko do odczytu
	 */
	public boolean isReadOnly();
}
