package unnamed;

import javax.swing.JTextField;

/**
 * Resets the document, then puts the default reason back in the reason field.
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
        owner.resetDocument();
        ((JTextField)owner.reasonSelector.getContentComponent()).setText(owner.defaultReason.getText());
    }
}
