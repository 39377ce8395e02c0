/*
 * Orders Counterparty objects by name, ignoring case, for use with raw-typed sorting calls. The
 * stored owner reference plays no part in the comparison.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.pcm72.pcmrepl.Counterparty;

class NameComparator3 implements Comparator {
    final CashierClearingService owner;

    NameComparator3(CashierClearingService owner)
    {
        this.owner = owner;
    }

    public int compareByName(Counterparty dp1, Counterparty dp2)
    {
        return (dp1.name).compareToIgnoreCase(dp2.name);
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByName((Counterparty) o1, (Counterparty) o2);
    }
}
