/*
 * Command for the lot view entry; execute just delegates to the editor's onOpen.
 */
package unnamed;

class LotViewAction2 implements CommandHandler
{
    final WasteDocumentEditor owner;

    LotViewAction2(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        owner.onOpen();
    }

}
