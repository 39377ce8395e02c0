/*
 * Action listener that calls toggleHtml on its CardEditorPanel for each action event, ignoring the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleHtmlListener implements ActionListener {

    final CardEditorPanel owner;

    ToggleHtmlListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.toggleHtml();
    }

}
