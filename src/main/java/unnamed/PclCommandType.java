/*
 * Lists the four command kinds that PclCommandNames.getCommandString turns into names.
 */
package unnamed;

public enum PclCommandType {
  pcldxSendReceipt,
  pcldxSendAndReadTime,
  pcldxStartDbxSessionAsPrinter,
  pcldxStopDbxSession
}
