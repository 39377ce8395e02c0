package unnamed;

/**
 * Interfejs umożliwiający zidentyfikowanie produktu pozycji dokumentu.
 */
public interface ItemIdProvider2 {

	/**
	 * Odczytuje identyfikator z systemu docelowego na podstawie identyfikatora
	 * z systemu zewnętrznego.
	 * 
	 * @param externalId identyfikator z systemu zewnetrznego
	 * @return identyfikator z systemu docelowego
	 */
	public Value2 mapId( Value2 externalId );

	Value2 getId();
	
	String getName();
	
}
