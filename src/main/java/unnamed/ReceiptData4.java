package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Totals of a card payment terminal's day report, printed by the fiscal printer: counts and
 * amounts of sales, refunds, returns, cash-outs and DCC operations (for the day and the year),
 * the terminal and merchant ids, the first and last receipt, the report date and the single
 * card transactions. Several printers read the same total under their own name.
 */
public interface ReceiptData4 {

	public INumber getCardAmount();

	public int getCardCount();

	public INumber getCashOutAmount();

	public int getCashOutCount();

	public INumber getCashWithdrawalAmount() throws ReceiptHandledException;

	public int getCashWithdrawalCount();

	public INumber getCheckAmount();

	public int getCheckCount();

	public CalendarDate getDate();

	public INumber getDccRefundAmount();

	public int getDccRefundCount();

	public INumber getDccSaleAmount();

	public int getDccSaleCount();

	public String getFirstReceipt();

	public String getFirstReceiptNumber();

	public String getFiscalNumber();

	public String getLastReceipt();

	public String getLastReceiptNumber();

	public String getMerchantId();

	public String getMid();

	public INumber getRefundAmount();

	public INumber getRefundAmountYear();

	public int getRefundCount();

	public int getRefundCountYear();

	public CalendarDate getReportDate();

	public INumber getReturnAmount();

	public INumber getReturnAmountSimplified();

	public int getReturnCount();

	public int getReturnCountSimplified();

	public INumber getSaleAmount();

	public INumber getSaleAmountYear();

	public int getSaleCount();

	public int getSaleCountYear();

	public INumber getSalesAmount();

	public INumber getSalesAmountYear();

	public int getSalesCount();

	public int getSalesCountYear();

	public String getTid();

	public INumber getTotalAmount();

	public int getTotalCount();

	public List getTransactions();
}
