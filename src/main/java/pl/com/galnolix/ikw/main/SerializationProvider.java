/*
 * Adds the currency-rate import license status to the general license information.
 */
package pl.com.galnolix.ikw.main;

import unnamed.LicenseInfo;
import unnamed.LicenseStatus;

public interface SerializationProvider extends LicenseInfo {

    public LicenseStatus getSerializationInfo();
}
