/*
 * Reports a printer status in which nothing is available: every enabled flag is false, all counts
 * are 0, cash is zero and the totalizer arrays are empty. The work mode is FISCAL, and the device
 * type and firmware version are fixed strings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PrintLineImpl implements PrinterStatusInfo {

  final FiscaltrustPrinterProxy context;

  /**
   * type and code are ignored; both constructors only store the proxy.
   */
  PrintLineImpl(FiscaltrustPrinterProxy givenContext, int type, int code) {
    this.context = givenContext;
  }
  
  PrintLineImpl(FiscaltrustPrinterProxy givenContext) {
    this.context = givenContext;
  }
  
	@Override
	public boolean isReceiptCountEnabled() {
		return false;
	}

	@Override
	public int getReceiptCount() {
		return 0;
	}

	@Override
	public boolean isInvoiceCountEnabled() {
		return false;
	}

	@Override
	public int getInvoiceCount() {
		return 0;
	}

	@Override
	public boolean isReportCountEnabled() {
		return false;
	}

	@Override
	public int getReportCount() {
		return 0;
	}

	@Override
	public boolean isTotalizersEnabled() {
		return false;
	}

	@Override
	public Totalizer[] getTotalizers() {
		// Returns a new empty array on each call, so callers can loop over it without a null
		// check.
		return new Totalizer[0];
	}

	@Override
	public boolean isTotalizersFVEnabled() {
		return false;
	}

	@Override
	public Totalizer[] getTotalizersFV() {
		return new Totalizer[0];
	}

	@Override
	public boolean isCashEnabled() {
		return false;
	}

	@Override
	public INumber getCash() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isWorkModeEnabled() {
		return false;
	}

	@Override
	public FiscalMode getWorkMode() {
		return FiscalMode.FISCAL;
	}

	@Override
	public boolean isRamClearCountEnabled() {
		return false;
	}

	@Override
	public int getRamClearCount() {
		return 0;
	}

	@Override
	public boolean isUniqueNumberEnabled() {
		return false;
	}

	@Override
	public String getUniqueNumber() {
		return "";
	}

	@Override
	public boolean isVersionInfoEnabled() {
		return false;
	}

	@Override
	public String getDeviceType() {
		return "Fiscaltrust";
	}

	@Override
	public String getFirmwareVersion() {
		return "1.0";
	}  

	@Override
	public int getReceiptFinishedCount() {
		return 0;
	}
  
}
