package pl.com.galnolix.pcpos7.application.main;

/**
 * One native payment-form row for partial receipts.
 */
class PartialNativeCurrencyEntry {
    public String name; // nazwa srodka platniczego
    public String value; // suma wartosci podana w walucie rodzimej
    
    final DrawerStatusData owner;
    
    PartialNativeCurrencyEntry(DrawerStatusData owner){
	this.owner = owner;
    }
    
}
