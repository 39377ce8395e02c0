/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcAuthenticationData {

	private String password;

	private String user;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
