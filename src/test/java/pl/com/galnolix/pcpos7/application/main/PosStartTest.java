package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.Operator2;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueHolder2;

/**
 * The POS start on the PC Market database: the POS database opens from the config as the program
 * opens it (DbClassFile TPcmDbController), finds the register that POSName names and reads the
 * operators, and the operator's password lets it in while a wrong one does not.
 */
class PosStartTest {

    @Test
    void registerIsFoundAndOnlyTheOperatorsPasswordLogsIn(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            ConfigStore5 config = db.posConfig(dir, "");

            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            MainApplication.database = pos;
            try {
                pos.initialize();
                assertEquals(1, UdrIdFactoryProvider.create().getIntValue(pos.getStationId()));

                // The operators are read once the privileges exist, as at the start (initUserProfiles).
                new PrivilegeController2(pos.getCustomers(), null, false);
                pos.getCustomers().flush();
                Operator2 cashier = null;
                ValueHolder2 operators = pos.getCustomers().getHolder();
                operators.reset();
                while (operators.hasValue()) {
                    Operator2 operator = (Operator2) operators.getValue();
                    if (operator != null && "KASJER".equalsIgnoreCase(operator.getLogin().asString())) {
                        cashier = operator;
                    }
                }
                assertNotNull(cashier);
                assertTrue(cashier.checkPassword("1234"));
                assertFalse(cashier.checkPassword("4321"));
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        }
    }
}
