package unnamed;

/**
 * Enum dla odpowiednich silników baz danych
 */
public enum DbEngineType {

    /**
     * The display name is the combo label and must be unique, since the selection is found by its
     * label.
     */
    MSSQL("MSSQL", "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://"),
    ODBC("ODBC", "sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"),
    /**
     * Both Oracle entries share the same driver and prefix; loadConfig tells them apart by the URL
     * form.
     */
    ORACLE_SID("Oracle SID", "oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@"),
    ORACLE_TNS_NAMES("Oracle TNSNames", "oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@"),
    POSTGRESQL("PostgreSQL", "org.postgresql.Driver", "jdbc:postgresql://"),
    MySQL("MySQL", "org.mariadb.jdbc.Driver", "jdbc:mariadb://"),
    SYBASE("Sybase", "com.sybase.jdbc3.jdbc.SybDriver", "jdbc:sybase:Tds:"),
    SYBASE_JCONN2("Sybase (sterownik jconn2)", "com.sybase.jdbc2.jdbc.SybDriver", "jdbc:sybase:Tds:"),
    /**
     * The empty driver and prefix mean the saved driver and URL are kept unchanged.
     */
    UNKNOW("<nieznany>", "", "");
    /**
     * Konstruktor.
     * @param displayName nazwa wyświetlana.
     * @param driver klasa sterownika JDBC.
     * @param url prefix URL.
     */
    private DbEngineType(String displayName, String driver, String url) {
        this.displayName = displayName;
        this.driverClass = driver;
        this.urlPrefix = url;
    }

    /**
     * Pobiera nazwę sterownika JDBC dla danego silnika.
     * @return
     */
    public String getDriverClass() {
        return driverClass;
    }

    /**
     * Pobiera prefix URL.
     * @return
     */
    public String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * Pobiera nazwę wyświetlaną na liście rozwijalnej.
     * @return
     */
    public String getDisplayName() {
        return displayName;
    }

    /*
     * pola
     */
    /**
     * Nazwa sterownika.
     */
    private String driverClass = "";
    /**
     * Prefix do connectionString.
     */
    private String urlPrefix = "";
    /**
     * Nazwa wyświetlana.
     */
    private String displayName = "";
}
