/*
 * Forwards an action event to the editor's onAdd, which does nothing when the editor is not
 * editable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener {
    final StationListEditor owner;

    AddListener(StationListEditor owner){
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e){

        owner.onAdd();
    }
}
