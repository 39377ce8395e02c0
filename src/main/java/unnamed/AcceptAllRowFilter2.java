/*
 * Row filter whose include returns true for every entry, so no row is ever hidden; it only keeps a
 * reference to its owning panel.
 */
package unnamed;

import javax.swing.RowFilter;

class AcceptAllRowFilter2 extends RowFilter {
  final GastroSetPanel owner;

  AcceptAllRowFilter2(GastroSetPanel owner0) {
    super();
    owner = owner0;
  }

  @Override
  public boolean include(RowFilter.Entry entry) {
    // Accept all rows
  	return true;
  }
}
