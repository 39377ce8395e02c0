package unnamed;

import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Plain mutable holder; nothing here sets or checks the fields.
 */
public class ReceiptLineData
{
  public Product2 item;
  public String name;
  public INumber quantity;
  public HashSet tags;
  public boolean flagged;
  public LotSelectMode lineType;
}
