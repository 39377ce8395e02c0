/*
 * Holds one document position: its category and parent category, raw lists of items and
 * components, optional discount and surcharge positions, an active flag, a label, an order, a
 * unit, and a quantity starting at ZERO. Every nullable reference starts null.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentPosition {

    public Category2 category = null;
    public ArrayList items = new ArrayList();
    public ArrayList components = new ArrayList();
    public DocumentTextPosition discount = null;
    public DocumentTextPosition surcharge = null;
    public Category2 parentCategory = null;
    public boolean active = false;
    public String label = "";
    public INumber quantity = TNumbersFactory.ZERO;
    public Integer order = null;
    public Batch unit = null;
}
