/*
 * Read-only view of one card account reply, where each has-flag says whether its paired getter
 * holds a value, plus three read-marker setters.
 */
package unnamed;

public interface AccountBalance {
	boolean hasBalance();
	Long getBalance();
	int getErrorCode();
	boolean hasText();
	String getText();
	boolean hasPoints();
	Long getPoints();	
	void setDiscountRead(boolean discountRead);	
	void setMessageRead(boolean messageRead);	
	void setMaxDiscountRead(boolean maxDiscountRead);
}
