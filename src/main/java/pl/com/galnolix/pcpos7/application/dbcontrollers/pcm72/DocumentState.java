/*
 * Holds per-document fields with defaults: zero counters, parent and category -1, empty strings,
 * and the construction time as value.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.CalendarDate;
import unnamed.DateFactory;

/**
 * Dane dokumentu specyficzne dla PC Market.
 */
class DocumentState {

    int typeId = 0;
    int actionId = 0;
    int flags = 0;
    int status = 0;
    int parentId = -1;
    String code = "";
    int categoryId = -1;
    String description = "";
    CalendarDate value = DateFactory.now();
    int sequence = 0;
}
