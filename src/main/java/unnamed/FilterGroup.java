package unnamed;

/**
 * Grupa filtrów. 
 * 
 */
public interface FilterGroup 
{
	/*
	 * Zwraca liczbe filtrow w grupie
	 */
	public int getCount();
	/*
	 * Zwraca dane okreslonego filtra
	 */
	public FilterOption getItem(int index); 
}
