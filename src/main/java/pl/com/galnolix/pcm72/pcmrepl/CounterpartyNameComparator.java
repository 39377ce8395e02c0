/*
 * Orders Counterparty objects by name, ignoring case, through the raw Comparator interface.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.Comparator;

class CounterpartyNameComparator
    implements Comparator {

    final ReplicationTask context ;

    CounterpartyNameComparator ( ReplicationTask context ) {

        this.context = context ;
    }

    public int compareNames( Counterparty lhs, Counterparty rhs ) {

        // Names that differ only in case give 0; a null name on either side throws
        // NullPointerException.
        return lhs.name.compareToIgnoreCase( rhs.name ) ;
    }

    @Override
    public int compare( Object o1, Object o2 ) {

        return this.compareNames((Counterparty)o1, (Counterparty)o2) ;
    }
}
