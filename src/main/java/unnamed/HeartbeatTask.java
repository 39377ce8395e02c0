/*
 * Runs a loop until stop is called: it sends a Heartbeat message through the engine, records when
 * it was sent, and then sleeps for the engine's heartbeat interval.
 */
package unnamed;

import java.util.logging.Level;

class HeartbeatTask implements Runnable
{
	final PosNcrEngine transaction;
	/**
	 * Volatile, so a stop call from another thread ends the loop at the next check.
	 */
	private volatile boolean running;

	public HeartbeatTask(PosNcrEngine transaction)
	{
		this.transaction = transaction;
		running = true;
	}

	public void stop()
	{
		running = false;
	}

	@Override
	public void run()
	{
		while (running) {
			int diff = (int) (this.transaction.lastHeartbeatTime.getTime() - this.transaction.lastSentTime.getTime());
			// A heartbeat time older than the last send time is logged at SEVERE level, and the
			// loop still sends the next message.
			if (diff < 0) {
				this.transaction.log.log(Level.SEVERE, "Zerwane połaczenie z SSCO");
			}
			PosXmlMessage message = new PosXmlMessage();
			message.startMessage(PosEventType.Heartbeat);
			message.addField("Time", "string", this.transaction.currentTimestamp());
			message.addField("Response", "int", "0");
			this.transaction.sendMessage(message);
			this.transaction.lastSentTime = DateFactory.now().toJavaDate();
			StringUtils.sleep(this.transaction.heartbeatInterval);
		}
	}

}
