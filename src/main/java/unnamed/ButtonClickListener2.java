/*
 * Opens the column editor as a tab when the button is clicked. It passes the owning editor's
 * frame, item lists, text holder and settings source as they stand at click time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonClickListener2 implements ActionListener {
    final String text;
    final ButtonEditor2 owner;

    ButtonClickListener2(ButtonEditor2 owner, String text)
    {
        this.owner = owner;
        this.text = text;
    }
    @Override
	public void actionPerformed(ActionEvent e) {
                ColumnsEditorPanel2 button = new ColumnsEditorPanel2(owner.frame, text,owner.items, owner.selectedItems, owner.holder, owner.listener);
                owner.frame.showTab(button, true);
            }
      }
