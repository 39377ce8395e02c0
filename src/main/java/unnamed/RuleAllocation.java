package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa reprezentuje parametry rabatu dla pozycji
 *
 */
class RuleAllocation {

    UUID goodsId;
    int position = 0;
    String goodsCode = "";
    /**
     * Total quantity of the receipt position available to this rule.
     */
    INumber capacity = TNumbersFactory.ZERO;
    /**
     * Quantity consumed so far, as a condition or as a gift. It never exceeds capacity.
     */
    INumber used = TNumbersFactory.ZERO;
    /**
     * Part of used that was handed out as a gift.
     */
    INumber allocated = TNumbersFactory.ZERO;
    INumber price = TNumbersFactory.ZERO;

    /**
     * Konstruktor klasy
     *
     * @param goodsCode kod towaru
     * @param position pozycja
     * @param capacity ilość
     * @param price cena
     * @param goodsId identyfikator towaru
     */
    public RuleAllocation(String goodsCode, int position, INumber capacity, INumber price, UUID goodsId) {
        this.goodsCode = goodsCode;
        this.position = position;
        this.capacity = capacity;
        this.price = price;
        this.goodsId = goodsId;
    }

    /**
     * Konstruktor klasy
     */
    public RuleAllocation() {
    }

    /**
     * Kopiowanie obiektu (bez pozycji i identyfikatora towaru)
     *
     * @return klon obiektu
     */
    public RuleAllocation copy() {
        // The copy has position 0 and a null goodsId, and its used and allocated counters are
        // reset to zero.
        RuleAllocation clone = new RuleAllocation();
        clone.goodsCode = new String(goodsCode);
        clone.capacity = TNumbersFactory.createNumber(capacity);
        clone.used = TNumbersFactory.ZERO;
        clone.allocated = TNumbersFactory.ZERO;
        clone.price = TNumbersFactory.createNumber(price);
        return clone;
    }
    
}
