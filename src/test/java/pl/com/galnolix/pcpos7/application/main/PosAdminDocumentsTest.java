package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DataSource5;
import unnamed.DocumentService5;
import unnamed.FilterSet;
import unnamed.ItemSelection;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PaymentForm5;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.RefreshableView;
import unnamed.ReportFilterStore;
import unnamed.SectionParams;
import unnamed.SelectionItem2;
import unnamed.ShiftRepository;
import unnamed.UdrIdFactoryProvider;

/**
 * The PosAdmin supervisor's till documents list (PosAdminDialogs.createDocumentsDialog) on a new
 * Premium database holding the receipts of two tills: its source lists the receipts of both, and
 * the "Stanowiska" filter set to one till narrows the list to that till's receipts.
 */
class PosAdminDocumentsTest {

    @TempDir
    File dir;

    @Test
    void documentsListShowsTheTillsReceiptsAndNarrowsToOneTill() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            // the program makes the database's structure when it opens it
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 2, 'KASA2', 1, 0);"
                        + "insert into Receipt (PosId, Type, ExtType, IsActive, OperatorId, DocNr, Creation, LastUpdate, TotalBrutto) values"
                        + " (1, 1, 0, 1, 1, 'PAR/1', now() - interval '3 minute', now(), 10.46), (1, 1, 0, 1, 1, 'PAR/2', now() - interval '2 minute', now(), 4.92),"
                        + " (2, 1, 0, 1, 1, 'PAR/3', now() - interval '1 minute', now(), 15.38)").split(";")) {
                    st.execute(row);
                }
            }
            // the supervision database as the start opens it (initSupervisionDatabase)
            Pcm72TestDatabase.setStatic("config", config);
            DocumentService5 admin = ShiftRepository.open("Database");
            // the list's filters as the dialog registers them, from its settings (none kept: today's documents)
            java.lang.reflect.Constructor<ReportFilterStore> store = ReportFilterStore.class.getDeclaredConstructor(SectionParams.class, unnamed.Logger2.class);
            store.setAccessible(true);
            ReportFilterStore fields = store.newInstance(ConfigFactory.createNamedSectionAccessor(config, "PosAdminDocumentList", "RecLi"),
                    LoggerFactory.createNullLogger());
            fields.registerSelection("type", "Dokumenty", new java.util.LinkedHashMap());
            fields.registerSelection("posid", "Stanowiska", new java.util.LinkedHashMap());
            DataSource5 receipts = admin.getFormatThree();
            receipts.setColumns(fields.getItems());
            String all = totals(receipts);
            // the "Stanowiska" filter set to the till of number 2, by the station key the dialog lists it under
            for (Object station : admin.getSession().getPositions(false)) {
                if (((PaymentForm5) station).getNumber() == 2) {
                    FilterSet only = new FilterSet(ItemSelection.ALMOST_NONE);
                    only.addName(((PaymentForm5) station).getPrinterId().toString());
                    fields.getItems()[2].setFilter(only);
                }
            }
            receipts.setColumns(fields.getItems());
            assertEquals("1:PAR/1:10.46 1:PAR/2:4.92 2:PAR/3:15.38 | 2:PAR/3:15.38", all + " | " + totals(receipts));
            admin.close();
        } finally {
            Pcm72TestDatabase.setStatic("config", null);
        }
    }

    /** The till, number and gross total of each receipt the source lists. */
    private static String totals(DataSource5 source) throws Exception {
        ArrayList<String> rows = new ArrayList<>();
        RefreshableView list = source.fetchData(null);
        while (list.isReady()) {
            rows.add(list.getModel().getInteger("PosId") + ":" + list.getModel().getString("DocNr") + ":"
                    + list.getModel().getBigDecimal("TotalBrutto").stripTrailingZeros().toPlainString());
        }
        return String.join(" ", rows);
    }
}
