/*
 * Orders BarcodeFormat objects by their display format text, ignoring case, for sorting the
 * editable list.
 */
package unnamed;

import java.util.Comparator;

class BarcodeFormatPrefixComparator implements Comparator {
    final BarcodeFormatList2 owner;

    BarcodeFormatPrefixComparator(
            BarcodeFormatList2 owner) {
        super();
        this.owner = owner;
    }


    public int compareByPrefix(final BarcodeFormat first,
            final BarcodeFormat second) {
            // The result follows compareToIgnoreCase, so "A1" sorts before "b2" and "ab" ties with
            // "AB".
            return first.getDisplayFormat().compareToIgnoreCase(second.getDisplayFormat());
    }


    @Override
    public int compare(Object left, Object right) {
        return compareByPrefix((BarcodeFormat)left,
                (BarcodeFormat)right);
    }
}// class BarcodeFormatPrefixComparator
