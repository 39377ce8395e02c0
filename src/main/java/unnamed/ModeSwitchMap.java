/*
 * Table indexed by ReceiptMode3 ordinal that gives each listed mode a number from 1 to 7. Any mode
 * not listed stays 0.
 */
package unnamed;

class ModeSwitchMap
{
  static final int[] $SwitchMap$unnamed$ReceiptMode3 = 
    new int[ReceiptMode3.values().length];
  
  static {
    // Each assignment has its own try, so a constant missing from the enum skips only its own
    // entry and the others are still filled.
    try {
      $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_No_Write_Receipt.ordinal()] = 1; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_Write_Receipt_WithCustomer.ordinal()] = 2; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_Write_Receipt.ordinal()] = 3; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Online.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_No_Write_Receipt.ordinal()] = 5; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer.ordinal()] = 6; } catch (NoSuchFieldError e) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_Write_Receipt.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
