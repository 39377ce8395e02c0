/*
 * One package row for the invoice form: name, price, and quantities and amounts in and out.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PackageLine2 {

    String  name;
    INumber inQuantity;
    INumber outQuantity;
    INumber price;
    
    // wartosc wejścia
    INumber inAmount;
    
    // wartosc wyjścia
    INumber outAmount;
    
}
