package pl.com.galnolix.petrol.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * A mode change asked of a connection whose session was not started keeps the connection's own
 * error, not the generic no-connection one.
 */
class ChangeServerModeTaskTest {

    @Test
    void keepsTheSendError() {
        ServerConnection connection = new ServerConnection("127.0.0.1", 1, null);
        ChangeServerModeTask task = new ChangeServerModeTask(IPetrolClientService.PetrolServerMode.NIGHT, connection, null);

        task.run();

        assertNotNull(task.error);
        assertEquals("Zatrzymanie sesji połączenia z serwerem stacji paliw....", task.error.getMessage());
    }
}
