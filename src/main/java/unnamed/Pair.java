package unnamed;

import java.io.Serializable;

/**
 * Pair that is immutable in terms of reference of two objects it contains
 * although those objects can be mutable themselves
 */
public class Pair implements Serializable, Cloneable {

    /**
     * Fields are set only in the constructor and have no setters.
     */
    private BaseRecord first, second;

    public Pair(final BaseRecord first, final BaseRecord second) {
        this.first = first;
        this.second = second;
    }

    public BaseRecord getFirst() {
        return first;
    }
    
    @Override
    public Object clone() {
        return new Pair((BaseRecord)(first==null?null:first.clone()), (BaseRecord)(second==null?null:second.clone()));
    }

    public BaseRecord getSecond() {
        return second;
    }
}
