/*
 * Adapts a configurable device to ParamsProvider for a parameter editor: getParams lists the
 * device's parameters, and applyParam passes each change to the device. Four parameters, matched
 * by short name ignoring case, are also written to the owner's database under the service name
 * with their loyalty key. A failed write prints the stack trace and shows an error through the
 * owner, without undoing the device update.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

import unnamed.LoyaltyKeys;
import unnamed.ParamsProvider;
import unnamed.ServiceConstants;

class ServerParamListener implements ParamsProvider {
    private IConfigurableDevice device;
    final ExchangeSettingsPanel owner;

    ServerParamListener(ExchangeSettingsPanel owner, IConfigurableDevice device) {
        super();
        this.owner = owner;
        this.device = device;
    }

    @Override
    public ISingleParamDef[] getParams() {
        return device.getCfgParams();
    }

    @Override
    public void applyParam(ISingleParamDef param) {
        // The device is updated first, for every parameter, before any database copy is made.
        device.updateParam(param);
        // Only the first matching name applies; any other parameter reaches the device alone.
        if (param.getShortName().equalsIgnoreCase("COM_Host")) {
            try {
                owner.database.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.hostKey, param.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                owner.showError("Błąd podczas zapisu adresu serwera");
            }
        } else if (param.getShortName().equalsIgnoreCase("PCLShopNumber")) {
            try {
                owner.database.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.shopNumberKey, param.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                owner.showError("Błąd podczas zapisu numeru sklepu");
            }
        } else if (param.getShortName().equalsIgnoreCase("TokenInstId")) {
            try {
                owner.database.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstIdKey, param.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                owner.showError("Błąd podczas zapisu identyfikatora instalacji PCL");
            }
        } else if (param.getShortName().equalsIgnoreCase("TokenInstKey")) {
            try {
                owner.database.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstKeyKey, param.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                owner.showError("Błąd podczas zapisu klucza instalacji PCL");
            }
        }
    }

}
