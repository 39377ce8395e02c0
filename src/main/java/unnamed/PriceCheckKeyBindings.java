/*
 * Price check panel key bindings built on the receipt bindings and editing its barcode field:
 * confirm runs ConfirmKeyHandler, alongside the inherited numeric, edit and function key groups.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PriceCheckKeyBindings extends ReceiptKeyBindings
{
  final PriceCheckPanel owner;

  public PriceCheckKeyBindings(PriceCheckPanel pPriceCheckPanel)
  {
    super(null, pPriceCheckPanel.barcodeField);
    this.owner = pPriceCheckPanel;

    super.addBindings(PosKeyDefinitions.CONFIRM.getKeyCode(), new ConfirmKeyHandler(this, pPriceCheckPanel));
    super.registerNumericKeys();
    super.registerEditKeys();
    super.registerFunctionKeys();
  }
}
