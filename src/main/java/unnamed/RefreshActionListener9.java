/*
 * Closes the conditions editor panel's dialog whenever the action fires, ignoring the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener9 implements ActionListener
{
    final ConditionsEditorPanel editorPanel;

RefreshActionListener9(final ConditionsEditorPanel editorPanel)
{
    this.editorPanel = editorPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    this.editorPanel.closeDialog();
}
}
