/*
 * Orders card formats by their prefix with compareToIgnoreCase, so "ab" sorts before "AC" and "AB"
 * equals "ab"; it is used to sort the format list.
 */
package unnamed;

import java.util.Comparator;

class CardFormatPrefixComparator implements Comparator {

    final CardFormatCollection owner;

    CardFormatPrefixComparator( CardFormatCollection owner ) {
        this.owner = owner;
    }

    public int comparePrefix( FieldDescriptor card1, FieldDescriptor card2 ) {

        return (card1.getListener().getPrefix().compareToIgnoreCase( card2.getListener().getPrefix() ));
    }

    @Override
	public int compare( Object o1, Object o2 ) {
        return (comparePrefix( (FieldDescriptor) o1, (FieldDescriptor) o2 ));
    }
}
