package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the filter dialog for the editor panel's column, centred on the screen, replacing its
 * filter.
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
    this.editorPanel.gastroreceiptpanel.amountField.showColumnFilterAt(this.editorPanel.index, true);
}
}
