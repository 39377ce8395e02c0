package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.WorkMode;
import pl.com.galnolix.utilities.numbers.INumber;
import petrolserver.PetrolServer;

/**
 * The petrol edition's fuel sale: a fuelling held by dispenser 1 of the petrol server stand-in
 * reaches the sale screen's dispenser panel, whose dispenser key puts it on the receipt (its fuel's
 * barcode, litres and value), and paying the receipt frees the dispenser on the server.
 */
class PetrolFuelSaleTest {

    @TempDir
    File dir;

    @Test
    void fuelFromADispenserGoesOnTheReceiptAndThePaidReceiptFreesTheDispenser() throws Exception {
        PetrolServer server = PetrolServer.start(0, new File("stubs/petrolserver/station.txt"));
        IPetrolClientService service = null;
        try {
            server.fill(1, 1, new BigDecimal("20.5"));
            File conf = new File(dir, "pcpos7.conf");
            Files.write(conf.toPath(), ("Section: PetrolService\n\tServerIP: 127.0.0.1\n\tServerPortNumber: " + server.getPort()
                    + "\nEndSection: PetrolService\n").getBytes());
            SectionParams settings = ConfigFactory.createSectionAccessor(ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"), "PetrolService");
            service = pl.com.galnolix.petrol.client.PetrolClientFactory.create(WorkMode.ACTIVE, settings, LoggerFactory.createNullLogger());
            service.start2();
            PetrolService dialogs = (PetrolService) Proxy.newProxyInstance(PetrolService.class.getClassLoader(), new Class[] {PetrolService.class}, (p, m, a) -> {
                if (m.getName().startsWith("show")) {
                    throw new AssertionError(m.getName() + " " + a[1]);
                }
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
            PetrolClient panel = PetrolClientFactory.create(service, dialogs, LoggerFactory.createNullLogger(), settings, false, "1");
            List<Object[]> lines = new ArrayList<>();
            DispenserOperations receipt = (DispenserOperations) Proxy.newProxyInstance(DispenserOperations.class.getClassLoader(),
                    new Class[] {DispenserOperations.class}, (p, m, a) -> {
                        lines.add(a);
                        return m.getReturnType() == int.class ? Integer.valueOf(lines.size() - 1) : null;
                    });
            panel.cancelRequest(receipt);
            // the dispenser's key once the panel shows the fuelling (the state is read every second)
            for (int i = 0; i < 100 && lines.isEmpty(); i++) {
                Thread.sleep(100);
                panel.processKey(VirtualKeyRegistry.PETROL_DISPENSER_01, null);
            }
            assertEquals(1, lines.size());
            Object[] line = lines.get(0);
            assertEquals("5900000000011 20.50 133.05", line[3] + " " + ((INumber) line[4]).toStringFormatted("0.00") + " "
                    + ((INumber) line[5]).toStringFormatted("0.00"));
            // still held: the dispenser takes no other fuelling until the receipt is paid
            assertThrows(IllegalArgumentException.class, () -> server.fill(1, 1, BigDecimal.ONE));
            panel.addRequest(receipt);
            server.fill(1, 1, BigDecimal.ONE);
        } finally {
            if (service != null) {
                service.stop();
            }
            server.close();
            // the program's one dispenser panel (DispenserPanel2.getInstance) belongs to this test's server
            Pcm72TestDatabase.setStatic(DispenserPanel2.class, "instance", null);
        }
    }
}
