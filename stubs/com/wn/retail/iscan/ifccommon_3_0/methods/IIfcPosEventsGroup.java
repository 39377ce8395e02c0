/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.methods;

import java.util.List;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcInputDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.internal2.CommunicationException;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantStatusTextReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerStatusTextReturn;

/**
 * Events the POS sends to the self-scan host (texts, confirmation and input requests).
 */
public interface IIfcPosEventsGroup {

	IfcAttendantStatusTextReturn attendantStatusText(IfcMessage text, List layoutText) throws CommunicationException;

	IfcCustomerStatusTextReturn customerStatusText(IfcMessage text) throws CommunicationException;

	IfcAttendantConfirmationRequestReturn attendantConfirmationRequest(IfcConfirmationDescriptor descriptor, String kioskId, boolean addresseeRequired) throws CommunicationException;

	IfcCustomerConfirmationRequestReturn customerConfirmationRequest(IfcConfirmationDescriptor descriptor, boolean addresseeRequired) throws CommunicationException;

	IfcAttendantInputRequestReturn attendantInputRequest(IfcInputDescriptor descriptor, String kioskId) throws CommunicationException;

	IfcCustomerInputRequestReturn customerInputRequest(IfcInputDescriptor descriptor) throws CommunicationException;
}
