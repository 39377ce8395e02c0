/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 *
 * The real adapter keeps a network session with the self-scan host. This plain stand-in holds
 * the handlers and the configured addresses, but no host can be reached: runWithWait and every
 * event sent through getPosEventsGroup fail with CommunicationException, so the POS runs as if the
 * host were off-line.
 */
package com.wn.retail.iscan.ifcpos_3_0.communication;

import java.util.List;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcInputDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.internal2.CommunicationException;
import com.wn.retail.iscan.ifccommon_3_0.methods.IIfcCancelGroup;
import com.wn.retail.iscan.ifccommon_3_0.methods.IIfcMainGroup;
import com.wn.retail.iscan.ifccommon_3_0.methods.IIfcPosEventsGroup;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantStatusTextReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerStatusTextReturn;

public class IfcAdapter {

	private final String mainHost;
	private final int mainPort;
	private final IIfcMainGroup mainGroup;
	private final IIfcCancelGroup cancelGroup;
	private volatile boolean running;
	private volatile boolean stopped;

	public IfcAdapter(String mainHost, int mainPort, IIfcMainGroup mainGroup, String mainEventListenerHost, int mainEventListenerPort,
			IIfcCancelGroup cancelGroup, String cancelListenerHost, int cancelPort, String shutdownListenerHost, int shutdownPort) {
		this.mainHost = mainHost;
		this.mainPort = mainPort;
		this.mainGroup = mainGroup;
		this.cancelGroup = cancelGroup;
	}

	public IIfcMainGroup getMainGroup() {
		return mainGroup;
	}

	public IIfcCancelGroup getCancelGroup() {
		return cancelGroup;
	}

	/**
	 * Would serve the host session until it ends; no host can be reached here.
	 */
	public void runWithWait() throws CommunicationException {
		if (stopped) {
			return;
		}
		running = false;
		throw new CommunicationException("No self-scan host at " + mainHost + ":" + mainPort);
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		stopped = true;
		running = false;
	}

	public IIfcPosEventsGroup getPosEventsGroup() {
		return events;
	}

	private final IIfcPosEventsGroup events = new IIfcPosEventsGroup() {

		private CommunicationException offline() {
			return new CommunicationException("Self-scan host not connected");
		}

		@Override
		public IfcAttendantStatusTextReturn attendantStatusText(IfcMessage text, List layoutText) throws CommunicationException {
			throw offline();
		}

		@Override
		public IfcCustomerStatusTextReturn customerStatusText(IfcMessage text) throws CommunicationException {
			throw offline();
		}

		@Override
		public IfcAttendantConfirmationRequestReturn attendantConfirmationRequest(IfcConfirmationDescriptor descriptor, String kioskId, boolean addresseeRequired)
				throws CommunicationException {
			throw offline();
		}

		@Override
		public IfcCustomerConfirmationRequestReturn customerConfirmationRequest(IfcConfirmationDescriptor descriptor, boolean addresseeRequired) throws CommunicationException {
			throw offline();
		}

		@Override
		public IfcAttendantInputRequestReturn attendantInputRequest(IfcInputDescriptor descriptor, String kioskId) throws CommunicationException {
			throw offline();
		}

		@Override
		public IfcCustomerInputRequestReturn customerInputRequest(IfcInputDescriptor descriptor) throws CommunicationException {
			throw offline();
		}
	};
}
