/*
 * Orders AvailabilityItem objects by name with String.compareTo, which is case-sensitive and
 * compares character codes. The raw compare casts both arguments, so they must be AvailabilityItem
 * instances.
 */
package unnamed;

import java.util.Comparator;

class AvailabilityItemComparator implements Comparator {

    final OperatorPermissionsEditor owner;

    AvailabilityItemComparator(final OperatorPermissionsEditor owner) {
        this.owner = owner;
    }

    public int compareByName(final AvailabilityItem o1, final AvailabilityItem o2) {
        return o1.getName().compareTo(o2.getName());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareByName((AvailabilityItem) o1, (AvailabilityItem) o2);
    }
}
