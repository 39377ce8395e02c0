package unnamed;

/**
 * Odbiorca zmian sortowania listy: pola sortowania podawane aliasem kolumny, kierunek i
 * wykonanie sortowania.
 */
interface TableListener extends SortSpec {

	void sort();

	void addField(String alias);

	void removeField(String alias);

	void addSortField(String alias, SortDirection dir);

	void clearAll();
}
