package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the filter of the editor panel's column.
 */
class RemoveActionListener implements ActionListener
{
    final ConditionsEditorPanel editorPanel;

RemoveActionListener(final ConditionsEditorPanel editorPanel)
{
    this.editorPanel = editorPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    // The index is read when the action fires, so a later change to the editor panel's index
    // changes which column filter is cleared.
    this.editorPanel.gastroreceiptpanel.amountField.clearColumnFilter(this.editorPanel.index);
}
}
