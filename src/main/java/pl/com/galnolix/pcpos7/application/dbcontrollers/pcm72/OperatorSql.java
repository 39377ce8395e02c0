/*
 * Builds SQL text and bind-parameter lists for operators stored in UZYTKOWNIK and their privilege
 * rows in UPRAWNIENIE, as static helpers with no shared state. The three read queries share one
 * select list: a LEFT OUTER JOIN to UPRAWNIENIE plus two Konfig subqueries keyed by Identyfikator,
 * so an operator with several privilege rows comes back once per row. Each save query goes with
 * its own parameter builder, because the SqlParam indices follow the order of the ? marks. The
 * identifier check and the deactivation queries are built as literal SQL, using quoted strings or
 * integer ids.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.RowTransformer;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.UdrIdFactory;

class OperatorSql {

    /**
     * Any non-zero Aktywny counts as active. Ordering by UzId keeps the joined rows of one
     * operator next to each other. PrepaidUser and PrepaidPwd are null where Konfig has no
     * matching entry.
     */
    public static String getActiveOperatorsQuery(String first, String second) {
        return "SELECT Uz.UzId,Uz.Identyfikator,Uz.Haslo,Uz.Nazwisko,Uz.Aktywny,Uz.NrKasjera,Uz.Rola,Uz.KodKasjera,"
                + "Up.Rodzaj,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa='PcPos7PrepaidUser' And K.ParNazwa=UZ.Identyfikator ) as PrepaidUser,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa ='PcPos7PrepaidPwd' And K.ParNazwa=UZ.Identyfikator ) as PrepaidPwd "
                + "FROM UZYTKOWNIK UZ "
                + "LEFT OUTER JOIN UPRAWNIENIE UP ON UZ.Uzid=UP.Uzid "
                + "WHERE UZ.AKTYWNY<>0"
                + " Order By Uz.UzId";
    }

    /**
     * Selects operators whose Aktywny is exactly 0, with the same columns as the active query.
     * There is no ORDER BY, so the database decides the row order.
     */
    public static String getInactiveOperatorsQuery(String first, String second) {
        return "SELECT Uz.UzId,Uz.Identyfikator,Uz.Haslo,Uz.Nazwisko,Uz.Aktywny,Uz.NrKasjera,Uz.Rola,Uz.KodKasjera,"
                + "Up.Rodzaj,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa ='PcPos7PrepaidUser' And K.ParNazwa=UZ.Identyfikator ) as PrepaidUser,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa ='PcPos7PrepaidPwd' And K.ParNazwa=UZ.Identyfikator ) as PrepaidPwd "
                + "FROM UZYTKOWNIK UZ "
                + "LEFT OUTER JOIN UPRAWNIENIE UP ON UZ.Uzid=UP.Uzid "
                + "WHERE UZ.AKTYWNY=0";
    }

    /**
     * The id is appended as a decimal literal, so 12 gives WHERE Uz.Uzid=12. operatorId must not
     * be null, or toString throws NullPointerException.
     */
    public static String getOperatorByIdQuery(Integer operatorId, String first, String id) {
        return "SELECT Uz.UzId,Uz.Identyfikator,Uz.Haslo,Uz.Nazwisko,Uz.Aktywny,Uz.NrKasjera,Uz.Rola,Uz.KodKasjera,"
                + "Up.Rodzaj,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa ='PcPos7PrepaidUser' And K.ParNazwa=UZ.Identyfikator ) as PrepaidUser,"
                + "(Select ParWartosc From Konfig K Where K.ParGrupa ='PcPos7PrepaidPwd' And K.ParNazwa=UZ.Identyfikator ) as PrepaidPwd "
                + "FROM UZYTKOWNIK UZ "
                + "LEFT OUTER JOIN UPRAWNIENIE UP ON UZ.Uzid=UP.Uzid "
                + "WHERE Uz.Uzid=" + operatorId.toString();
    }

    /**
     * Chooses INSERT when OperatorId is null and UPDATE otherwise, which is the same test
     * getSaveParams makes, so the six or seven parameters it builds line up with these ? marks.
     */
    public static String getSaveQuery(FieldAccessor d) {
        Value2 id = null;
        String st;
        try {
            id = d.getValue("OperatorId");
        } catch (DataException ex) {
            // If OperatorId cannot be read, the failure is only logged at INFO and the INSERT form
            // is returned, so the operator is treated as new.
            PcmDbController.getLogger().log(Level.INFO, "[TPcmOperator:saveObjectZapytanie] Błąd odczytu operatora", ex);
            return "INSERT INTO UZYTKOWNIK(Identyfikator,Haslo,Nazwisko,Aktywny,NrKasjera,Rola,KodKasjera)VALUES(?,?,?,?,?,NULL,?)";
        }

        if (id.isNull()) {
            // Rola is written as a literal NULL, leaving six ? marks: Identyfikator, Haslo,
            // Nazwisko, Aktywny, NrKasjera and KodKasjera.
            st = "INSERT INTO UZYTKOWNIK(Identyfikator,Haslo,Nazwisko,Aktywny,NrKasjera,Rola,KodKasjera)VALUES(?,?,?,?,?,NULL,?)";
        } else {
            // Rola is left unchanged on update, and the seventh ? is the UzId of the row to
            // change.
            st = "UPDATE UZYTKOWNIK "
                    + "SET "
                    + "Identyfikator=? ,"
                    + "Haslo=? ,"
                    + "Nazwisko=? ,"
                    + "Aktywny=?,"
                    + "NrKasjera=?,"
                    + "KodKasjera=? "
                    + "WHERE UzId=?";
        }
        return st;
    }

    /**
     * false gives an INSERT that supplies Uzid itself as the first of seven parameters, while true
     * gives the same UPDATE as getSaveQuery. bool is unboxed, so a null value throws
     * NullPointerException.
     */
    public static String getSaveWithIdQuery(Boolean bool) {
        String st;
        if (!bool) {
            st = "INSERT INTO UZYTKOWNIK(Uzid,Identyfikator,Haslo,Nazwisko,Aktywny,NrKasjera,Rola,KodKasjera)VALUES(?,?,?,?,?,?,NULL,?)";
        } else {
            st = "UPDATE UZYTKOWNIK "
                    + "SET "
                    + "Identyfikator=? ,"
                    + "Haslo=? ,"
                    + "Nazwisko=? ,"
                    + "Aktywny=?,"
                    + "NrKasjera=?,"
                    + "KodKasjera=? "
                    + "WHERE UzId=?";
        }
        return st;
    }

    /**
     * Returns SqlParam entries numbered to match getSaveQuery. A DataException from any read
     * becomes a DetailedException, and no list is returned.
     */
    public static ArrayList getSaveParams(FieldAccessor d, UdrIdFactory resolver) throws DetailedException {
        Value2 id = null;
        String first_name = "";
        String password = "";
        String last_name = "";
        Integer status = 1;
        Integer chief_number = 0;
        String card_code = "";

        ArrayList ls = new ArrayList();

        try {
            id = d.getValue("OperatorId");
            first_name = d.getString("Identifier");
            password = d.getString("EncodedPassword");
            last_name = d.getString("FamilyName");
            // Aktywny is the inverse of IsDeleted: true stores 0, and false stores 1.
            status = (d.getBoolean("IsDeleted").booleanValue()) ? 0 : 1;

            // CashierNumber and IdCardCode are read only when hasField is true; otherwise they keep
            // the defaults 0 and "".
            if (d.hasField("CashierNumber")) {
                chief_number = d.getInteger("CashierNumber");
            }

            if (d.hasField("IdCardCode")) {
                card_code = d.getString("IdCardCode");
            }

            if (id.isNull()) {
                ls.add(new SqlParam(FieldType.STRING, first_name, 1));
                ls.add(new SqlParam(FieldType.STRING, password, 2));
                ls.add(new SqlParam(FieldType.STRING, last_name, 3));
                ls.add(new SqlParam(FieldType.INTEGER, status, 4));
                ls.add(new SqlParam(FieldType.INTEGER, chief_number, 5));
                ls.add(new SqlParam(FieldType.STRING, card_code, 6));
            } else {
                ls.add(new SqlParam(FieldType.STRING, first_name, 1));
                ls.add(new SqlParam(FieldType.STRING, password, 2));
                ls.add(new SqlParam(FieldType.STRING, last_name, 3));
                ls.add(new SqlParam(FieldType.INTEGER, status, 4));
                ls.add(new SqlParam(FieldType.INTEGER, chief_number, 5));
                ls.add(new SqlParam(FieldType.STRING, card_code, 6));
                // For UPDATE the id goes last, into the WHERE UzId=? slot. It is converted by the
                // resolver and bound as a decimal string, so an id that resolves to 42 binds "42".
                ls.add(new SqlParam(FieldType.STRING, new Integer(resolver.getIntValue(id)).toString(), 7));
            }
        } catch (DataException ex) {
            throw new DetailedException("[TPcmOperator:saveObjectLista] Błąd odczytu wartości operatora", ex);
        }
        return ls;
    }

    /**
     * Uses the same field reads and defaults as getSaveParams, but the statement shape comes from
     * bool, as in getSaveWithIdQuery, and the id is bound as an INTEGER in both shapes.
     */
    public static ArrayList getSaveWithIdParams(FieldAccessor d, Boolean bool, UdrIdFactory resolver) throws DetailedException {
        Value2 id = null;
        String first_name = "";
        String password = "";
        String last_name = "";
        Integer status = 1;
        Integer chief_number = 0;
        String card_code = "";

        ArrayList ls = new ArrayList();

        try {
            id = d.getValue("OperatorId");
            first_name = d.getString("Identifier");
            password = d.getString("EncodedPassword");
            last_name = d.getString("FamilyName");
            status = (d.getBoolean("IsDeleted").booleanValue()) ? 0 : 1;

            if (d.hasField("CashierNumber")) {
                chief_number = d.getInteger("CashierNumber");
            }

            if (d.hasField("IdCardCode")) {
                card_code = d.getString("IdCardCode");
            }

            if (!bool) {
                // The INSERT column list puts Uzid first, so the id takes index 1 and every field
                // shifts up to indices 2 to 7.
                ls.add(new SqlParam(FieldType.INTEGER, new Integer(resolver.getIntValue(id)), 1));
                ls.add(new SqlParam(FieldType.STRING, first_name, 2));
                ls.add(new SqlParam(FieldType.STRING, password, 3));
                ls.add(new SqlParam(FieldType.STRING, last_name, 4));
                ls.add(new SqlParam(FieldType.INTEGER, status, 5));
                ls.add(new SqlParam(FieldType.INTEGER, chief_number, 6));
                ls.add(new SqlParam(FieldType.STRING, card_code, 7));
            } else {
                ls.add(new SqlParam(FieldType.STRING, first_name, 1));
                ls.add(new SqlParam(FieldType.STRING, password, 2));
                ls.add(new SqlParam(FieldType.STRING, last_name, 3));
                ls.add(new SqlParam(FieldType.INTEGER, status, 4));
                ls.add(new SqlParam(FieldType.INTEGER, chief_number, 5));
                ls.add(new SqlParam(FieldType.STRING, card_code, 6));
                ls.add(new SqlParam(FieldType.INTEGER, new Integer(resolver.getIntValue(id)), 7));
            }
        } catch (DataException ex) {
            throw new DetailedException("[TPcmOperator:saveObjectListaWithId] Błąd odczytu wartości operatora", ex);
        }
        return ls;
    }

    /**
     * Sets Aktywny to 0 and empties KodKasjera. An empty code no longer matches the card-code test
     * in getCheckIdentQuery, which is only added for a non-empty code.
     */
    public static String getDeactivateQuery(Integer operatorId) {
        return "Update UZYTKOWNIK Set Aktywny=0, KodKasjera='' Where UzId=" + operatorId.toString();
    }

    /**
     * Parameter 1 is UzId and parameter 2 is Rodzaj; the lists from getPrivilegeParams hold only
     * parameter 2.
     */
    public static String getInsertPrivilegeQuery() {
        return "INSERT INTO UPRAWNIENIE(UzId,Rodzaj) VALUES(?,?)";
    }

    /**
     * Returns one inner list for each UPRAWNIENIE row to insert. RoleKey is compared
     * case-insensitively with each privilege key in turn: service gives Rodzaj 57, 58 and 59;
     * manager gives 57 and 59; supervisor gives 57 and 58; cashier gives 57; any other key gives
     * an empty list. A DataException is only logged, and the list built so far is returned.
     */
    public static ArrayList getPrivilegeParams(FieldAccessor d) throws DetailedException {
        String role = "";

        // each entry holds the Rodzaj parameter of one UPRAWNIENIE row
        ArrayList data = null;
        ArrayList ls = new ArrayList();
        try {
            role = d.getString("RoleKey");
            if (role.equalsIgnoreCase(PrivilegeController2.servicePrivilege.getKey())) {
                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(57), 2));
                ls.add(data);

                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(58), 2));
                ls.add(data);

                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(59), 2));
                ls.add(data);
            } else if (role.equalsIgnoreCase(PrivilegeController2.managerPrivilege.getKey())) {
                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(57), 2));
                ls.add(data);

                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(59), 2));
                ls.add(data);
            } else if (role.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(57), 2));
                ls.add(data);

                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(58), 2));
                ls.add(data);
            } else if (role.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())) {
                data = new ArrayList();
                data.add(new SqlParam(FieldType.INTEGER, new Integer(57), 2));
                ls.add(data);
            }
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmOperator:saveUprLista] Błąd odczytu danych do zapisu", ex);
        }
        return ls;
    }

    /**
     * Builds a query that returns the UzId of any operator already using this Identyfikator or,
     * when a trimmed IdCardCode is non-empty, this KodKasjera. For an existing operator its own
     * UzId is excluded, so saving unchanged values finds no clash. Read failures are logged and
     * then rethrown as DetailedException.
     */
    public static String getCheckIdentQuery(FieldAccessor d, UdrIdFactory resolver) throws DetailedException {
        Value2 id = null;
        String identifier = "";
        String cardcode = "";
        String s = "";

        try {
            id = d.getValue("OperatorId");
            identifier = d.getString("Identifier");
            if (d.hasField("IdCardCode")) {
                // Because of the trim, a code made only of spaces counts as empty and is not
                // checked.
                cardcode = d.getString("IdCardCode").trim();
            }

            if (id.isNull()) {
                if (cardcode.length() > 0) {
                    // Example: identifier ab and card code 77 give Select UzId from Uzytkownik
                    // Where Identyfikator='ab' or KodKasjera='77'.
                    s = String.format("%s'%s'%s'%s'",
                            "Select UzId from Uzytkownik Where Identyfikator=",
                            escapeQuotes(identifier),
                            " or KodKasjera=",
                            escapeQuotes(cardcode));
                } else {
                    s = String.format("%s'%s'",
                            "Select UzId from Uzytkownik Where Identyfikator=",
                            escapeQuotes(identifier));
                }
            } else {
                if (cardcode.length() > 0) {
                    // The parentheses make And UzId<> apply to both alternatives. Without them the
                    // exclusion would bind only to the KodKasjera test, and the operator would
                    // match its own Identyfikator.
                    s = String.format("%s'%s'%s'%s'%s%s",
                            "Select UzId from Uzytkownik Where (Identyfikator=",
                            escapeQuotes(identifier),
                            " or KodKasjera=",
                            escapeQuotes(cardcode),
                            ") And UzId<>",
                            new Integer(resolver.getIntValue(id)).toString()
                    );
                } else {
                    s = String.format("%s'%s'%s%s",
                            "Select UzId from Uzytkownik Where Identyfikator=",
                            escapeQuotes(identifier),
                            " And UzId<>",
                            new Integer(resolver.getIntValue(id)).toString());
                }
            }

        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmOperator:checkOperatorIdent] Błąd odczytu operatora", ex);
            throw new DetailedException("[TPcmOperator:checkOperatorIdent] Błąd odczytu operatora", ex);
        }
        return s;
    }

    // doubles single quotes so the value cannot leave its SQL string literal
    private static String escapeQuotes(String value) {
        // Example: a'b becomes a''b. A null value stays null, and String.format then writes the
        // text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the error text for a clash of identifier or card code. If Identifier cannot be read,
     * the failure is logged and an empty identifier is used, so no exception escapes.
     */
    public static String getCheckIdentMessage(FieldAccessor d) {
        String identifier = "";
        try {
            identifier = d.getString("Identifier");
        } catch (DataException ex) {
            PcmDbController.getLogger().log(Level.INFO, "[TPcmOperator:checkOperatorIdentMessage] Błąd odczytu identyfikatora", ex);
        }

        return String.format("%s%s%s",
                "W bazie istnieje już operator o identyfikatorze: ",
                identifier,
                " lub podany kod karty nie jest unikalny");
    }

    public static String getExistsQuery() {
        return "Select UzId from Uzytkownik Where UzId=?";
    }

    /**
     * Deactivates the listed operators, or with bool true every operator that is not listed. The
     * list starts with 0 so the parentheses are never empty. Ids 3 and 5 give UPDATE UZYTKOWNIK
     * SET AKTYWNY=0 WHERE UZID IN (0,3,5), and an empty list gives IN (0). Each item must be a
     * Value2 that the resolver can convert to an int.
     */
    public static String getDeactivateListQuery(ValueList3 List, Boolean bool, UdrIdFactory resolver) throws DataException {
        Value2 id = null;
        String tmp = "(0";
        for (int i = 0; i < List.size(); i++) {
            id = (Value2) List.getItem(i);
            tmp += ",";
            tmp += new Integer(resolver.getIntValue(id)).toString();
        }
        tmp += ")";
        return String.format("%s%s%s",
                "UPDATE UZYTKOWNIK SET AKTYWNY=0 WHERE UZID ",
                (bool) ? "NOT IN " : "IN ",
                tmp);
    }

    /**
     * Returns true exactly when readStructOrNull yields a row with Rodzaj 60 for this UzId, which
     * is bound through intParamList with the given resolver. A null result means false.
     */
    static boolean hasPrivilege60(DbConnection aConnection, Value2 id, UdrIdFactory resolver) throws SqlParseException, DataException {
        String select = "select uzid from Uprawnienie where Rodzaj=60 and UzId=?";
        FieldAccessor d = DbFactory.readStructOrNull(aConnection, select,
                DbFactory.intParamList(id, resolver),
                (RowTransformer) null,
                false);

        boolean exist = false;

        if (d != null) {
            exist = true;
        }

        return exist;
    }

    static FieldAccessor findByIdentifier(String identifier, DbConnection aConnection, boolean bool) throws SqlParseException, DataException {
        // The select list names the five columns that OperatorListMapper reads, and the identifier
        // is bound as a parameter rather than written into the SQL text.
        String sql = "SELECT UzId,Identyfikator,Nazwisko,Aktywny,NrKasjera from uzytkownik where Identyfikator=?";
        return DbFactory.readStructOrNull(aConnection, sql, DbFactory.stringParamList(identifier), new OperatorListMapper(), bool);
    }
}
