package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the entry at the editor panel's index on the owner's button editor.
 */
class EnableActionListener implements ActionListener
{
    final ConditionsEditorPanel editorPanel;

EnableActionListener(final ConditionsEditorPanel editorPanel)
{
    this.editorPanel = editorPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    this.editorPanel.gastroreceiptpanel.buttonEditor.enable(this.editorPanel.index, true);
}
}
