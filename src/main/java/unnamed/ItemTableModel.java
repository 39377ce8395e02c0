package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Table model listing serial entries with name, code and price.
 */
class ItemTableModel implements ItemSource4
{
  public ItemTableModel(SupplierDeliveryDocument owner, SerialInfo[] table)
  {
    this.owner = owner;
    this.lookup = null;
    items = table;
    // The lookup is created after the items are stored.
    lookup = UdrIdFactoryProvider.create();
  }

  SerialInfo[] items;

  public String getItemName(int index)
  {
    return items[index].getSerialNumber();
  }

  public Integer getItemId(int index)
  {
    try
    {
      // Returns null when the id conversion fails.
      return lookup.getIntValue(items[index].getSerialItemId());
    }
    catch (DataException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public int getCount()
  {
    return items.length;
  }

  public String getItemCode(int index)
  {
    return items[index].getSerialCode();
  }

  public INumber getItemPrice(int index)
  {
    // The price is the contract purchase price of the serial's item; the owner's own contracts
    // field (the serial list) hides the contract list, hence the cast. A failed lookup gives null.
    try
    {
      return ((DeliveryVisualEditor) owner).contracts.getPurchasePrice(items[index].getSerialItemId());
    }
    catch (DocumentException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public INumber getItemQuantity(int index)
  {
    // Quantity is never supplied and is always null.
    return null;
  }

  UdrIdFactory lookup;

  /**
   * Column order: name, code, price.
   */
  public String[] getColumnNames()
  {
    String[] r =
    {
      DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Nazwa"),
      DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Kod"),
      DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Cena")
    };
    return r;
  }

  final SupplierDeliveryDocument owner;
}
