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
		
		// Fetches the order from the service while constructing, so a bad URL fails here with
		// MalformedURLException and no partly built document is left.
		OrderClient c = new OrderClient(OrderServiceFactory.createService(this.serviceUrl, this.serviceKey), number, this.serviceId);
		orderNumber = c.getCode();
		orderStatus = c.getName();
		orderDate = c.getTitle();
		// Each element is expected to be a String array of barcode at index 0 and quantity text at
		// index 1; a shorter array throws ArrayIndexOutOfBoundsException.
		ArrayList orders = c.getAmounts();
		
		// A null list leaves the document with zero items.
		if (orders != null){
			Iterator it = orders.iterator();
			
			while (it.hasNext()){
				String[] next = (String[])it.next();
				
				// Quantity text is parsed by TNumbersFactory, so a malformed value fails the whole
				// construction.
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
		// Valid indexes run from 0 to getItemCount() - 1; anything else raises ImportException2
		// with the index appended to the message.
		if (n >= 0 && n < items.size()) {
			return (DocumentData) items.get(n);
		}
		
		throw new  ImportException2(NonFoodMessages.getInstance().getString("AbstractDocFileImporter.Indeks_pozycji_dokumentu_poza_zakresem") + n);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/** zwraca obiekt daty wystawienia dokumentu
	 */
	@Override
	public CalendarDate getIssueDate() {
		return null;
	}

	@Override
	public Integer getDocumentId() {
		return null;
	}

	@Override
	public CalendarDate getSaleDate(){
		return null;
	}

	/** zwraca identyfikator kontrahenta dla dokumentu
	 */
	@Override
	public String getContractorId() {
		return null;
	}

	/** zwraca uwagi do dokumentu
	 */
	@Override
	public String getRemarks() {
		return null;
	}
	
	@Override
	public String getContractorCode(){
		return null;
	}
	
	@Override
	public String getContractorShortName(){
		return null;
	}

	/** zwraca warunek zapłaty
	 */
	@Override
	public String getPaymentCondition() {
		return null;
	}

	/** zwraca NIP kontrahenta dla dokumentu
	 */
	@Override
	public String getContractorNip(){
		return null;
	}

	/** zwraca nazwę zewnętrzną kontrahenta dla dokumentu
	 */
	@Override
	public String getContractorName() {
		return null;
	}

	/** zwraca ulicę kontrahenta dla dokumentu
	 */
	@Override
	public String getContractorStreet(){
		return null;
	}

	/** zwraca miejsce wystawienia kontrahenta dla dokumentu
	 */
	@Override
	public String getIssuePlace(){
		return null;
	}

	/** zwraca pocztę kontrahenta dla dokumentu
	 */
	@Override
	public String getContractorPostOffice(){
		return null;
	}

	/** Zwraca typ dokumentu 
	 */
	@Override
	public DocumentEditType getDocumentType(){
		// The only header value besides order number, status and date that this document fills;
		// most other getters return null or an empty string.
		return DocumentEditType.edtWebServiceZamowienieZewnetrzne;
	}

	/** Zwraca identyfikator magazynu docelowego dokumentu dostawy
	 */
	@Override
	public String getTargetWarehouseId(){
		return null;
	}

	/** Zwraca termin ważności towaru dokumentu dostawy
	 */
	@Override
	public String getExpiryDate(){
		return null;
	}

	/** Zwraca partię towaru dokumentu dostawy
	 */
	@Override
	public String getBatch(){
		return null;
	}

	/** Zwraca cenę zakupu towaru dokumentu dostawy
	 */
	@Override
	public String getPurchasePrice(){
		return null;
	}

	/** Zwraca ilość opakowań dokumentu dostawy
	 */
	@Override
	public String getPackageCount(){
		return null;
	}

	/** Zwraca ilość sztuk w opakowaniu dokumentu dostawy
	 */
	@Override
	public String getPackageSize(){
		return null;
	}

	/** zwraca datę płatności za dokument
	 */
	@Override
	public CalendarDate getPaymentDate(){
		return null;
	}

	@Override
	public String getDocumentNumber(){
		return null;
	}
	
	@Override
	public String getContractorPostalCode(){
		return null;
	}
	
	@Override
	public String getContractorCity(){
		return null;
	}

	@Override
	public boolean isCorrection() {
		return false;
	}

	@Override
	public boolean isPaid() {
		return false;
	}

	@Override
	public Value2 getDocumentIdentifier() {
		// A new identifier is produced on each call, so two calls on the same document do not
		// return the same value.
		return DataUtils.newIdentifier();
	}

	@Override
	public String getExternalId(){
		return "";
	}

	@Override
	public String getExternalNumber() {
		return "";
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public Integer getStatusCode() {
		return null;
	}

	@Override
	public HashMap getAttributes(){
		return null;
	}

	@Override
	public Value2 getContractorIdentifier() {
		return null;
	}

}
