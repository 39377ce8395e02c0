/*
 * Channel for point-of-sale messages: items, totals, transaction events and status are each
 * written with a return code, and request sends a callback request with a timeout in seconds and
 * returns its result.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

public interface PosMessageChannel
{
	void flush();

	void writeItems( int ret, ItemAction action, int count, ReceiptLine5[] items ) throws IOException, SAXException;

	void writeTotals( int ret, TenderTotalsView totals ) throws IOException, SAXException;

	void writeEvent( int ret, TransactionEvent event ) throws IOException, SAXException;

	void writeStatus( int ret, StatusEvent event ) throws IOException, SAXException;

	CallbackResult request( CallbackRequest request, int timeoutSeconds ) throws IOException,
	NoSuchFieldException,
	SAXException;

	boolean isOpen();
}
