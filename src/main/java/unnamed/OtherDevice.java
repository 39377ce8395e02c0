/*
 * A terminal device that does no work. Its constructor keeps none of its arguments, its reset,
 * close and registerTransaction do nothing, and each getLoadHandler call returns a new
 * OtherSession. It reports a fixed name and no supported codes. It refuses import by returning
 * false from isImportEnabled and throwing from getImporter, and it has no icon and an empty
 * description.
 */
package unnamed;

import java.awt.Image;

class OtherDevice implements TerminalDevice {
	
	//============================================
	
	OtherDevice(SectionParams config, PaymentCallback callback, Company settings) {
	}

	//============================================
	
	@Override
	public String getName4() {
		return "Other";
	}

	//============================================
	
	@Override
	public void registerTransaction(String paymentServiceTable, int paymentServiceFunction,
			String requestType, String requestFile, int timeOut) {
	}

	//============================================
	
	@Override
	public void reset() {
		
	}
	
	//============================================
	
	@Override
	public PrepaidSession getLoadHandler() {
		return new OtherSession(this);
	}

	//============================================
	
	@Override
	public void close() {
		
	}

	//============================================
	
	@Override
	public boolean isRefundEnabled() {
		return true;
	}

	//============================================
	
	@Override
	public String[] getSupportedCodes() {
		return new String[] {};
	}

	//============================================
	
	@Override
	public String getCodeLabel(int idx) {
		return "";
	}

	//============================================
	
	@Override
	public boolean isImportEnabled() {
		return false;
	}

	//============================================
	
	@Override
	public ItemCatalog2 getImporter() throws DeviceException2 {
		// Always throws, consistent with isImportEnabled returning false.
		throw new DeviceException2("Import kodów doładowań nie jest obsługiwany");
	}

	//============================================
	
	@Override
	public Image getIcon() {
		// No icon is provided; callers receive null rather than an image.
		return null;
	}

	//============================================
	
	@Override
	public String getName() {
		// Same unique name that OtherConfigurableDevice reports.
		return "PRPOtherService";
	}

	//============================================
	
	@Override
	public String getDescription() {
		return "";
	}

	//============================================
	
}
