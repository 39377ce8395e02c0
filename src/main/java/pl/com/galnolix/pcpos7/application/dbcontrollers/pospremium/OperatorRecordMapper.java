/*
 * Converts one operator row read from the database into a fixed 25-slot operator record.
 * mapColumns declares the target layout, and transform fills those slots by reading source columns
 * by name from the incoming metadata, so slot numbers in both methods must stay in step. The three
 * constructor fields are shared by every transform call. converter builds identifiers, readOnly is
 * copied into each record, and connection serves two per-operator configuration lookups. Nulls in
 * most text columns become empty strings, and integer flag columns become Booleans.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.Role2;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;

class OperatorRecordMapper implements RowTransformer {
    
    /**
     * Turns integer keys into identifier values for OperatorId, PosId and ProfileId.
     */
    private UdrIdFactory converter = null;
    private boolean readOnly = false;
    /**
     * Used only for the Language and GUID configuration lookups in transform.
     */
    private DbConnection connection = null;

    public OperatorRecordMapper(UdrIdFactory converter, boolean readOnly, DbConnection connection) {
        this.converter = converter;
        this.readOnly = readOnly;
        this.connection = connection;
    }

    /**
     * Builds a fresh layout on every call and does not read the incoming metadata. Slot numbers
     * here are the array indexes transform writes, so adding a column means adding a slot there
     * and growing its array of 25.
     */
    @Override
    public Row mapColumns(Row oldMetadata) {
        Row metaData = DataUtils.newBuilder();
        
        metaData.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        metaData.putColumn("Identifier", new ColumnDescriptor4(1, DataType4.STRING));
        metaData.putColumn("Name", new ColumnDescriptor4(2, DataType4.STRING));
        metaData.putColumn("FamilyName", new ColumnDescriptor4(3, DataType4.STRING));
        metaData.putColumn("Description", new ColumnDescriptor4(4, DataType4.STRING));
        metaData.putColumn("EncodedPassword", new ColumnDescriptor4(5, DataType4.STRING));
        metaData.putColumn("RoleKey", new ColumnDescriptor4(6, DataType4.STRING));
        metaData.putColumn("IsDeleted", new ColumnDescriptor4(7, DataType4.BOOLEAN));
        metaData.putColumn("IsReadOnly", new ColumnDescriptor4(8, DataType4.BOOLEAN));
        metaData.putColumn("CashierNumber", new ColumnDescriptor4(9, DataType4.INTEGER));        
        metaData.putColumn("IdCardCode", new ColumnDescriptor4(10, DataType4.STRING));
        metaData.putColumn("IsOffline", new ColumnDescriptor4(11, DataType4.BOOLEAN));
        metaData.putColumn("PosId", new ColumnDescriptor4(12, DataType4.IDENTIFIER));
        metaData.putColumn("PrepaidUser", new ColumnDescriptor4(13, DataType4.STRING));
        metaData.putColumn("PrepaidPassword", new ColumnDescriptor4(14, DataType4.STRING));
        metaData.putColumn("Creation", new ColumnDescriptor4(15, DataType4.DATE));
        metaData.putColumn("LastUpdate", new ColumnDescriptor4(16, DataType4.DATE));
        metaData.putColumn("ExternalId", new ColumnDescriptor4(17, DataType4.STRING));
        metaData.putColumn("RoleName", new ColumnDescriptor4(18, DataType4.STRING));
        metaData.putColumn("ProfileId", new ColumnDescriptor4(19, DataType4.IDENTIFIER));        
        metaData.putColumn("OperatorLanguage", new ColumnDescriptor4(20, DataType4.STRING)); 
        metaData.putColumn("Guid", new ColumnDescriptor4(21, DataType4.STRING));
        
        metaData.putColumn("PrepaidUserNew", new ColumnDescriptor4(22, DataType4.STRING));
        metaData.putColumn("PrepaidPasswordNew", new ColumnDescriptor4(23, DataType4.STRING));
        
        metaData.putColumn("IsCarDriver", new ColumnDescriptor4(24, DataType4.BOOLEAN));

        return metaData;
    }

    /**
     * Only PrepaidUserNew, PrepaidPasswordNew and IsCarDriver are probed with hasColumn first. All
     * other source columns are read unconditionally, so the query feeding this mapper must supply
     * them.
     */
    @Override
    public Object[] transform(Row metaData, Object[] oldRecord) {
        Object[] newRecord = new Object[25];
        // Kept as a plain int because the same number is passed to both configuration lookups
        // below.
        int operatorId = DataUtils.toInt(oldRecord[metaData.getColumn("OPERATORID").getIndex()]);
        newRecord[0] = converter.intId(operatorId);
        newRecord[1] = oldRecord[metaData.getColumn("LOGINNAME").getIndex()];
        newRecord[2] = oldRecord[metaData.getColumn("FIRSTNAME").getIndex()];
        if (newRecord[2] == null) {
            newRecord[2] = "";
        }
        newRecord[3] = oldRecord[metaData.getColumn("FAMILYNAME").getIndex()];
        if (newRecord[3] == null) {
            newRecord[3] = "";
        }
        newRecord[4] = oldRecord[metaData.getColumn("DESCRIPTION").getIndex()];
        if (newRecord[4] == null) {
            newRecord[4] = "";
        }
        newRecord[5] = oldRecord[metaData.getColumn("PASSWORD").getIndex()];
        // A null TYPE gives the key and name of the none privilege. Otherwise the integer is
        // mapped to a role, so RoleKey (slot 6) and RoleName (slot 18) always come from the same
        // source.
        Object Type = oldRecord[metaData.getColumn("TYPE").getIndex()];
        if (Type == null) {
            newRecord[6] = pl.com.galnolix.pcpos7.application.main.PrivilegeController2.nonePrivilege.getKey();
            newRecord[18] = pl.com.galnolix.pcpos7.application.main.PrivilegeController2.nonePrivilege.getName();
        } else {
            //pobieranie roli
            Role2 role = pl.com.galnolix.pos72db.OperatorDao.getRoleType(((Integer) Type).intValue());
            newRecord[6] = role.getKey();
            newRecord[18] = role.getName();
        }
        // Cast without a null check, so a null NUMBER leaves CashierNumber null.
        newRecord[9] = (java.lang.Integer) oldRecord[metaData.getColumn("NUMBER").getIndex()];
        // The flag is inverted: ISACTIVE 1 gives IsDeleted false, and any other value, such as 0,
        // gives true. The value is unboxed, so it must not be null.
        newRecord[7] = ((Integer) oldRecord[metaData.getColumn("ISACTIVE").getIndex()]).intValue() == 1 ? new Boolean(false) : new Boolean(true);
        newRecord[8] = new Boolean(readOnly);

        Object cardCode = oldRecord[metaData.getColumn("IDCARDCODE").getIndex()];
        newRecord[10] = cardCode == null ? new String("") : (String) cardCode;

        // Any non-zero ISOFFLINE, not just 1, gives true; the unboxing again needs a non-null
        // value.
        newRecord[11] = ((Integer) oldRecord[metaData.getColumn("ISOFFLINE").getIndex()]).intValue() == 0 ? new Boolean(false) : new Boolean(true);
        // With no POSID, the record gets a new identifier from DataUtils.newIdentifier instead of
        // one derived from a key.
        newRecord[12] = oldRecord[metaData.getColumn("POSID").getIndex()] == null
                ? DataUtils.newIdentifier()
                : converter.intId(DataUtils.toInt(oldRecord[metaData.getColumn("POSID").getIndex()]));

        Object prepaidUser = oldRecord[metaData.getColumn("PrepaidUser").getIndex()];
        newRecord[13] = prepaidUser == null ? "" : (String) prepaidUser;

        Object prepaidPassword = oldRecord[metaData.getColumn("PrepaidPassword").getIndex()];
        newRecord[14] = prepaidPassword == null ? "" : (String) prepaidPassword;

        newRecord[15] = (Date) oldRecord[metaData.getColumn("CREATION").getIndex()];
        newRecord[16] = (Date) oldRecord[metaData.getColumn("LASTUPDATE").getIndex()];

        Object externalId = oldRecord[metaData.getColumn("ExternalId").getIndex()];
        newRecord[17] = externalId == null ? "" : (String) externalId;

        //Uprawnienia
        newRecord[19] = converter.intId(DataUtils.toInt(oldRecord[metaData.getColumn("profileId").getIndex()]));

        //dodatkowo parametry operatora
        try {
            newRecord[20] = pl.com.galnolix.pos72db.OperatorDao.loadOperatorConfig(connection, operatorId, "UserInterface", "Language", false);
            newRecord[21] = pl.com.galnolix.pos72db.OperatorDao.loadOperatorConfig(connection, operatorId, "Extension", "GUID", false);
        } catch (SqlParseException e) {
            // DataException nie jest deklarowany przez transform
            throw OperatorRecordMapper.<RuntimeException>sneakyThrow(new DataException(e.getMessage(), e));
        }

        // Defaults to an empty string, so the slot is filled even when the query lacks the column
        // or holds null there; the same holds for PrepaidPasswordNew below.
        newRecord[22] = "";
        if (metaData.hasColumn("PrepaidUserNew") && oldRecord[metaData.getColumn("PrepaidUserNew").getIndex()] != null) {
            newRecord[22] = (String) oldRecord[metaData.getColumn("PrepaidUserNew").getIndex()];
        }
        
        newRecord[23] = "";
        if (metaData.hasColumn("PrepaidPasswordNew") && oldRecord[metaData.getColumn("PrepaidPasswordNew").getIndex()] != null) {
            newRecord[23] = (String) oldRecord[metaData.getColumn("PrepaidPasswordNew").getIndex()];
        }

        // Unlike the two slots above, IsCarDriver has no default: with the column absent or null,
        // slot 24 stays null; otherwise 0 gives false and any other value true.
        if (metaData.hasColumn("IsCarDriver") && oldRecord[metaData.getColumn("IsCarDriver").getIndex()] != null) {
            newRecord[24] = ((Integer) oldRecord[metaData.getColumn("IsCarDriver").getIndex()]).intValue() == 0
                ? new Boolean(false) : new Boolean(true);
        }
        return newRecord;
    }

    /**
     * Lets the checked DataException leave transform, whose signature declares none. The caller
     * instantiates T as RuntimeException, so the compiler accepts the call without a throws
     * clause. At run time the cast is erased and the original exception is thrown unchanged. The
     * method never returns, so the throw before its call only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
