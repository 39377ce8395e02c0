/*
 * Pairs a remaining quantity with the unit size it is consumed in; with no setters, callers
 * replace an instance rather than change it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class Allocation
{
    private INumber remaining;

    private INumber unitSize;

    public Allocation( INumber remaining, INumber unitSize )
    {
        this.remaining = remaining;
        this.unitSize = unitSize;
    }

    public INumber getRemaining()
    {
        return remaining;
    }

    public INumber getUnitSize()
    {
        return unitSize;
    }

}
