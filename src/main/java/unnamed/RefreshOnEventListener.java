/*
 * Command handler that refreshes the inventory editor, whatever frame context it is run with.
 */
package unnamed;

class RefreshOnEventListener
  implements CommandHandler
{
  RefreshOnEventListener(InventoryDocumentEditor owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void execute(BaseMainAppFrame context)
  {
    owner.refresh();
  }
  
  final InventoryDocumentEditor owner;
}
