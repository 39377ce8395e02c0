package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reprezentuje informacje o promocji
 */
public interface PromotionEntry{

	/**
	 * 
	 * @return kod promocji
	 */
	public String getCode();
	
	/**
	 * 
	 * @return wartość promocji
	 */
	public INumber getAmount();
	
	/**
	 * 
	 * @return  rodzaj promocji
	 */
	public RewardType getType();

	/**
	 * 
	 * @return początek okresu promocyjnego
	 */
	public CalendarDate getStartDate();
	/**
	 * 
	 * @return koniec okresu promocyjnego
	 */
	public CalendarDate getEndDate();

	/**
	 * 
	 * @return opis promocji
	 */
	public String getDescription();
	
	/**
	 * 
	 * @return nazwa promocji
	 */
	public String getName();
	/**
	 * 
	 * @return notatka 
	 */
	public String getNote();
	/**
	 * 
	 * @return status promocji
	 */
	public CouponSession getStatus();
	
	/**
	 * ustawia wartosc promocji
	 */
	public void setAmount(INumber amount);

	/**
	 * 
	 * @return <code>true</code> jeśli promocja jest aktywna lub <code>false</code> w przeciwnym razie
	 */
	public boolean isActive();
	
	/**
	 * 
	 * @return data utworzenia promocji
	 */
	public CalendarDate getCreatedDate();
	
	/**
	 * 
	 * @return <code>true</code> jeśli jest to rabat procentowy, <code>false</code> jeśli jest to rabat kwotowy
	 */
	public boolean isPercent();
	
	/**
	 * 
	 * @return Usługa do której przypisana jest promocja
	 */
	public ImageHolder getOwner();
	
	/**
	 * 
	 * @return zwraca obiekt CouponKind2 przypisany do promocji
	 */
	public CouponKind2 getRule();
	
	/**
	 * ustawia informacje o okresie promocyjnym
	 * @param description - opis promocji
	 * @param start - data początku promocji
	 * @param end - data końca promocji
	 * @param owner - usługa do której przypisana jest promocja
	 */
	public void setPeriod(String description, CalendarDate start, CalendarDate end, ImageHolder owner);

	/**
	 * uzupelnia promocje danymi wydanymi przez serwis: kod, wartosc, data konca i logo
	 */
	public void complete(String code, INumber amount, CalendarDate end, ImageHolder owner);
	
	/**
	 * Informacja na temat stworzenia promocji
	 */
	public CouponDetails getSource();

	/**
	 * Reference text of the promotion.
	 */
	public String getReference();
	
}
