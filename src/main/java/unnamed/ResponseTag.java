/*
 * Names of elements nested under PINCREDENTIALS and RECEIPT, matched by TEPayResponse.
 */
package unnamed;

enum ResponseTag {
	PIN, 
	SERIAL, 
	VALIDTO, 
	MERCHANT, 
	CUSTOMER, 
	LINE;
}
