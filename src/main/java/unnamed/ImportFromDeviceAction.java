package unnamed;

/**
 * Imports the positions read by the inventory device into the document.
 */
class ImportFromDeviceAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  ImportFromDeviceAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    owner.openDeliveryGrid(true);
  }
}
