package unnamed;

import java.util.List;

/**
 * Operations a POS backend offers to this module.
 */
public interface PosService {
	/**
	 * Performs login operation for specified user name and password
	 * @param name
	 * @param password
	 * @return
	 */
	public String login(String name, String password);
	/**
	 * Informs that given counter state has changed
	 * @param online
	 */
	public String setOnline(boolean online);
	
	public String searchItem(String item, String amount);
	
	public String getCurrentUser();
	
	public void clearSession();
	
	public SaleItem4 addItem(String item, String amount);
	
	public SaleItem4 removeItem(String item, String amount) throws ReceiptEditingException, SaleException;
	
	public List getMenuItems();

    public List filterItems(PosXmlMessage m);
    
    public String getItemName(String item);
	
	public PosSession askQuestion(TenderType type, String message);
	
	public String checkCard(String pin);
	
	public String getPrice(String description);
	
	public void cancelTransaction(String number);
	
	public void reset();
	
	public AmountTotals getPrinter();
	
	public void shutdown();
	
	public String getTransactionId();
	
	public int getCount();
	
	public String getStatus();
	
	public void flush();
	
}
