/*
 * Column kinds that the history table model and cell renderer switch on.
 */
package unnamed;

enum ProductHistoryColumn {
	
	LP,
	NAME,
	TYPE,
	DATE,
	INCOME,
	OUTCOME,
	CUSTOMER_NAME	
	
}
