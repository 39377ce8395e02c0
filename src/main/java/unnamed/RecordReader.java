package unnamed;

/**
 * Client of the PIM loyalty server: reads a card's details and sends the points of a transaction.
 */
interface RecordReader {

	CardInfo2 readCard(String cardCode) throws LoyaltyDeviceException, DataException;

	void writeRecord(OfflineTransaction transaction);
}
