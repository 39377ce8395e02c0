package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the flag of the editor panel's own index on the owner's button editor.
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
    this.editorPanel.gastroreceiptpanel.buttonEditor.setFlag(this.editorPanel.index, true);
}
}
