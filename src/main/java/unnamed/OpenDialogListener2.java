/*
 * On each button press, creates a new CustomerTextPanel from the editor's owner and prompt and
 * shows it as a tab dialog on that same owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener2 implements ActionListener {
    final CustomerInfoPanelParam editor;

    OpenDialogListener2(CustomerInfoPanelParam scanPromptEditor) {
        this.editor = scanPromptEditor;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        CustomerTextPanel customerTextPanel = new CustomerTextPanel(this.editor.owner, this.editor.prompt);
        this.editor.owner.showTabDialog(customerTextPanel, true);
    }
}
