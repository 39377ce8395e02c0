package pl.com.galnolix.serialport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * The serial port served over TCP/IP: the device connects to the port some time after it is
 * opened, and what is written then reaches it.
 */
class TSerialPortTCPIPServerTest {

    @Test
    void aClientConnectingAfterTheFirstAcceptTimeoutIsServed() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        ISerialPort serial = SerialPortFactory.createSocketServerPort();
        serial.open(String.valueOf(port), null, null, null, null);
        try {
            // the accept waits one second at a time; the device comes later than that
            Thread.sleep(2500);
            try (Socket device = new Socket("localhost", port)) {
                device.setSoTimeout(5000);
                long due = System.currentTimeMillis() + 5000;
                while (!serial.isOpen() && System.currentTimeMillis() < due) {
                    Thread.sleep(20);
                }
                assertTrue(serial.isOpen());
                serial.writeByte((byte) 'A', true);
                serial.writeByte((byte) 'B', true);
                InputStream in = device.getInputStream();
                assertEquals('A', in.read());
                assertEquals('B', in.read());
            }
        } finally {
            serial.close();
        }
        assertFalse(serial.isOpen());
    }
}
