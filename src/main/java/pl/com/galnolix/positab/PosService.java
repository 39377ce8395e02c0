/*
 * Defines the business operations the dispatcher calls, one per protocol request. Each returns the
 * data for the success reply, or throws PosException whose code becomes the error reply.
 */
package pl.com.galnolix.positab;

public interface PosService {

	public abstract void authenticate(String login, String password) throws PosException;

	public abstract void beginReceipt() throws PosException;

	public abstract String lookupArticle(String articleCode) throws PosException;

	public abstract Ticket openTicket(String tableId) throws PosException;

	public abstract Ticket listTicket() throws PosException;

	public abstract ArticleLine findArticle(String articleCode) throws PosException;

	/**
	 * The dispatcher builds its registration reply from the returned line and from getTicket
	 * called right afterwards.
	 */
	public abstract ArticleLine registerArticle(String articleCode, String payType, String subcode, String price)
			throws PosException;

	public abstract Transaction pay(PaymentType paymentType, String amount) throws PosException;

	public abstract void updateArticle(String field, String payType) throws PosException;

	public abstract String getStatus() throws PosException;

	public abstract void cancelAccount() throws PosException;

	public abstract void endSession() throws PosException;

	public abstract Ticket closeAccount() throws PosException;

	public abstract void cancelArticle(String articleCode) throws PosException;

	public abstract void resetSession() throws PosException;

	public abstract ArticleLine findArticleDetails(String articleCode) throws PosException;

	public abstract ArticleLine registerArticleWithCode(String articleCode, String count, String payType) throws PosException;

	/**
	 * Declares no PosException; the dispatcher reads it after a registration to format the ticket
	 * summary.
	 */
	public abstract Ticket getTicket();

	public abstract Ticket deleteItem(String itemId) throws PosException;

	public abstract String checkCode(String code) throws PosException;

	/**
	 * Declares no PosException either, so the dispatcher calls it with no error-reply path.
	 */
	public void openAccount();
}
