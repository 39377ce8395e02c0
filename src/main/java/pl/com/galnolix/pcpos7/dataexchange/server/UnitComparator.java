/*
 * Orders counters by their index, compared by StringUtils.compare after widening both indexes to
 * long. compare casts both arguments to Counter, so any other type throws ClassCastException.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.Comparator;

import unnamed.Counter;
import unnamed.StringUtils;

class UnitComparator implements Comparator {

    final ServerDataExchange owner;

    UnitComparator(ServerDataExchange _outer) {
        owner = _outer;
    }

    public int compareUnits(Counter c1, Counter c2) {
        return StringUtils.compare((long) c1.getIndex(), (long) c2.getIndex());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareUnits((Counter) o1, (Counter) o2);
    }
}
