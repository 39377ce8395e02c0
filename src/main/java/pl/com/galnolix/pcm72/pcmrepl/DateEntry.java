/*
 * Pairs a CalendarDate with an int index; formatDate renders the date as two-digit day and month
 * and four-digit year, joined by dots.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.CalendarDate;

class DateEntry {

    CalendarDate date;
    int index ;
    final ReplicationTask context ;


    DateEntry ( ReplicationTask context ) {

        this.context = context ;
    }

    String formatDate () {

        return date.format2("dd.MM.yyyy") ;
    }
}
