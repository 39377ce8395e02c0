/*
 * Periodic job that drains the offline packet buffer. Each tick loads every queued packet, sends
 * it through the PacketSender with the offline flag set, and removes it from the buffer only after
 * the send returns normally. A failed send is routed by its ExportErrorKind: retry keeps the
 * packet for a later tick up to maxRetries, fail moves it to the error store, and abort ends the
 * tick.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

public class BufferControlThread extends PollingTask {
	private final TransactionBuffer2 queue;
	private final Logger2 log;
	private final  PacketSender sender;
	private final int maxRetries;
	public BufferControlThread(int interval, int maxRetries, TransactionBuffer2 queue, PacketSender sender, Logger2 log) {
		super(interval);
		this.queue = queue;
		this.log = log;
		this.sender = sender;
		this.maxRetries = maxRetries;
		this.log.log(Level.INFO, "Start wątku kontroli bufora");
	}

	@Override
	protected void onTick() {
		try {
			List<QueuedPacket> input = queue.loadAll();
			if (input.size() > 0) {
				String msg = String.format("Do wysłania %d pakietów OFFLINE", input.size());
				log.log(Level.INFO, msg);
			}
			for (QueuedPacket p : input) {
				try {
					// Attempts counts earlier tries, so the log shows the 1-based number of this
					// try.
					String msg = String.format("  - wysyłam %s (próba %d)...", p.getName(), +p.getAttempts() + 1);
					log.log(Level.INFO, msg);
					sender.send(p, true);
					queue.remove(p);
				} catch (ExportException ee) {
					switch (ee.getErrorKind()) {
						case ueRetry:
							log.log(Level.INFO, "  - błąd typu RETRY, spróbuję wysłać ten pakiet następnym razem");
							// Attempts is checked before markAttempt. With maxRetries 3, a packet
							// failing at counts 0, 1 and 2 is saved back, and at count 3 it goes
							// to errors, so it is sent at most four times.
							if (p.getAttempts() < maxRetries) {
								p.markAttempt();
								queue.save(p);
								break;
							} else {
								log.log(Level.INFO, "  - osiągnięto max. ilość retransmisji, odrzucam pakiet do kosza");
								p.markAttempt();
								queue.moveToErrors(p);
								break;
							}
						case ueFail:
							log.log(Level.INFO, "  - błąd typu FAIL, odrzucam pakiet do kosza");
							p.markAttempt();
							queue.moveToErrors(p);
							break;
						case ueAbort:
							log.log(Level.INFO, "  - błąd typu ABORT");
							// Leaves the current packet and all later ones in the buffer for the
							// next tick.
							return;
						default:
							break;
					}
				}
			}
		} catch (Throwable bfe) {
			// Any other failure, such as a runtime exception from send or a buffer error, ends the
			// whole tick and leaves the remaining packets where they are.
			log.log(Level.SEVERE, "Poważny błąd podczas eksportu pakietów", bfe);
		}
	}
	@Override
	public synchronized void requestStop() {
		super.requestStop();
		log.log(Level.INFO, "Zlecono koniec pracy wątku kontroli bufora");
	}
}
