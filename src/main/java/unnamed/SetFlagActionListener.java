package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the condition dialog for the editor panel's column, centred on the screen.
 */
class SetFlagActionListener implements ActionListener
{
    final ConditionsEditorPanel editorPanel;

SetFlagActionListener(final ConditionsEditorPanel editorPanel)
{
    this.editorPanel = editorPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    this.editorPanel.gastroreceiptpanel.amountField.showConditionDialog(this.editorPanel.index, true);
}
}
