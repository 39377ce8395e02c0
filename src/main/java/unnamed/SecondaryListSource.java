/*
 * Supplies the editor's second row list, lists[1], which backs the right-hand button panel.
 */
package unnamed;

import java.util.ArrayList;

class SecondaryListSource implements RowListProvider {

  final PanelEditor CALLER;

  SecondaryListSource(PanelEditor editor) {
    CALLER = editor;
  }

  @Override
  public ArrayList getRows() {

    return (ArrayList) CALLER.lists.get(1);
  }
}
