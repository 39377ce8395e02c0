/*
 * Nine safe-module buttons; SafeButtonEntry maps name-table positions onto these constants by
 * ordinal.
 */
package unnamed;

/**
 * Lista przyciskow modulu sejfu
 */
public enum SafeButton {
  SafeBtn_Open, SafeBtn_Close, SafeBtn_PayIn, SafeBtn_PayOut, SafeBtn_Release, SafeBtn_Acceptation, SafeBtn_Inventory, SafeBtn_CheckOut, SafeBtn_OperationHistory
}
