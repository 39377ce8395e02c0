/*
 * Wraps one lot as a selection candidate. FoodSetHandler.selectLots creates it from the lot's
 * array position, its quantity and its product id, and the getters return those values unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FoodSetEntry implements CandidateItem {
    private int index = 0;
    private INumber quantity = TNumbersFactory.ZERO;
    private Value2 productId = null;
    final FoodSetHandler owner;

    FoodSetEntry(FoodSetHandler handler, int index, INumber quantity, Value2 productId) {
        owner = handler;
        this.index = index;
        this.quantity = quantity;
        this.productId = productId;
    }

    @Override
    public int getLotIndex() {
        return index;
    }

    @Override
    public INumber getQuantity() {
        return quantity;
    }

    @Override
    public Value2 getProductId() {
        return productId;
    }
}
