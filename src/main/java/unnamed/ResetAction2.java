package unnamed;

import javax.swing.JTextField;

/**
 * Edits the document comment, then shows it in the reason field.
 */
class ResetAction2 implements CommandHandler
{
    final WasteDocumentEditor2 owner;

    ResetAction2(final WasteDocumentEditor2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        owner.editComment();
        ((JTextField)owner.reasonSelector.getComponent()).setText(owner.documentHolder.getCurrent());
    }
}
