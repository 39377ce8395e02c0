package unnamed;

/**
 * Definiuje rodzaj filtra. 
 *
 */
public enum FilterType
{
	/*
	 * standardowy rodzaj filtra
	 */
	DEFAULT,

	/*
	 * filtr daty
	 */
	DATE,

	/*
	 * filtr zakresu dat
	 */
	PERIOD,
	
	/*
	 * filtr z lista wartosci do wyboru
	 */
	LIST,
	
	/*
	 * filtr z prosta lista wartosci do wyboru
	 */
	SIMPLELIST,

	/*
	 * filtr niestandardowy
	 */
	CUSTOME
}
