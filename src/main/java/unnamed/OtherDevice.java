package unnamed;

import java.awt.Image;

/**
 * Device with no back end; every call succeeds without doing anything and import is refused.
 */
class OtherDevice implements TerminalDevice {
	
	//============================================
	
	OtherDevice(SectionParams config, PaymentCallback callback, Company settings) {
	}

	//============================================
	
	@Override
	public String getDeviceName() {
		return "Other";
	}

	//============================================
	
	@Override
	public void sendCancel(String paymentServiceTable, int paymentServiceFunction,
			String requestType, String requestFile, int timeOut) {
	}

	//============================================
	
	@Override
	public void shutdown() {
		
	}
	
	//============================================
	
	@Override
	public PrepaidSession newPrepaidSession() {
		return new OtherSession(this);
	}

	//============================================
	
	@Override
	public void close() {
		
	}

	//============================================
	
	@Override
	public boolean isAvailable() {
		return true;
	}

	//============================================
	
	@Override
	public String[] getRequiredFields() {
		return new String[] {};
	}

	//============================================
	
	@Override
	public String getFieldLabel(int idx) {
		return "";
	}

	//============================================
	
	@Override
	public boolean supportsImport() {
		return false;
	}

	//============================================
	
	@Override
	public ItemCatalog2 createImport() throws DeviceException2 {
		// Matches supportsImport returning false; callers should check that first.
		throw new DeviceException2("Import kodów doładowań nie jest obsługiwany");
	}

	//============================================
	
	@Override
	public Image getIcon() {
		return null;
	}

	//============================================
	
	@Override
	public String getName() {
		return "PRPOtherService";
	}

	//============================================
	
	@Override
	public String getDescription() {
		return "";
	}

	//============================================
	
}
