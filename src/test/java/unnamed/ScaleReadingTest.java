/*
 * Tests weight reading on the Elzab Prima scale that the factory builds from the
 * "ElectronicScales" settings, with a background thread on a local server socket playing the
 * scale. Each test makes its own socket, queues the frames the scale sends, and checks either the
 * weight returned or the category of the ScaleException thrown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.serialport.SerialPortFactory;

/**
 * Weighing on the Elzab Prima scale as the POS sets it up (the "ElectronicScales" section of the
 * settings), the scale being played by this test behind a socket port: an 11-byte frame ESC,
 * status, sign, six weight characters, CR LF.
 */
class ScaleReadingTest {

    /**
     * Accepts one connection on a daemon thread and writes the frames in order, then builds the
     * device. ISO-8859-1 keeps one byte per character, so ESC stays the single byte 0x1B.
     */
    private static ScaleDevice scaleAnswering(ServerSocket scale, String... frames) throws Exception {
        Thread device = new Thread(() -> {
            try (Socket s = scale.accept()) {
                OutputStream out = s.getOutputStream();
                for (String frame : frames) {
                    out.write(frame.getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
                // Delays closing the socket so the device can read the frames before the
                // connection ends.
                Thread.sleep(300);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device.setDaemon(true);
        device.start();
        ConfigStore5 settings = ConfigFactory.createMapConfig();
        // The socket port's connect string is the host and port joined by a semicolon.
        settings.setString("ElectronicScales", "ElzabPrima_ConnectString", "127.0.0.1;" + scale.getLocalPort());
        return ScaleFactory.createElzabPrimaScale(ConfigFactory.createSectionAccessor(settings, "ElectronicScales"),
                SerialPortFactory.createSocketPort(), false);
    }

    @Test
    void stableFrameGivesTheWeightAndBrokenFramesAreSkipped() throws Exception {
        // Port 0 lets the system pick a free port, which the helper reads back with getLocalPort.
        try (ServerSocket scale = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Eleven 'x' bytes are the length of a frame but have no ESC, so the test expects this
            // frame to be skipped and the stable frame after it to be read.
            ScaleDevice device = scaleAnswering(scale, "xxxxxxxxxxx", "\033S 01.250\r\n");
            try {
                // compareTo compares by value, so the frame's "01.250" matches 1.25.
                assertEquals(0, device.readWeight().compareTo(pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber("1.25")));
            } finally {
                device.close();
            }
        }
    }

    @Test
    void unstableOrEmptyScaleIsReportedByItsKind() throws Exception {
        // Each case needs its own server socket because the helper accepts only one connection.
        try (ServerSocket scale = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Status 'U' with a nonzero weight must give MEASUREMENT_NOT_FINISHED instead of a
            // weight.
            ScaleDevice device = scaleAnswering(scale, "\033U 01.250\r\n");
            ScaleException unstable = assertThrows(ScaleException.class, device::readWeight);
            assertEquals(ScaleErrorType.MEASUREMENT_NOT_FINISHED, unstable.getCategory());
            device.close();
        }
        try (ServerSocket scale = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // A stable frame whose weight is all zeros must give SCALE_IS_EMPTY.
            ScaleDevice device = scaleAnswering(scale, "\033S 00.000\r\n");
            ScaleException empty = assertThrows(ScaleException.class, device::readWeight);
            assertEquals(ScaleErrorType.SCALE_IS_EMPTY, empty.getCategory());
            device.close();
        }
    }
}
