package unnamed;

/**
 * Filtr tabeli.
 *
 */
public interface TableFilter
{
	/**
	 * Sprawdza, czy filtr akceptuje podana tabele
	 */
	boolean accepts(RecordTableView table);
}
