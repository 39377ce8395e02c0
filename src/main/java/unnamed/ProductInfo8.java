/*
 * Read-only product line data: kind, raw value, code, name, description, unit, and INumber amounts
 * for price, tax, discount, quantity, total and stock.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductInfo8 {

    ItemKind5 getKind();

    Object getValue();

    String getCode();

    String getDescription();

    INumber getPrice();

    INumber getTax();

    INumber getDiscount();

    INumber getQuantity();

    INumber getTotal();

    String getUnit();

    String getName();

    INumber getStock();

}
