/*
 * Orders TimeInterval objects by ascending start time; BreakTimeCalculator uses it to sort
 * sessions by logon.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Comparator;

class LogonTimeComparator implements Comparator {
    final BreakTimeCalculator calculator;
    
    LogonTimeComparator(BreakTimeCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Explicit comparisons are used instead of subtracting the longs, so large millisecond gaps
     * cannot overflow an int result. Equal starts return 0, and Collections.sort keeps such
     * sessions in their input order.
     */
    public int compareStart(TimeInterval i1, TimeInterval i2) {
        if( i1.start < i2.start ) return -1;
        else if( i1.start == i2.start ) return 0;
        else return 1;
    }
 
    @Override
    public int compare(Object o1, Object o2) {
        return compareStart((TimeInterval)o1,(TimeInterval)o2);
    }

}
