/*
 * Supplies the editor's first row list, lists[0], which backs the left-hand table.
 */
package unnamed;

import java.util.ArrayList;

class PrimaryListSource implements RowListProvider {

  final PanelEditor CALLER;

  PrimaryListSource(PanelEditor editor) {
    CALLER = editor;
  }

  @Override
  public ArrayList getRows() {

    return (ArrayList) CALLER.lists.get(0);
  }
}
