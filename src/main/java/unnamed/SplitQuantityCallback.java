/*
 * Carries the state that moveItem captured so that a quantity typed into the number prompt can be
 * checked and turned into a move. It holds the maximum quantity, price, tags, target transaction,
 * set structure, direction and row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class SplitQuantityCallback
  implements NumberAcceptCallback
{
  final INumber quantity;
  final INumber itemPrice;
  final String[] selectedItemBarcodes;
  final SaleTransaction targetTransaction;
  final StructValue structValue;
  final UnitConversionDirection direction;
  final int row;
  final ReceiptSplitPanel panel;

  SplitQuantityCallback(ReceiptSplitPanel panel, INumber quantity, INumber itemPrice, String[] selectedItemBarcodes, SaleTransaction targetTransaction, StructValue structValue, UnitConversionDirection direction, int row)
  {
    this.panel = panel; this.quantity = quantity; this.itemPrice = itemPrice; this.selectedItemBarcodes = selectedItemBarcodes; this.targetTransaction = targetTransaction; this.structValue = structValue; this.direction = direction; this.row = row;
  } 
  @Override
  public void onNumberAccept(INumber value, String unitId) {
    // A rejected value has already shown its message in validateQuantity, so the callback just
    // returns and leaves both receipts unchanged.
    if (this.panel.validateQuantity(value, this.quantity)) {
      return;
    }
    // Builds the same request as the direct whole-line move in moveItem, with the accepted value
    // in place of the full quantity.
    ItemLineRequest itemRequest = new ItemLineRequest(this.panel.context, value, this.itemPrice, null, null, this.selectedItemBarcodes, false, this.panel.host.getFirstKeyboard(), this.panel.host.getSecondKeyboard(), this.panel.host.getThirdKeyboard(), this.targetTransaction, false, this.panel.gastroSplitOption, new String[0], this.panel.splitOption, this.structValue);

    this.panel.receipts.convert(this.direction, this.row, value, itemRequest);
  }
}
