package pl.com.galnolix.pcpos7.application.main;

/**
 * One row for a foreign currency or voucher payment part of the drawer report.
 */
class ForeignCurrencyEntry {
    public String name;		// nazwa srodka platniczego obcej waluty
    public String value;	// suma wartosci
    public String cashValue;	// suma wartosci gotowki
    final DrawerStatusData owner;
    
    ForeignCurrencyEntry(DrawerStatusData owner){
	this.owner = owner;
    }
}
