/*
 * Holds one native-currency tender row for DrawerStatusData: its name and formatted amount.
 */
package pl.com.galnolix.pcpos7.application.main;

class NativeCurrencyEntry {
    public String name;		// nazwa srodka platniczego
    public String value;	// suma wartosci
    
    final DrawerStatusData owner;

    NativeCurrencyEntry(DrawerStatusData owner){
	this.owner = owner;
    }
}
