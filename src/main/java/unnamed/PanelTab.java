/*
 * Toolbar host wrapping a fixed panel, such as the payment-forms panel from createTotalsBar;
 * enable requests are ignored.
 */
package unnamed;

import javax.swing.JPanel;

class PanelTab implements ToolbarHost
{
    final JPanel panel;
    final WasteDocumentEditor owner;

    PanelTab(final WasteDocumentEditor owner, final JPanel panel)
    {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public JPanel getPanel()
    {
        return panel;
    }

    @Override
    public void setActionsEnabled(boolean en)
    {
    }
}
