package pl.com.galnolix.pcpos7.application.main;

/**
 * One foreign-currency row for partial receipts, filled only when module P is on.
 */
class PartialForeignCurrencyEntry {
    public String name; // nazwa srodka platniczego obcej waluty
    public String value; // suma wartosci
    public String cashValue; // suma wartosci gotowki
    
    final DrawerStatusData owner;
    
    PartialForeignCurrencyEntry(DrawerStatusData owner){
	this.owner = owner;
    }

}
