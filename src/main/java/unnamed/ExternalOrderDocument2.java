/*
 * Fetches an external order from a remote service during construction and presents it as an import
 * result. The constructor reads the order number, status and date from an OrderClient. It turns
 * each returned amount pair into a BarcodeQuantityItem held in an internal list, which getItem and
 * getItemCount then read by index. The data is fixed once built and close does nothing, so the
 * object can be read any number of times. Most document-level accessors return null or fixed
 * defaults.
 */
package unnamed;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Obiekt opakowujący zamówienie zewnętrzne pobrane z usługi i ułatwiający jego import
 */
class ExternalOrderDocument2 implements ImportResult{
	private String serviceId = null;
	private String serviceUrl = null;
	private String serviceKey = null;

	private String orderDate = null;
	private String orderStatus = null;
	private String orderNumber = null;
	
	/** lista pozycji dokumentu
	 */
	private ArrayList items = new ArrayList();
		
	public ExternalOrderDocument2(String serviceId, String serviceUrl, String serviceKey, String number) throws MalformedURLException {
		
		this.serviceId = serviceId;
		this.serviceUrl = serviceUrl;
		this.serviceKey = serviceKey;
		
		// The service is created and queried here, so constructing this object performs the remote
		// call; the number parameter selects the order but is not stored, only the code the client
		// returns.
		OrderClient c = new OrderClient(OrderServiceFactory.createService(this.serviceUrl, this.serviceKey), number, this.serviceId);
		// Header fields are mapped from client accessors: code to order number, name to status,
		// title to date.
		orderNumber = c.getCode();
		orderStatus = c.getName();
		orderDate = c.getTitle();
		ArrayList orders = c.getAmounts();
		
		// A null amounts list leaves the document with zero items rather than failing.
		if (orders != null){
			Iterator it = orders.iterator();
			
			while (it.hasNext()){
				// Each entry must be a String array with the barcode at index 0 and the quantity
				// text at index 1; e.g. {"5901234", "3"} becomes an item with barcode 5901234 and
				// quantity 3.
				String[] next = (String[])it.next();
				
				items.add(new BarcodeQuantityItem(this, next[0], TNumbersFactory.createNumber(next[1])));
			}
		}
	}

	@Override
	public void close(){
		
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderNumber() {
		return orderNumber;
	}


	@Override
	public DocumentData getItem(int n) throws ImportException2 {
		if (n >= 0 && n < items.size()) {
			return (DocumentData) items.get(n);
		}
		
		// Any index outside 0 to size minus 1, including negatives, raises the localized
		// out-of-range message with the index appended; with 2 items, index 2 fails.
		throw new  ImportException2(NonFoodMessages.getInstance().getString("AbstractDocFileImporter.Indeks_pozycji_dokumentu_poza_zakresem") + n);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/** zwraca obiekt daty wystawienia dokumentu
	 */
	@Override
	public CalendarDate getIssueDateTime() {
		return null;
	}

	@Override
	public Integer getPriceLevel() {
		return null;
	}

	@Override
	public CalendarDate getCreationDateTime(){
		return null;
	}

	/** zwraca zewnętrzny numer dokumentu
	 */
	@Override
	public String getExternalDocNumber() {
		return null;
	}

	/** zwraca numer rachunku bankowego odbiorcy
	 */
	@Override
	public String getRecipientBankingAccount() {
		return null;
	}
	
	@Override
	public String getRecipientStoreChainNumber(){
		return null;
	}
	
	@Override
	public String getRecipientPhoneNumber(){
		return null;
	}

	/** zwraca numer rachunku bankowego nadawcy
	 */
	@Override
	public String getSenderBankingAccount() {
		return null;
	}

	/** zwraca NIP kontrahenta dla dokumentu
	 */
	@Override
	public String getRecipientNip(){
		return null;
	}

	/** zwraca nazwę zewnętrzną kontrahenta dla dokumentu
	 */
	@Override
	public String getRecipientName() {
		return null;
	}

	/** zwraca ulicę kontrahenta dla dokumentu
	 */
	@Override
	public String getRecipientStreet(){
		return null;
	}

	/** zwraca nazwę nadawcy dokumentu
	 */
	@Override
	public String getSenderName(){
		return null;
	}

	/** zwraca numer telefonu nadawcy
	 */
	@Override
	public String getSenderPhoneNumber(){
		return null;
	}

	/** Zwraca typ dokumentu 
	 */
	@Override
	public DocumentEditType getDocumentType(){
		// Fixed type marking the document as a web-service external order, whatever the fetched
		// data holds.
		return DocumentEditType.edtWebServiceZamowienieZewnetrzne;
	}

	/** Zwraca kod pocztowy nadawcy
	 */
	@Override
	public String getSenderPostalCode(){
		return null;
	}

	/** Zwraca numer sieci sklepów nadawcy
	 */
	@Override
	public String getSenderStoreChainNumber(){
		return null;
	}

	/** Zwraca ulicę nadawcy
	 */
	@Override
	public String getSenderStreet(){
		return null;
	}

	/** Zwraca miejscowość nadawcy
	 */
	@Override
	public String getSenderTown(){
		return null;
	}

	/** Zwraca NIP nadawcy
	 */
	@Override
	public String getSenderNip(){
		return null;
	}

	/** Zwraca numer oryginalnego dokumentu korygowanego (EDI)
	 */
	@Override
	public String getEdiOriginalClearedDocumentNumber(){
		return null;
	}

	/** zwraca datę ostatniej zmiany dokumentu
	 */
	@Override
	public CalendarDate getLastUpdate(){
		return null;
	}

	@Override
	public String getDocNumber(){
		// The fetched order number is not exposed here; callers use getOrderNumber for it.
		return null;
	}
	
	@Override
	public String getRecipientPostalCode(){
		return null;
	}
	
	@Override
	public String getRecipientTown(){
		return null;
	}

	@Override
	public boolean isChangedByFifo() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Value2 getCustomerId() {
		// Creates a new identifier on each call rather than returning a stored one.
		return DataUtils.newIdentifier();
	}

	@Override
	public String getOperatorExtId(){
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public boolean isSourcePurchaseValueBrutto() {
		return false;
	}

	@Override
	public boolean isSourceRetailValueBrutto() {
		return false;
	}

	@Override
	public Integer getPriceRetailPurchase() {
		return null;
	}

	@Override
	public HashMap getDescriptions(){
		return null;
	}

	@Override
	public Value2 getLinkedCustomer() {
		return null;
	}

}
