package unnamed;

/**
 * Interfejs jednej reguły rabatowej
 */
public interface DiscountRule2 {

	/**
	 * Lista kodów produktów objętych rabatem
	 */
	Value2[] getProducts();
	
	/**
	 * Lista kodów produktów bonusowych
	 */
	Value2[] getBonusProducts();
	
	/**
	 * Wartość rabatu
	 */
	long getValue();
	
	/** 
	 * Limit stosowania rabatu
	 */
	long getLimit();
	
	/**
	 * Rodzaj rabatu (wartościowy/procentowy)
	 */
	DiscountType4 getType();
	
	/**
	 * Rodzaj rabatu
	 */
	DiscountKind2 getKind();
	
	/**
	 * Nazwa rabatu
	 */
	String getName();
	
	/**
	 * Lista kodów grup produktów objętych rabatem
	 */
	int[] getProductGroups();
	
	/**
	 * Rodzaj dnia kalendarzowego (dni wolne, powszedni, omijany) 
	 */
	int[] getDays();
	
	/**
	 * Czy można łączyć z rabatami na kartę ?
	 */
	boolean isCumulative();
	
	/**
	 * Czy można stosować wiele razy do jednej transakcji ?
	 */
	boolean isRepeatable();
	
	/**
	 * Lista dodatkowych warunków rabatu
	 */	
	DiscountCondition[] getConditions();
}
