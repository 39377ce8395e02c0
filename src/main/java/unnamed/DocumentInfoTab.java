/*
 * Toolbar host for the editor footer: it hands out the eastPanel built in createFooter and ignores
 * enable requests.
 */
package unnamed;

import javax.swing.JPanel;

class DocumentInfoTab implements ToolbarHost
{
    final WasteDocumentEditor owner;
    
    DocumentInfoTab(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public JPanel getPanel()
    {
        return owner.eastPanel;
    }

    @Override
    public void setActionsEnabled(boolean en)
    {
    }
}
