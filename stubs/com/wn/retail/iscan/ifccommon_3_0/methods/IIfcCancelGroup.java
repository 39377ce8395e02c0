/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.methods;

import java.util.List;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.*;
import com.wn.retail.iscan.ifccommon_3_0.results.*;

public interface IIfcCancelGroup {

	IfcCancelReturn cancel(IfcAuthenticationData authenticationData);
}
