/*
 * Lists the failure kinds a CardException2 carries; each one selects that exception's fixed Polish
 * user message.
 */
package unnamed;

public enum CardErrorCode {
    ce_01NoTerminal, ce_02NoTerminalSuchName, ce_03NoCardInserted, ce_04PinNotPresent,
    ce_05CommunicationError, ce_06BadPINFormat, ce_07WrongPIN, ce_08OutOfAddressable,
    ce_09DataBlockNotInitialized, ce_10CardCodeNotInitialized, ce_11BadCardCodeFormat
}
