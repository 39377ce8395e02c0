/*
 * Reads and writes rows of the konfig table, where each setting is keyed by a group (ParGrupa) and
 * a name (ParNazwa) and holds a text value (ParWartosc). Private methods return the SQL strings,
 * and package-level methods open iterators through DbFactory or SqlDbQueries, read the rows and
 * close what they opened. Document header texts are stored one line per row, in a group whose name
 * textKeyName derives from a CustomerTextKey. Each row name is Tekst plus a three-digit
 * zero-padded index. getDocumentTexts and writeDocumentTexts map a document type to that key and
 * delegate to readTextsByKind and writeTextsByKind.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;

class ConfigQueries {

	// @formatter:off  - wylacz formater aby zapakowac zapytania na PC Market     
        private static String selectPaymentForms() {

                // Returns every row of the PosPaymentForm group and binds no parameters; both the
                // lookup by id and the full listing use it.
                return "SELECT ParNazwa,ParWartosc FROM konfig where pargrupa='PosPaymentForm'";
        }

        private static String selectDefaultPaymentForms() {

                // Same group, narrowed by LIKE to rows whose value begins with the characters 10;
                // readDefaultPaymentFormName takes only the first of them.
                return "SELECT ParNazwa,ParWartosc FROM konfig where pargrupa='PosPaymentForm' and parwartosc like '10%'";
        }

        private static String selectTextsByGroup() {

                // The single positional parameter is the group name from textKeyName. Ordering by
                // ParNazwa returns lines in index order because the names are zero-padded, so
                // Tekst002 sorts before Tekst010.
                return "SELECT ParNazwa, ParWartosc FROM konfig"
                + " where pargrupa=?" + " order by ParNazwa";
        }

        private static String insertConfig() {

                // Positional parameters 1 to 3 are group, name and value, in the order
                // writeTextsByKind adds them.
                return "insert into konfig (Pargrupa,ParNazwa,ParWartosc) Values(?,?,?) ";
        }

        private static String deleteConfig() {

                // Matches on the group and name pair; parameter 1 is the group and parameter 2 the
                // name.
                return "delete from Konfig where ParGrupa = ? and ParNazwa = ?";
        }

        /**
         * Scans the payment-form rows and returns the first whose id column, parsed as an int,
         * equals aPosFormTyp by value. It returns null when no row matches or when aPosFormTyp is
         * null, since equals on a null argument gives false.
         */
        static FieldAccessor findPaymentFormById(Integer aPosFormTyp, DbConnection aConnection, boolean aDetached) throws SqlParseException, DataException {

                RefreshableView reader = DbFactory.readIterator(aConnection, selectPaymentForms(), DbFactory.newParamList(), new OperatorRowMapper(), false);
                while (reader.next()) {

                        FieldAccessor curr = reader.getModel();
                        // The id column arrives as a string and is parsed, so a non-numeric value
                        // makes parseInt throw NumberFormatException.
                        Integer fieldVal = Integer.valueOf(Integer.parseInt(curr.getString("id")));
                        // porownanie wartosci, nie referencji
                        if (fieldVal.equals(aPosFormTyp)) {
                                // The loop is left early here, so the reader must be closed before
                                // returning the match.
                                reader.close();
                                return curr;
                        }
                }
                reader.close();
                // Reached only after every row has been checked, for example with forms 1, 2 and 3
                // and aPosFormTyp 7.
                return null;
        }

        //
        // teraz wlasciwe implementacje metod, ktore lacza sie z baza danych
        //
        static String readConfigValue(DbConnection aConnection, String aParGrupa, String aParNazwa, boolean aDetRaport) throws SqlParseException {

                // The named parameters :dParGrupa and :dParNazwa are bound by the names given to
                // paramString below, not by position.
                String sql = "select ParWartosc from Konfig where ParGrupa=:dParGrupa and ParNazwa=:dParNazwa";
                // The result is the empty string, not null, when no row matches the group and name
                // pair.
                String result = "";
                // przygotuj dane wejsciowe
                ArrayList paramList = SqlDbQueries.newParamList();
                paramList.add(SqlDbQueries.paramString("dParGrupa", aParGrupa));
                paramList.add(SqlDbQueries.paramString("dParNazwa", aParNazwa));
                // readStructOrNull gives null when the query returns no row, and in that case
                // result stays empty.
                FieldAccessor struct = SqlDbQueries.readStructOrNull(aConnection, sql, paramList, (RowTransformer) null, aDetRaport);
                if (struct != null) {
                        try {
                                result = struct.getString("ParWartosc");
                        } catch (DataException ex) {
                                // A missing column is rethrown as SqlParseException, so callers
                                // handle the single checked exception this method declares.
                                throw new SqlParseException(ex.getMessage(), ex);
                        }
                }
                return result;
        }

        /**
         * Returns the iterator still open, so the caller must close it after reading the rows.
         */
        static RefreshableView loadPaymentForms(DbConnection aConnection, boolean aDetRaport) throws SqlParseException {

                // wywolaj czytanie bez argumentow
                return DbFactory.readIterator(aConnection, selectPaymentForms(), DbFactory.newParamList(), new ConfigValueMapper(), false);
        }

        /**
         * Returns the name of the first payment form whose value starts with 10. It throws
         * SqlParseException when there is none, so a normal return never gives null.
         */
        static String readDefaultPaymentFormName(DbConnection aConnection, boolean aDetRaport) throws SqlParseException, DataException {

                String paymentFormName = null;
                RefreshableView render = DbFactory.readIterator(aConnection, selectDefaultPaymentForms(), DbFactory.newParamList(), (RowTransformer) null, false);
                try {
                // Only the first row is read, and any further matches are ignored.
                if (render.next()) {

                        // teoretycznie zwrocona jest tylko jedna pozycja i nia sie zajmij
                        FieldAccessor rec = render.getModel();
                        paymentFormName = rec.getString("ParNazwa");
                } else {
                        throw new SqlParseException("readPosDefaultPaymentForm nie ma w bazie domyslnej formy platnosci");
                }
                } finally {
                        // Closing in finally also covers the thrown no-default case and a failing
                        // getString.
                        render.close();
                }
                return paymentFormName;
        }

	/**
	 * Tekst drukowane w nagłowku dokumentu są przechowywane w tabeli 
         * konfiguratora. 
	 */
        static FieldAccessor getDocumentTexts(DocumentType7 aDocType, DbConnection aConnection, boolean aDetRaport) throws DetailedException {

                FieldAccessor result = null;
                // Each listed type selects one text group; for example DOMESTIC_RELEASE reads
                // TekstyDok_Tekst6.
                switch (aDocType) {

                        case PAY_IN:
                                result = readTextsByKind(CustomerTextKey.kltdTekst1, aConnection, aDetRaport);
                                break;
                        case PAY_OUT:
                                result = readTextsByKind(CustomerTextKey.kltdTekst2, aConnection, aDetRaport);
                                break;
                        case INVOICE_FOR_CUSTUMER:
                                result = readTextsByKind(CustomerTextKey.kltdTekst3, aConnection, aDetRaport);
                                break;
                        case RECEIPT_REFUND:
                                result = readTextsByKind(CustomerTextKey.kltdTekst4, aConnection, aDetRaport);
                                break;
                        case INTERNAL_DELIVERY_CORRECTION: // in_rw
                                result = readTextsByKind(CustomerTextKey.kltdTekst5, aConnection, aDetRaport);
                                break;
                        case DOMESTIC_RELEASE: // out_rw
                                result = readTextsByKind(CustomerTextKey.kltdTekst6, aConnection, aDetRaport);
                                break;

                        // Any other document type shares the PAY_IN group, TekstyDok_Tekst1.
                        default:
                                result = readTextsByKind(CustomerTextKey.kltdTekst1, aConnection, aDetRaport);
                                break;
                }
                return result;
        }

	/**
	 * Zapisuje do bazy teksty dokumentu danego typu.
	 */
        static void writeDocumentTexts(DocumentType7 aDocType,
                String[] aMultinesSplittedText, String aKey,
                DbConnection aConnection, boolean aDetRaport) throws DetailedException {

                try {
                        // Uses the same type-to-key mapping as getDocumentTexts, so texts written
                        // for a type are read back for that same type.
                        switch (aDocType) {

                                case PAY_IN:
                                        writeTextsByKind(CustomerTextKey.kltdTekst1, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                                case PAY_OUT:
                                        writeTextsByKind(CustomerTextKey.kltdTekst2, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                                case INVOICE_FOR_CUSTUMER:
                                        writeTextsByKind(CustomerTextKey.kltdTekst3, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                                case RECEIPT_REFUND:
                                        writeTextsByKind(CustomerTextKey.kltdTekst4, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                                case INTERNAL_DELIVERY_CORRECTION: // in_rw
                                        writeTextsByKind(CustomerTextKey.kltdTekst5, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                                case DOMESTIC_RELEASE: // out_rw
                                        writeTextsByKind(CustomerTextKey.kltdTekst6, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;

                                default:
                                        writeTextsByKind(CustomerTextKey.kltdTekst1, aMultinesSplittedText, aKey, aConnection, aDetRaport);
                                        break;
                        }

                } catch (SqlParseException ex) {
                        // SqlParseException is reported by its SQL state and DataException by its
                        // message, and both are wrapped with the cause.
                        throw new DetailedException("docDescriptionsWrite " + ex.getSqlState(), ex);
                } catch (DataException ex) {
                        throw new DetailedException("docDescriptionsWrite " + ex.getMessage(), ex);
                }
        }

        /**
         * Odczytuje teksty dokumentu danego rodzaju jako tabele "Texts".
         */
        private static FieldAccessor readTextsByKind(CustomerTextKey aCustomerTextKind, DbConnection aConnection, boolean aDetRaport) throws DetailedException {

            // Declared outside the try so that finally can close it. It stays null if readIterator
            // throws, which is why finally checks for null.
            RefreshableView cursor = null;
            // wynikowa struktura 
            FieldStruct ret = new FieldStruct();
            try {
                //
                // teraz odczytaj teksty
                cursor = DbFactory.readIterator(aConnection, selectTextsByGroup(), DbFactory.stringParamList(textKeyName(aCustomerTextKind)), (RowTransformer) null, aDetRaport);
                // Values are collected first, then copied into the typed string table.
                ArrayList texts = new ArrayList();
                // .. Pobierz caly zestaw tekstow
                while (cursor.next()) {
                    FieldAccessor record = cursor.getModel();
                    texts.add(record.getString("ParWartosc"));
                }
                // zarzadzaj liniami
                StructValue stringList = new StructValue(DataType4.STRING);
                for (int i = 0; i < texts.size(); i++) {
                    stringList.add((String) texts.get(i));
                }
                // When the group has no rows, the Texts table is still set, but it is empty.
                ret.setTable("Texts", stringList);

            } catch (SqlParseException pe) {
                throw new DetailedException(pe.getMessage(), pe);
            } catch (DataException de) {
                throw new DetailedException(de.getMessage(), de);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return ret;
        }

        /**
         * Usun wszystkie teksty dokumentu i wstaw nowe<br>
         * Replace all document's texts
         */
        private static void writeTextsByKind(CustomerTextKey aCustomerTextKind,
                String[] aTexts, String aKey, DbConnection aConnection, boolean aDetRaport) throws DetailedException, SqlParseException, DataException {

            try {
                // odczytaj teksty dokumentu
                FieldAccessor struct = readTextsByKind(aCustomerTextKind, aConnection, false);
                ValueList3 list = null;
                try {
                    // If the Texts table is absent, an empty list is used instead, so nothing is
                    // deleted.
                    list = struct.getTable("Texts");
                } catch (DataException ex) {
                    // gdy nie znalazl tabeli to utwórz nową
                    list = new StructValue(DataType4.STRING);
                }
                //  przelej do obslugiwanej postaci ...
                String[] prevTexts = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    prevTexts[i] = (String) list.getItem(i);
                }

                // usun wiersze
                for (int i = 0; i < prevTexts.length; i++) {
                    // Deletes by computed name: with 3 previous lines it removes Tekst000,
                    // Tekst001 and Tekst002 in the group, whatever names those rows actually had.
                    ArrayList paramList = DbFactory.newParamList();
                    paramList.add(DbFactory.createParam(1, textKeyName(aCustomerTextKind)));
                    paramList.add(DbFactory.createParam(2, "Tekst" + padLeft("" + i, "0", 3)));
                    // wykonaj zapytanie
                    DbFactory.write(aConnection, deleteConfig(), paramList, "", false);
                }
                // wstaw nowe linie ...
                for (int i = 0; i < aTexts.length; i++) {
                    // New lines are numbered from zero again. Writing 2 lines after 3 deletes
                    // three names, then inserts Tekst000 and Tekst001 with the array values in
                    // order.
                    ArrayList rParams = DbFactory.newParamList();
                    rParams.add(DbFactory.createParam(1, textKeyName(aCustomerTextKind)));
                    rParams.add(DbFactory.createParam(2, "Tekst" + padLeft("" + i, "0", 3)));
                    rParams.add(DbFactory.createParam(3, aTexts[i]));
                    DbFactory.write(aConnection, insertConfig(), rParams, "", false);
                }

            } finally {
                // zawsze zamykaj gdy DetRaport
                if (aDetRaport) {
                    // When aDetRaport is true, the connection is closed here even if a delete or
                    // insert threw, so the caller cannot reuse it afterwards.
                    aConnection.close();
                }
            }
        }

        static String textKeyName(CustomerTextKey aCustomerTextKind) {

                // Every group name starts with this prefix; for example kltdTekst10 gives
                // TekstyDok_Tekst10.
                String result = "TekstyDok_";
                switch (aCustomerTextKind) {

                        case kltdTekst1:
                                result += "Tekst1";
                                break;
                        case kltdTekst2:
                                result += "Tekst2";
                                break;
                        case kltdTekst3:
                                result += "Tekst3";
                                break;
                        case kltdTekst4:
                                result += "Tekst4";
                                break;
                        case kltdTekst5:
                                result += "Tekst5";
                                break;
                        case kltdTekst6:
                                result += "Tekst6";
                                break;
                        case kltdTekst7:
                                result += "Tekst7";
                                break;
                        case kltdTekst8:
                                result += "Tekst8";
                                break;
                        case kltdTekst9:
                                result += "Tekst9";
                                break;
                        case kltdTekst10:
                                result += "Tekst10";
                                break;
                }
                return result;
        }

	/**
	 * Ciąg znaków uzupełniony z lewej podanym znakiem do żądanej liczby znaków
	 */
	private static String padLeft(String n, String ile, int dl) {
		int nspci = 0;
		String wyst = n;
		if (n != null)
			nspci = n.length();
		// Prepends the fill string (dl minus length) times. For example, padLeft("7", "0", 3)
		// gives 007, while input already dl or longer, such as 1234, is returned unchanged.
		for (int i = 0; i < dl - nspci; i++) {
			wyst = ile + wyst;
		}
		return wyst;
	}
}
