package unnamed;

/**
 * Klasa wylicza rodzaj kolumny - tabeli z partiami towaru.
 */
enum LotColumn 
{
	LP, DOC_NR, DATE, QUANTITY
}
