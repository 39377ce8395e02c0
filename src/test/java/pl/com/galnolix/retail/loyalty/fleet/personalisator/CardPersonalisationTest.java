package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import fleetserver.FleetServer;
import unnamed.CardErrorCode;
import unnamed.CardException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.FleetCardData;
import unnamed.LoggerFactory;

/**
 * The personaliser on the card reader and fleet server stand-ins: a new card gets its code, is
 * programmed with the data of a card the server lists and a PIN, and is read back by that PIN
 * (a wrong one refused with the tries left; after eight wrong ones the card refuses any PIN, with its
 * own text, in reading and in clearing); the server then lists the card no more.
 */
class CardPersonalisationTest {

    @TempDir
    File dir;

    @Test
    void aCardProgrammedWithAPinIsReadBackByIt() throws Exception {
        File card = new File(dir, "card.bin");
        Files.write(card.toPath(), new byte[0]);
        System.setProperty("cardreader.card", card.getPath());
        File cards = new File(dir, "cards.txt");
        Files.copy(Paths.get("stubs/fleetserver/cards.txt"), cards.toPath());
        HttpServer server = FleetServer.start(0, cards);
        try {
            File conf = new File(dir, "pcperso.conf");
            Files.write(conf.toPath(), ("Section: PCPerso\n\tCOM_Host: http://127.0.0.1:" + server.getAddress().getPort()
                    + "/\nEndSection: PCPerso\n").getBytes());
            ConfigStore5 config = ConfigFactory.createFileConfigAt(conf.getPath());
            PinCardPersonaliser session = new PinCardPersonaliser(ConfigFactory.createSectionAccessor(config, "PCPerso"),
                    ConfigFactory.createSectionAccessor(config, "MatrixPrinter"), LoggerFactory.createNullLogger(), dir, null);
            session.writeCardCredentials("FFFF", "9001000000000017");
            assertEquals("FL0001", session.getFleetItems("")[0].getCashBoxId());
            FleetCardData data = new FleetCardData();
            data.driverId = session.fetchFleetInfo("FL0001").getTransaction().getCarRegNo();
            session.personalizeCard("FFFF", "4711", data);
            session.updateFleetData("FL0001", session.readCardCode());

            CardException2 wrong = assertThrows(CardException2.class, () -> session.verifyPin("9911"));
            assertEquals(CardErrorCode.ce_07WrongPIN, wrong.getCode());
            assertEquals("WA12345", session.verifyPin("4711").driverId);
            for (int i = 1; i < 8; i++) {
                assertThrows(CardException2.class, () -> session.verifyPin("9911"));
            }
            assertEquals("Nieprawidłowy PIN. Pozostało prób: 0", assertThrows(CardException2.class, () -> session.verifyPin("9911")).getMessage());
            String blocked = "Karta zwróciła błąd nr 0x6983.\r\n\"Operacja niedozwolona - autoryzacja PIN jest zablokowana\"";
            assertEquals(blocked, assertThrows(CardException2.class, () -> session.verifyPin("4711")).getMessage());
            assertEquals(blocked, assertThrows(CardException2.class, () -> session.resetCardPin("4711")).getMessage());
            assertEquals("[FL0002, FL0003]", Arrays.toString(Arrays.stream(session.getFleetItems("")).map(c -> c.getCashBoxId()).toArray()));
        } finally {
            System.clearProperty("cardreader.card");
            server.stop(0);
        }
    }
}
