package unnamed;

/**
 * wartosc filtra
 * 
 */
public interface FilterValue extends DocumentNumbering 
{
		
}
