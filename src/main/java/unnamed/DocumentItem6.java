package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One item line of an imported document, described in the terms of the target system.
 */
public interface DocumentItem6 {
	
	/**
	 * Identyfikator towaru.
	 */
	Value2 getItemId();
	
	/**
   * Nazwa towaru.
   */
  String getItemName();
  
	/**
	 * Data nagłówka.
	 */
	CalendarDate getHeaderDate();
	
	/**
	 * Kod wyrobu.
	 */
  String getItemCode();
  
  /**
   * Kod EAN wyrobu.
   */
  String getEan();
  
  /**
   * Data operacji dla towaru.
   */
  CalendarDate getDate();
      
  /**
   * Seria.
   */
  String getSeries();

  /**
   * Opis pozycji.
   */
	String getDescription();
  
	/**
	 * Sekwencja.
	 */
	int getSequence();
	
	/**
	 * Kod jednostki. 
	 */
  String getUnitName();
  
	/**
	 * Kod stawki VAT.
	 */
  int getVatCode();
  
	/**
	 * Ilość towaru.
	 */
	INumber getQuantity();

	/**
	 * Cena towaru.
	 */
	INumber getPrice();

	/**
	 * Opis systemu zewnetrznego. 
	 */
	String getSourceName();
	
  /**
   * Adnotacja.
   */
  String getNote();
  
  /** 
   * Komentarz.
   */
  String getComment();
  
  /**
   * Partia.
   */
  String getBatch();

	/**
	 * Tekst jednostki używany na dokumentach.
	 */
	String getUnitLabel();

}
