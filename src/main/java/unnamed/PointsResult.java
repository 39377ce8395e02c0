/*
 * Holds a points total, its value and a raw list of entries as public, mutable fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public  class PointsResult{
    public INumber points;
    public INumber value;
    /**
     * The empty list is replaced by the constructor argument, so entries may be null if null is
     * passed.
     */
    public List entries = new ArrayList();

    public PointsResult(INumber points, INumber value, List entries) {
        this.points = points;
        this.value = value;
        this.entries = entries;
    }

    public INumber getPoints() {
        return points;
    }

    public INumber getValue() {
        return value;
    }

    public List getEntries() {
        return entries;
    }
}
