package pl.com.galnolix.postpiscan;

/**
 * <p>pl.com.galnolix.postpiscan</p>
 * <p>Klasa zawiera wynik wyliczenia ceny artykułu sprzedaży.</p>
 */
public class PriceData {

   /**
    * Ostateczna cena końcowa artykułu sprzedaży (brutto, w groszach)
    */
   public long finalPrice;

   /**
    * Wartość pozycji sformatowana do wyświetlenia
    */
   public String itemAmount;
}
