/*
 * Kinds of device that a status report can refer to.
 */
package unnamed;

public enum DeviceType
{
    MSRStatus,
    PinpadStatus,
    POSBCStatus,
    POSStatus,
    PrinterStatus;
}
