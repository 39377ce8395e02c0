/*
 * Acts like a click on the issue date picker's button by calling each of its action listeners
 * directly with a null event.
 */
package unnamed;

import java.awt.event.ActionListener;

class FireActionsAction2 implements CommandHandler
{
    final WasteDocumentEditor2 owner;

    FireActionsAction2(final WasteDocumentEditor2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        for (ActionListener al : owner.issueDatePicker.getPickerButton().getActionListeners())
        {
            al.actionPerformed(null);
        }
    }
}
