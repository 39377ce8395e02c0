/*
 * Compares two Integer codes in ascending natural order to sort ZnkoFieldMap's code list; any
 * other element type fails with ClassCastException.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.Comparator;

class ZnkoFieldComparator implements Comparator {

  final ZnkoFieldMap fieldMap;

  ZnkoFieldComparator(ZnkoFieldMap znkoFieldMap) {
	fieldMap=znkoFieldMap;
  }

  public int compareValues(Integer obj1, Integer obj2) {
    return obj1.compareTo(obj2);
  }

  @Override
  public int compare(Object obj, Object another) {
    // Type cast object to subclass type
    return compareValues((Integer) obj, (Integer) another);
  }

}
