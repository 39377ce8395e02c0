package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import unnamed.FieldStruct;

/**
 * The sync point stored after a person type is imported is the record's LastUpdate, as for the
 * other tables, so a person type changed while the pass runs is read again by the next pass.
 */
class PersonTypeTableTest {

    @Test
    void revisionIsTheRecordsLastUpdate() throws Exception {
        PersonTypeTable table = new PersonTypeTable(null, null, null, null, "PersonTypeId", "LastUpdate", 100);
        FieldStruct record = new FieldStruct();
        record.setDate("LastUpdate", new Date(1_600_000_000_000L));
        assertEquals(1_600_000_000_000L, table.extractValue(record).toJavaDate().getTime());
    }
}
