/*
 * Orders register panels by ascending register number for the monitor's list; compare casts both
 * arguments to RegisterPanel and delegates to compareByNumber.
 */
package unnamed;

import java.util.Comparator;

class PanelNumberComparator implements Comparator {

   final RemoteTaskMonitorView owner;

   PanelNumberComparator(final RemoteTaskMonitorView owner) {
      this.owner = owner;
   }

   public int compareByNumber(RegisterPanel panel1, RegisterPanel panel2) {
      return (panel1.getNumber() > panel2.getNumber()) ? 1 : -1;
   }

   @Override
   public int compare(Object p1, Object p2) {
      return compareByNumber((RegisterPanel) p1, (RegisterPanel) p2);
   }
}
