/*
 * Orders FieldAccessor records by their "Name" field with a Polish-locale Collator and maps the
 * result to -1, 0 or 1. If a name cannot be read, the stack trace is printed and the two records
 * compare as equal.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class NameComparator implements Comparator {
    Collator collator = Collator.getInstance(new Locale("pl", "PL"));

    public int compareRecords(FieldAccessor rec1, FieldAccessor rec2) {
        try {
            if (collator.compare(rec1.getString("Name"), rec2.getString("Name")) > 0)
                return 1;
            if (collator.compare(rec1.getString("Name"), rec2.getString("Name")) >= 0)
                return 0;
            else
                return -1;
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0;
        }
    }

    public int compare(Object object, Object object1) {
        return compareRecords((FieldAccessor) object, (FieldAccessor) object1);
    }
}
