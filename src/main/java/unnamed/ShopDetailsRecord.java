package unnamed;

/**
 * Rekord danych strony dokumentu
 * 
 */
public class ShopDetailsRecord implements InvoiceParty {

	/**
	 * Returns the stored code as is; it can be null if the source snapshot returned null.
	 */
	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * Tworzy dane na podstawie stanu kontrahenta.
	 * @param aContractorSnapshot stan kontrahenta
	 * @param aDescription opis powiązania
	 */
	public ShopDetailsRecord( final CustomerInfo2 aContractorSnapshot, final String aDescription ) {
		// All address fields are copied from the contractor snapshot at construction; later
		// changes to the snapshot are not seen here.
		code = aContractorSnapshot.getTaxId();
		name = aContractorSnapshot.getName();
		address = aContractorSnapshot.getAddress();
		city = aContractorSnapshot.getCity();
		postalCode = aContractorSnapshot.getPostalCode();
		description = aDescription;
	}

	/**
	 * Tworzy dane na podstawie danych paragonu.
	 * @param aReceiptData dane paragonu
	 * @param aDescription opis powiązania
	 */
	public ShopDetailsRecord( final ReceiptData6 aReceiptData, final String aDescription ) {
		// Same field mapping as the contractor constructor, with the receipt data as source.
		code = aReceiptData.getTaxId();
		name = aReceiptData.getName();
		address = aReceiptData.getAddress();
		city = aReceiptData.getCity();
		postalCode = aReceiptData.getPostalCode();
		description = aDescription;
	}

	/**
	 * Tworzy obiekt na podstawie danych paragonu, bez opisu.
	 * @param aReceiptSnapshot dane paragonu
	 */
	public ShopDetailsRecord( final ReceiptSnapshot aReceiptSnapshot ) {
		// No description is given for this source, so it is set to an empty string rather than
		// left null.
		code = aReceiptSnapshot.getTaxId();
		name = aReceiptSnapshot.getName();
		address = aReceiptSnapshot.getAddress();
		city = aReceiptSnapshot.getCity();
		postalCode = aReceiptSnapshot.getPostalCode();
		description = "";
	}

	/**
	 * Fields have no initializers; every constructor assigns all six.
	 */
	private String code;
	private String description;
	private String name;
	private String address;
	private String city;
	private String postalCode;
}
