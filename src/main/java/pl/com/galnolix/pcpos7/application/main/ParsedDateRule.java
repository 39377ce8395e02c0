/*
 * Holds a date-range rule owned by ApplicationSettings: an enabled flag, an optional limit, and a
 * PageCursor range that parseRange can replace from text.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.PageCursor;

public class ParsedDateRule {

    private boolean enabled;
    
    PageCursor range;
    
    private Integer limit;
    
    final ApplicationSettings owner;
    
    public ParsedDateRule(ApplicationSettings owner, boolean enabled, 
        PageCursor range, Integer limit) {
        super();

        this.owner = owner;
        // These defaults are overwritten right below by the constructor arguments, so a null limit
        // or range argument stays null.
        this.range = null;
        this.limit = -1;

        this.enabled = enabled;
        this.limit = limit;
        this.range = range;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public PageCursor getRange() {
        return range;
    }

    public void parseRange(String text) {

        // Text of seven characters or fewer is ignored and keeps the current range; null text
        // throws NullPointerException.
        if (text.length() <= 7) {
            return ;
        }
        
        // A DateException only prints its stack trace, so an unparsable string also leaves the
        // previous range in place.
        try {
            range = DateFactory.createTimeWindow(text);
        } catch (DateException ex) {
            ex.printStackTrace();
        }
        
    }

}
