/*
 * Runs on its own thread for one server port and loops until stop clears the volatile running
 * flag. Each pass accepts a connection on the owner's server socket when none is open, reads a
 * packet through owner.readPacket and stores it for readResponse. Every exception, including the
 * accept timeout, is swallowed, and the loop tries again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.logging.Level;

//keeping one server listener for each opened server

class ServerListener implements Runnable {
	private volatile boolean running;
	private ServerId tcpServer;
	
	final ElavonTerminalConnection owner;
	
	public ServerListener(ElavonTerminalConnection owner, ServerId tcpServer) {
		this.owner = owner;
		this.running = true;
		this.tcpServer = tcpServer;
	}
	
	public void stop() {
		running = false;
	}
	
	@Override
	public void run() {
		while (running) {
			//accepts a connection on the owner's server socket when none is open,
			//parses the received packet and stores it in owner.response...
			
			if (tcpServer == ServerId.SERVER_5187) {
				try {
					if (this.owner.socket5187 == null) {
						this.owner.socket5187 = null;
						ElavonTerminalConnection.in5187 = null;
						ElavonTerminalConnection.out5187 = null;
						// The one-second accept timeout lets the loop recheck running instead of
						// waiting in accept indefinitely.
						this.owner.server5187.setSoTimeout(1000);
						this.owner.socket5187 = owner.server5187.accept();
						ElavonTerminalConnection.in5187 = new DataInputStream(this.owner.socket5187.getInputStream());
						ElavonTerminalConnection.out5187 = new DataOutputStream(this.owner.socket5187.getOutputStream());
					}
					TerminalResponse2 presponse = new TerminalResponse2();
					byte[] packet = owner.readPacket(PortId.PORT_5187);
					presponse.parse(packet);
					this.owner.response5187 = presponse;
					// Status 8448 is answered with one 1-byte int TLV of 0, and then the
					// connection is closed. Other statuses are only logged, and the connection
					// stays open for more packets.
					switch (presponse.getStatus()) {
						case 8448: {
							TlvElement tlvRequestResult = new TlvElement();
							tlvRequestResult.setIntValue(new byte[]{}, 1, 0 );
							this.owner.sendMessage(PortId.PORT_5187, TerminalResponse2.buildPacket("", tlvRequestResult));
							owner.closeServer(ServerId.SERVER_5187);
							break;
						}
						default:
							owner.logger.log(Level.WARNING, "" + presponse.getStatus());
					}
				} catch (Exception ignored) { }}
			
			if (tcpServer == ServerId.SERVER_5190) {
				try {
					// On 5190 a packet is read only right after accept; while socket5190 stays
					// set, passes do nothing until closeServer(SERVER_5190) clears it.
					if (this.owner.socket5190 == null) {
						this.owner.server5190.setSoTimeout(1000);
						this.owner.socket5190 = owner.server5190.accept();
						ElavonTerminalConnection.in5190 = new DataInputStream(this.owner.socket5190.getInputStream());
						ElavonTerminalConnection.out5190 = new DataOutputStream(this.owner.socket5190.getOutputStream());
						TerminalResponse2 presponse = new TerminalResponse2();
						byte[] packet = owner.readPacket(PortId.PORT_5190);
						presponse.parse(packet);
						this.owner.response5190 = presponse;
					}
				} catch (Exception ignored) { }
}}}}
