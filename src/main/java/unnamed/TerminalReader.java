package unnamed;

import java.util.logging.Level;

/**
 * Serial link worker of a {@link TerminalConnection4}, started by {@link TerminalConnector} once
 * the port is open: sends the queued outbox messages one by one, otherwise polls the terminal for
 * a packet, and hands every received message to the inbox that nextEvent() reads.
 * While the connection is paused it neither sends nor reads.
 */
class TerminalReader implements Runnable {

    private static final int IDLE_DELAY = 100;

    final TerminalConnection4 owner;

    private volatile boolean stopped = false;

    TerminalReader(TerminalConnection4 owner) {
        this.owner = owner;
    }

    public void run() {
        while (!stopped) {
            if (owner.paused) {
                StringUtils.sleep(IDLE_DELAY);
                continue;
            }
            try {
                if (!owner.outbox.isEmpty()) {
                    ProtocolMessage2 pm = (ProtocolMessage2) owner.outbox.removeFirst();
                    owner.sendPacket(pm);
                } else {
                    handle(owner.readPacket());
                }
            } catch (PacketException ex) {
                owner.log.log(Level.WARNING, "    Błąd wysyłania danych do terminala: " + ex.getMessage());
            } catch (RuntimeException ex) {
                // The port was closed by stop() or failed; the loop ends when stop() was asked.
                owner.log.log(Level.WARNING, "    Błąd komunikacji z terminalem: " + ex.getMessage());
                StringUtils.sleep(IDLE_DELAY);
            }
        }
    }

    /**
     * Queues one message received from the terminal; EMPTY (nothing read) is dropped.
     */
    void handle(ProtocolMessage2 pm) {
        if (pm == null || pm.getType() == TerminalCode.EMPTY) {
            return;
        }
        owner.lastActivity = System.currentTimeMillis();
        owner.logReceived(pm);
        owner.inbox.add(pm);
    }

    void stop() {
        stopped = true;
    }
}
