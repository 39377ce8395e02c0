/*
 * Orders DateEntry objects by their date through CalendarDate.compareDates, for sorting raw
 * collections.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.Comparator;

class DateEntryComparator
    implements Comparator {

    final ReplicationTask context ;


    DateEntryComparator ( ReplicationTask context ) {

        this.context = context ;
    }

    public int compareDates( DateEntry lhs, DateEntry rhs ) {

        return lhs.date.compareDates( rhs.date ) ;
    }

    @Override
    public int compare( Object o1, Object o2 ) {

        // Any element that is not a DateEntry throws ClassCastException.
        return this.compareDates((DateEntry)o1, (DateEntry)o2) ;
    }
}
