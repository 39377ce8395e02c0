/*
 * Maps long configuration parameter names to short ones for PcPos7 and produces rows of
 * point-of-sale parameters and image settings for transfer. The name map lives in the
 * AbbreviationRegistry and is persisted in table Konfig under group PcPos7ParamMap, with the short
 * name in ParNazwa and the full name in ParWartosc. loadParams fills the registry from that table,
 * and resolveParamName adds entries when a name is too long. The first render joins per-unit
 * parameter fragments from KasPar into one record per parameter. The second returns the Img
 * configuration rows through ImageParamMapper, or nothing when images are unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Ta klasa zarządza transfem Parametrów konfiguracyjnych do programu PcPos7.
 *
 */
public class ParamMapStore implements DocumentRenderer {

    /**
     * Supplies connections; each method fetches its own through getConnection.
     */
    protected final DatabaseManager connection;

    /**
     * Full-to-short name map, filled by loadParams and extended by resolveParamName.
     */
    protected final AbbreviationRegistry cache;
    protected Logger2 logger;

    /**
     * Loads the name map immediately, so a read failure makes construction itself fail with
     * PrintFormatException.
     */
    public ParamMapStore(DatabaseManager connection, Logger2 logger) throws PrintFormatException {

        cache = AbbreviationRegistry.getInstance();

        this.connection = connection;
        this.logger = logger;
        loadParams();
    }

    protected void loadParams() throws PrintFormatException {

        RefreshableView it = null;
        try {

            // Reads every stored mapping; ParWartosc is registered as the full name and ParNazwa
            // as the short one, the same columns saveParam writes.
            it = SqlDbQueries.openRowIterator(connection.getConnection(), "SELECT * FROM Konfig WHERE ParGrupa = 'PcPos7ParamMap'", new ArrayList(), null, true);

            while (it.next()) {
                FieldAccessor row = it.getModel();
                String namePcPos7 = row.getString("ParNazwa");
                cache.register(row.getString("ParWartosc"), namePcPos7);
            }

        } catch (Exception ex) {
            // Any failure, including one from getConnection, is wrapped; the iterator is still
            // closed in finally if it was opened.
            throw new PrintFormatException("Błąd odczytu mapy nazwa parametrów z tabeli \"Konfig\"", ex);
        } finally {
            if (null != it) {
                it.close();
            }
        }
    }

    /**
     * Stores one mapping so the next loadParams registers it again.
     */
    protected void saveParam(String shortName, String fullName) throws PrintFormatException {

        try {

            ArrayList params = new ArrayList<>();
            params.add(SqlDbQueries.paramString("ParNazwa", shortName));
            params.add(SqlDbQueries.paramString("ParWartosc", fullName));

            SqlDbQueries.executeWrite(connection.getConnection(),
                    "INSERT INTO Konfig (ParGrupa, ParNazwa, ParWartosc) VALUES ('PcPos7ParamMap', :ParNazwa, :ParWartosc)",
                    params, "", true);

        } catch (Exception ex) {
            throw new PrintFormatException("Błąd podczas zapisu mapy nazwy parametru " + fullName, ex);
        }
    }

    /**
     * Zwraca skrótową wersję nazwy parametru obsługiwaną przez PcPos7, skracając 
     * nazwę Imp72 lub podając nazwę zdefiniowaną w rejestrze skrótów.
     */
    protected String resolveParamName(String fullName, int segmentLength) {

        // When the registry's abbreviation fits within segmentLength it is returned unchanged;
        // otherwise the full name is truncated to segmentLength, registered and stored.
        String shortName = cache.abbreviate(fullName);

        if (shortName.length() > segmentLength) {

            logger.log(Level.WARNING, "Zbyt długa nazwa sekcji/parametru: " + fullName + "\n"
                    + "Zdaje się, że jakiś nieuważny programista zapomniał dodać konwersji swojej ogromniastej nazwy parametru albo sekcji do" + " " + "klasy TCfParamSLMap...");

            shortName = StringUtils.truncate(fullName, segmentLength);

            cache.register(fullName, shortName);

            // A failed save is only logged; the truncated name is still returned and stays in the
            // registry.
            try {
                saveParam(shortName, fullName);
            } catch (PrintFormatException ex) {
                logger.log(Level.SEVERE, "Błąd przy próbie zapisania mapy nazw parametrów", ex);
            }
        }

        return shortName;
    }

    /**
     * Produces one record per complete parameter, carrying the unit id, unit name, unit number and
     * the unit's reload stamp. A negative fiscalUnitId selects every unit, and a null lastUpdated
     * drops the change filter.
     */
    @Override
    public RefreshableView render(CalendarDate lastUpdated, ProgressLogger progressListener, int fiscalUnitId) throws PrintFormatException {

        // Refreshes the name map before any rows are read.
        loadParams();

        int i = 0;

        // Keeps only units whose P7/Reload/ALL_PARAMS stamp is greater than lastUpdated, compared
        // against the text from toIsoString.
        final String lastUpdateCond = "AND (SELECT ParWartosc FROM KasPar AS Kp2 WHERE ParNazwa LIKE 'P7/Reload/ALL_PARAMS/%' AND Kp2.KasaId = KasPar.KasaId) > :LastUpdate ";
        ParameterKey param;
        ArrayList<FieldAccessor> out = new ArrayList<>();

        String sqlQuery = null;
        try {
            ArrayList params = new ArrayList<>();
            if (lastUpdated != null) {
                params.add(SqlDbQueries.paramString("LastUpdate", lastUpdated.toIsoString()));
            }
            // Ordering by ParNazwa keeps the fragments of one parameter next to each other, which
            // the grouping loop below relies on.
            if (fiscalUnitId >= 0) {
                params.add(SqlDbQueries.paramInt("KasaId", fiscalUnitId));
                sqlQuery = "SELECT KasPar.*, Kasa.Nazwa, Kasa.Numer, "
                        + "(SELECT ParWartosc FROM KasPar AS Kp2 WHERE ParNazwa LIKE 'P7/Reload/ALL_PARAMS/%' AND Kp2.KasaId = KasPar.KasaId) AS LastUpdate "
                        + "FROM KasPar, Kasa WHERE KasPar.KasaId = :KasaId AND Kasa.KasaId = KasPar.KasaId AND ParNazwa LIKE 'P7/%' "
                        + (lastUpdated == null ? "" : lastUpdateCond)
                        + "ORDER BY ParNazwa";

            } else {
                // Across all units, sorting by KasaId first keeps one unit's fragments from mixing
                // with another's.
                sqlQuery = "SELECT KasPar.*, Kasa.Nazwa, Kasa.Numer, "
                        + "(SELECT ParWartosc FROM KasPar AS Kp2 WHERE ParNazwa LIKE 'P7/Reload/ALL_PARAMS/%' AND Kp2.KasaId = KasPar.KasaId) AS LastUpdate "
                        + "FROM KasPar, Kasa WHERE Kasa.KasaId = KasPar.KasaId AND ParNazwa LIKE 'P7/%' "
                        + (lastUpdated == null ? "" : lastUpdateCond)
                        + "ORDER BY KasaId, ParNazwa";
            }

            RefreshableView it = SqlDbQueries.openRowIterator(connection.getConnection(), sqlQuery, params, null, true);

            try {

                ArrayList<ParameterKey> paramKeys = new ArrayList<>();

                // The progress counter counts rows read, not records produced.
                while (it.next()) {
                    if (progressListener != null) {
                        progressListener.setProgress(ProgressUnit.COUNT, ++i);
                    }

                    FieldAccessor row = it.getModel();
                    String namePcPos7 = row.getString("ParNazwa");
                    String imp72Value = row.getString("ParWartosc");

                    param = new ParameterKey(this, namePcPos7, imp72Value);

                    // zbieraj fragmenty parametru aż do flagi kończącej parametr
                    paramKeys.add(param);
                    // The flag marks the last fragment, so the unit columns come from that row;
                    // fragments left after the final row without a closing flag yield no record.
                    if (param.flag) {
                        
                        FieldStruct element = new ParamGroup(this, paramKeys).toElement();
                        
                        element.setIdentifier("KasaId", UdrIdFactoryProvider.create().intId(row.getInteger("KasaId").intValue()));
                        element.setString("PosName", row.getString("Nazwa"));
                        element.setInteger("PosNo", row.getInteger("Numer"));                        
                        String lastUpd = row.getString("LastUpdate");
                        // A unit with no reload stamp gets a fixed fallback in the same compact
                        // form, so the parse below never receives null.
                        if (lastUpd == null) {
                            lastUpd = "20000101000000000";
                        }
                        element.setDate("LastUpdate", DateFactory.fromCompact(lastUpd).toJavaDate());

                        out.add(element);
                        // Clearing is needed before the next parameter starts, and it is possible
                        // because ParamGroup has already copied the name, section and joined value
                        // out of the list.
                        paramKeys.clear();
                    }
                }
            } finally {
                if (it != null) {
                    it.close();
                }
            }

        } catch (Exception ex) {
            // SQL, parsing and record-building failures are wrapped alike; the inner finally has
            // already closed the iterator.
            throw new PrintFormatException("Błąd podczas odczytu parametrów konfiguracji", ex);
        }
        return DataUtils.asCursor(out);
    }

    /**
     * Returns an empty cursor when the stored image stamp is not after lastUpdated. Otherwise it
     * returns the Img rows ordered by ParNazwa, mapped by ImageParamMapper with that stamp.
     */
    @Override
    public RefreshableView render(CalendarDate lastUpdated) throws PrintFormatException {

        DbConnection dbConnection = null;
        try {
            dbConnection = connection.getConnection();

            String imgLastUpdated = Config.getOrCreate(dbConnection, "Img", "ImgLastUpdate", false).getValue();

            CalendarDate imgLastUpdatedDate = null;
            // A missing or unparsable stamp is ignored here and is handled below as a change made
            // now.
            try {
                imgLastUpdatedDate = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", imgLastUpdated);
            } catch (Throwable th) {
            }

            if (imgLastUpdatedDate != null && imgLastUpdatedDate.compareDates(lastUpdated) <= 0) {
                // This early return must close the connection itself, because the catch block runs
                // only on failure.
                dbConnection.close();
                return DataUtils.asCursor(new FieldAccessor[0]);
            }

            // Without a readable stamp the images are always sent, stamped with the current time.
            if (imgLastUpdatedDate == null) {
                imgLastUpdatedDate = DateFactory.now();
            }

            String sqlQuery = "select * from Konfig where ParGrupa=:dParGrupa order by ParNazwa";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dParGrupa", "Img"));

            ImageParamMapper mapper = new ImageParamMapper(this, imgLastUpdatedDate);

            // The connection is not closed on this path; the returned iterator is opened on it.
            return SqlDbQueries.openRowIterator(dbConnection, sqlQuery, params, mapper, true);

        } catch (Throwable th) {
            // On any failure the connection is closed, errors from close are ignored, and the
            // original failure is rethrown wrapped.
            if (dbConnection != null) {
                try {
                    dbConnection.close();
                } catch (Throwable closeTh) {
                }
            }
            throw new PrintFormatException("Błąd odczytu konfiguracji obrazków", th);
        }
    }
}
