/*
 * Fixed role with key SERVICE and an empty name; it matches any role whose key equals SERVICE
 * ignoring case, such as "service".
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.Role2;

class ServiceRoleMarker implements Role2 {
	
	@Override
	public String getName() {
		return "";
	}
	
	@Override
	public boolean matches(Role2 permittedRole) {
		if (permittedRole.getKey().equalsIgnoreCase("SERVICE")) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getKey() {
		return "SERVICE";
	}
}
