package unnamed;

/**
 * Maps each receipt mode to a case number for switches; a mode missing at run time is skipped.
 */
class ModeSwitchMap
{
  static final int[] $SwitchMap$unnamed$ReceiptMode3 = 
    new int[ReceiptMode3.values().length];
  
  static {
    try {
      $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_No_Write_Receipt.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError1) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_Write_Receipt_WithCustomer.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError2) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_Write_Receipt.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError3) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Online.ordinal()] = 4; } catch (NoSuchFieldError localNoSuchFieldError4) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_No_Write_Receipt.ordinal()] = 5; } catch (NoSuchFieldError localNoSuchFieldError5) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer.ordinal()] = 6; } catch (NoSuchFieldError localNoSuchFieldError6) {}
    try { $SwitchMap$unnamed$ReceiptMode3[ReceiptMode3.Premium_OneToOne_Write_Receipt.ordinal()] = 7;
    } catch (NoSuchFieldError localNoSuchFieldError7) {}
  }
}
