/*
 * Runs the petrol client's main method as a command line against a petrol server started on a free
 * port from a station description file, then reads the out file the client writes. run glues each
 * option to its value, adds the command, and decodes the out file as windows-1250. Two tests check
 * how the station's numbers are rendered and which density requests are refused. A third points
 * the client at a port where nothing listens.
 */
package pl.com.galnolix.petrol.pcmclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import petrolserver.PetrolServer;

/**
 * The client's two commands against the petrol server stand-in: the totals (-cmdTOT) written as
 * the data sections of the out file, and the density of a tank (-cmdPRGDENSITY) that the server
 * then reports; every run writes its RESULT line first.
 */
class TPcmPetrolClientTest {

    /**
     * Each test gets a fresh folder for station.txt and out.txt.
     */
    @TempDir
    File dir;

    private String run(int port, String... command) throws Exception {
        File out = new File(dir, "out.txt");
        // Each option carries its value with no separator, such as -hostPort followed directly by
        // the digits.
        String[] args = { "-hostIp127.0.0.1", "-hostPort" + port, "-oFile" + out.getPath() };
        // copyOf leaves the extra slots null. The arraycopy below fills them with the command
        // options.
        String[] all = Arrays.copyOf(args, args.length + command.length);
        System.arraycopy(command, 0, all, args.length, command.length);
        TPcmPetrolClient.main(all);
        // The out file is decoded as windows-1250, which lets Polish text such as Olej napędowy
        // compare as written.
        return new String(Files.readAllBytes(out.toPath()), "windows-1250");
    }

    private PetrolServer startServer() throws Exception {
        File station = new File(dir, "station.txt");
        Files.write(station.toPath(), Arrays.asList(
                "FUEL;1;5901234123457;Benzyna 95;6.49",
                "FUEL;2;5901234123464;Olej napędowy;6.79",
                "TANK;1;5901234123457;PB95;20000;745;1250;8421.5;12;35.2;11.4",
                "TANK;2;5901234123464;ON;30000;835;1830;15230.75;;;9.8",
                "DISPENSER;1;LIQUID",
                "DISPENSER;2;GAS",
                "HOSE;1;1;1;152340.125;912345.67",
                "HOSE;1;2;2;98231.5;667012.3",
                "HOSE;2;1;1;120001;780006.5",
                "TVT;1;0;0;1000;6800;2000;14100"), StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which the tests read back with getPort.
        return PetrolServer.start(0, station);
    }

    @Test
    void writesTheTotalsOfTheServersDispensersAndTanks() throws Exception {
        try (PetrolServer server = startServer()) {
            String text = run(server.getPort(), "-cmdTOT", "-clearSale");

            assertTrue(text.startsWith("RESULT;0;OK;Ok\r\n"), text);
            // Price 6.79 comes out as 679.
            assertTrue(text.contains("FUEL;5901234123464;Olej napędowy;679\r\n"), text);
            // From TANK 1, 8421.5 becomes 8421500 and 35.2 becomes 35200, which is times 1000,
            // while 11.4 becomes 1140. The tank code is padded to 01.
            assertTrue(text.contains("TANK;01;PB95;5901234123457;T;1250;T;8421500;F;0;T;12;T;35200;T;1140;T;745\r\n"), text);
            // Tank 2's two empty fields come out as F;0 pairs.
            assertTrue(text.contains("TANK;02;ON;5901234123464;T;1830;T;15230750;F;0;F;0;F;0;T;980;T;835\r\n"), text);
            // The TVT values are zero-padded to widths 4, 6, 4 and 6, so 6800 becomes 006800.
            assertTrue(text.contains("TVT;01;0000;000000;1000;006800;2000;014100\r\n"), text);
            assertTrue(text.contains("DISPENSER;02;GAS;1\r\n"), text);
            // HOSE 1;2;2 becomes dispenser 01, hose 01-2 and code 02. Its two values come out
            // times 1000 and in reverse order, 667012.3 first.
            assertTrue(text.contains("HOSE;01;01-2;02;T;667012300;T;98231500;T\r\n"), text);
            assertTrue(text.contains("HOSE;02;02-1;01;T;780006500;T;120001000;T\r\n"), text);
        }
    }

    @Test
    void programsTheDensityOfATankWithinTheAllowedRange() throws Exception {
        try (PetrolServer server = startServer()) {
            // All four runs go to the same server in order, so the last totals show the state left
            // by the accepted density.
            String refused = run(server.getPort(), "-cmdPRGDENSITY", "-tankCode02", "-density650");
            String unknownTank = run(server.getPort(), "-cmdPRGDENSITY", "-tankCode07", "-density800");
            String programmed = run(server.getPort(), "-cmdPRGDENSITY", "-tankCode02", "-density842");
            String totals = run(server.getPort(), "-cmdTOT");

            assertTrue(refused.startsWith("RESULT;3;COMMUNICATION;"), refused);
            assertTrue(unknownTank.startsWith("RESULT;3;COMMUNICATION;"), unknownTank);
            // An accepted density writes only the result line and an empty line.
            assertEquals("RESULT;0;OK;Ok\r\n\r\n", programmed);
            // Tank 2 now reports 842. The check below shows tank 1 still at 745.
            assertTrue(totals.contains("TANK;02;ON;5901234123464;T;1830;T;15230750;F;0;F;0;F;0;T;980;T;842\r\n"), totals);
            assertTrue(totals.contains(";T;745\r\n"), totals);
        }
    }

    @Test
    void writesTheCommunicationResultWhenNoServerAnswers() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port with nothing listening on it once
        // the probe is closed.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }

        // No command is given. The connection failure alone decides the result.
        String text = run(port);

        assertTrue(text.startsWith("RESULT;3;COMMUNICATION;"), text);
    }
}
