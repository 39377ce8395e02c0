package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the entry at the editor panel's index from the owner's button editor.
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
    this.editorPanel.gastroreceiptpanel.buttonEditor.remove(this.editorPanel.index);
}
}
