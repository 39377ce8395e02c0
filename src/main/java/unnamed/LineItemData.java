/*
 * Getter-only interface for a line item's name, Value2 id, several INumber values, int scale,
 * optional limit and position, and a CalendarDate.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LineItemData {
    String getName();

    Value2 getId();

    INumber getAmount();

    int getScale();

    Integer getLimit();

    INumber getPrice();

    INumber getTotal();

    CalendarDate getUnit();

    Integer getPosition();

    INumber getQuantity();
}
