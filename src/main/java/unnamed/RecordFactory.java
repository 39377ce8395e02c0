/*
 * Builds and parses the two record kinds: static methods give position records (item codes), and
 * instance methods give transaction records. Each parse method reads the semicolon-separated text
 * that the matching record's serializer writes.
 */
package unnamed;

public class RecordFactory {

	public static ItemCode createItemCode(Value2 productId, int position, String description, CalendarDate date, Integer blockInfo){
		return new PositionRecord(productId, position, description, date, blockInfo);
	}
	
	public static PositionRecord parseItemCode(String code) throws DataException{
		return new PositionRecord(code);
	}

	public Named2 createTransactionRecord(Integer id, Integer number, String description, CalendarDate creationDate, Integer index, String formNumber, String formDescr){
		return new TransactionRecord(id, number, description, creationDate, index, formNumber, formDescr);
	}
	
	public Named2 parseTransactionRecord(String code){
		return new TransactionRecord(code);
	}
	
}
