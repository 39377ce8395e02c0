package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.WorkMode;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import petrolserver.PetrolServer;

/**
 * "Ceny na dystryb.": the dispenser panel lists the petrol server's fuels by name and barcode with
 * their prices, and programming a changed price sends it for the fuel's barcode, so the server then
 * sells the fuel at it.
 */
class PetrolPriceProgrammingTest {

    @TempDir
    File dir;

    @Test
    void aChangedFuelPriceIsProgrammedOnTheServer() throws Exception {
        PetrolServer server = PetrolServer.start(0, new File("stubs/petrolserver/station.txt"));
        IPetrolClientService service = null;
        try {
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
            DispenserItem[] items = panel.getDispenserItems();
            assertEquals("Olej napędowy 5900000000028 6.79", items[1].getName() + " " + items[1].getCode() + " "
                    + items[1].getInitialAmount().toStringFormatted("0.00"));
            items[1].setAmount(TNumbersFactory.createNumber("7.00"));
            panel.updateItems(items, false);
            IFuel diesel = service.getFuels()[1];
            assertEquals("5900000000028 7.00", diesel.getBarcode() + " " + diesel.getPrice().toStringFormatted("0.00"));
            // the next fuelling of diesel (dispenser 1, hose 2) is charged at the programmed price
            String fuelling = server.fill(1, 2, new java.math.BigDecimal("10"));
            assertEquals("= 70.00", fuelling.substring(fuelling.lastIndexOf('=')));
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
