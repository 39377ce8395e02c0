/*
 * Element names of the response packet; TEPayResponse compares each child name with their toString
 * values.
 */
package unnamed;

enum ResponseField {
	SERVERDATETIME, 
	TERMINALID, 
	TXID, 
	HOSTTXID, 
	TXNERROR, 
	RESULT, 
	RESULTTEXT, 
	CURRENCY, 
	AMOUNT, 
	PINCREDENTIALS, 
	RECEIPT; 
}
