/*
 * Holds a total, a paid amount, a count and a list of item lines built by the caller, and looks up
 * the quantity of one line by its code by scanning that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class AmountsResult {

    private int count;
    private INumber paid;
    private INumber total;
    private List items = new ArrayList();

    public AmountsResult(INumber total, INumber paid, int count, List items) {
        this.total = total;
        this.paid = paid;
        this.count = count;
        this.items = items;
    }

    public INumber getTotal() {
        return total;
    }

    public INumber getPaid() {
        return paid;
    }

    public int getCount() {
        return count;
    }

    public List getItems() {
        return items;
    }

    /**
     * Zwraca ilość dla pozycji o podanym kodzie.
     *
     * @param code - kod pozycji
     * @return ilość albo null, gdy nie znaleziono pozycji
     */
    public INumber findAmount(String code) {

        // The raw list is cast to ProductLine4 elements, so items must hold only such lines; an
        // element of another type fails with ClassCastException when reached.
        for (ProductLine4 line : (List<ProductLine4>) items) {
            // compareTo == 0 means an exact, case-sensitive code match; the first matching line
            // wins, so with duplicate codes later lines are never read, and a null code throws.
            if (line.getCode().compareTo(code) == 0) {
                return line.getQuantity();
            }
        }

        return null;
    }
}
