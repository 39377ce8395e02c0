/*
 * Orders ParamDefinition2 objects by key with String.compareTo, which is case-sensitive and
 * compares UTF-16 code units, so "Z" sorts before "a".
 */
package unnamed;

import java.util.Comparator;

class NameComparator7 implements
        Comparator {
    public int compareNames(ParamDefinition2 first, ParamDefinition2 second) {
        return first.getKey().compareTo(second.getKey());
    }

    @Override
        public int compare(Object o1, Object o2) {
            return compareNames((ParamDefinition2) o1, (ParamDefinition2) o2);
        }
}
