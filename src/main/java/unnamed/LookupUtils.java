/*
 * Static helpers: a membership test that ignores spaces and letter case, and an integer built from
 * three calendar fields of a date.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;

public class LookupUtils {
    
    public static boolean containsNormalized(List<String> store, String value) throws DataException2 {
        
        // Every entry is normalized the same way as the probe, so "ab c" in the list matches "A
        // BC".
        HashSet<String> set = new HashSet<>();
        for(String valueEntry : store){
            set.add(valueEntry.replace(" ", "").toUpperCase());
        }
        
        String valueNormalized = value.replace(" ", "").toUpperCase();

        return set.contains(valueNormalized);
    }
    
    public static int toSeconds(CalendarDate time) {
        return time.getDayOfWeek() * 3600 + time.getDayOfYear() * 60 + time.getWeekOfYear();
    }
}
