/*
 * Mouse listener for the set panel's table that calls the owning editor's editIngredient on every
 * click, without checking the button, click count or row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter{
  final GastroSetPanel owner;

  MouseClickAdapter(GastroSetPanel owner0) {
    super();
    owner = owner0;
  }

  public void mouseClicked(MouseEvent aMouseEvent) {
    owner.owner.editIngredient();
  }
    
}
