package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Reports a fixed status. Every flag is false and every count is zero, there are no entries or
 * payments, the balance is zero and the state is FISCAL. The comment is "Fiscaltrust" and the
 * signature is "1.0".
 */
class PrintLineImpl implements PrinterStatusInfo {

  final FiscaltrustPrinterProxy context;

  /**
   * type and code are ignored, so this behaves the same as the single-argument constructor.
   */
  PrintLineImpl(FiscaltrustPrinterProxy givenContext, int type, int code) {
    this.context = givenContext;
  }
  
  PrintLineImpl(FiscaltrustPrinterProxy givenContext) {
    this.context = givenContext;
  }
  
	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean isFiscal() {
		return false;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public boolean isVoid() {
		return false;
	}

	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public boolean isCopy() {
		return false;
	}

	@Override
	public DailyReportData[] getEntries() {
		// Each call returns a new empty array, so no state is shared between callers.
		return new DailyReportData[0];
	}

	@Override
	public boolean isReturn() {
		return false;
	}

	@Override
	public DailyReportData[] getPayments() {
		return new DailyReportData[0];
	}

	@Override
	public boolean isRounded() {
		return false;
	}

	@Override
	public INumber getBalance() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isPaid() {
		return false;
	}

	@Override
	public FiscalMode getState() {
		return FiscalMode.FISCAL;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public int getNumber() {
		return 0;
	}

	@Override
	public boolean isSent() {
		return false;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getComment() {
		return "Fiscaltrust";
	}

	@Override
	public String getSignature() {
		return "1.0";
	}  

	@Override
	public int getCode() {
		return 0;
	}
  
}
