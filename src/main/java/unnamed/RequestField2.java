/*
 * Request field names; RequestBuilder uses each constant's name as an XML element name.
 */
package unnamed;

enum RequestField2 {
	AUTHORIZATION, LOCALDATETIME, TERMINALID, TXID, TXREF, TXREFTYPE, PRODUCTID, SHOPID, CASHIER, CURRENCY, AMOUNT, RECEIPT
}
