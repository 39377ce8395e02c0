/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcLine {

	private List<IfcLineFragment> fragments;

	public List<IfcLineFragment> getFragments() {
		return fragments;
	}

	public void setFragments(List<IfcLineFragment> fragments) {
		this.fragments = fragments;
	}
}
