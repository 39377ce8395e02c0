package unnamed;

/**
 * Categories of a product addressed by position: the list side, selection of one category for
 * its values, removal and names.
 */
public interface Cache
{
	public int getCategoryCount();

	public Slot selectCategory(int pos);

	public Counter2 getListProvider();
	
	public void deleteCategory(int pos);
	
	public String getCategoryName(int pos) throws ProductSaveException;
}
