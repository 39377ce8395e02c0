/*
 * Operation kinds, each named with an op_ prefix, two digits and a label.
 */
package unnamed;

enum OperationType5 {
	op_01StartApplication,  
	op_52Progress,   
	op_53BatchInfo,    
	op_51EndTransaction,
	op_70CashierDialog,
	op_71CashierDialogResult
}
