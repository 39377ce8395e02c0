/*
 * Operations that TerminalPacket decodes from two-digit ASCII codes in packet bytes 6-7.
 */
package unnamed;

enum Operation{
	op_01StartApplication, op_52Progress, op_53BatchInfo, op_54AdditionalData, 
	op_55RaportHeadline, op_56RaportData, op_51EndTransaction,
	op_70CashierDialog, op_71CashierDialogResult
}
