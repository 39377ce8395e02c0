/*
 * Configuration descriptor for the coupon payment service, returning fixed names and fixed
 * description text.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

public class PclCouponsConfig implements IConfigurableDevice {

	PclCouponsConfig() {
	}

	@Override
	public String getCfgDeviceName() {
		return "PC-Loyalty";
	}

	@Override
	public String getCfgDeviceDescription() {
		return "Serwis akceptacji płatności bonami przez system lojalnościowy PC-Loyalty.\n" +
				"Konfiguracja serwisu w zakładce 'Systemy lojalnościowe'";
	}

	@Override
	public String getCfgDeviceUniqueName() {
		return "PCLCouponsPmtService";
	}

	@Override
	public ISingleParamDef[] getCfgParams() {
		// No parameters are defined, so the array is empty and updateParam changes nothing.
		return new ISingleParamDef[0];
	}

	@Override
	public String getCfgClassName() {
		return "pl.com.galnolix.coupons.pcl";
	}

	@Override
	public void updateParam(ISingleParamDef frd) {
	}

}
