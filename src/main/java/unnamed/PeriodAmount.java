/*
 * Plain holder pairing a DayLine with two numbers, amount and total, all public and changeable.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class PeriodAmount{
    public DayLine period = null;
    public INumber amount = null;
    public INumber total = null;

    public PeriodAmount(DayLine period, INumber amount, INumber total){
        this.period = period;
        this.amount = amount;
        this.total = total;
    }
}
