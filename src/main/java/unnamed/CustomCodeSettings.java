/*
 * Reads custom-code generation settings from the Wykazy configuration group into four fields. The
 * defaults are sequential mode, prefix "200", first code 1 and no reuse of released codes. Each
 * value is parsed in its own try block, so an unparseable value leaves only that field unchanged.
 * Exceptions from the Config calls themselves still propagate. loadSettings closes the given
 * connection when it ends, whether or not it succeeded, so callers must not use that connection
 * afterwards.
 */
package unnamed;

public class CustomCodeSettings {
    
    private CustomCodeMode codeMode = CustomCodeMode.NumerKolejny;
    private String customPrefix = "200";
    private int firstCustomCode = 1;    
    private boolean reuseReleasedCodes = false;

    public CustomCodeMode getCodeMode() {
        return codeMode;
    }

    public String getCustomPrefix() {
        return customPrefix;
    }

    public int getFirstCustomCode() {
        return firstCustomCode;
    }

    public boolean getReuseReleasedCodes() {
        return reuseReleasedCodes;
    }

    public void loadSettings(DbConnection dbConnection) throws SqlParseException {
        try{
            String nazwaGrupy = "Wykazy";
            
            // tryb generowania
            Config option = Config.getOrCreate(dbConnection, nazwaGrupy, "JakTworzycKodWlasny", false);
            try{
                // Numbers other than 0, 1 and 2 leave the previous mode in place.
                int lpm = Integer.parseInt(option.getValue());
                if (lpm == 0){
                    codeMode = CustomCodeMode.NumerKolejny;
                } else
                if (lpm == 1){
                    codeMode = CustomCodeMode.Ean8;
                } else
                if (lpm == 2){
                    codeMode = CustomCodeMode.Ean13;
                }
            } catch(Throwable th){
            }
            
            // pierwszy użyty kod
            option = Config.getOrCreate(dbConnection, nazwaGrupy, "PierwszyKodWlasny", false);
            try{
                firstCustomCode = Integer.parseInt(option.getValue());
            } catch(Throwable th){
            }
       
            // prefix kodu własnego
            option = Config.getOrCreate(dbConnection, nazwaGrupy, "PrefixKoduWlasnego", false);
            try{
                String sPrefix = option.getValue();
                // The parsed number is stored, not the raw text. For example, "0205" becomes
                // "205", while "210" is outside the accepted range and is ignored.
                int lpm = Integer.parseInt(sPrefix);                
                if (lpm >= 200 && lpm <= 209){
                    customPrefix=Integer.toString(lpm);
                }
            } catch(Throwable th){
            }
            
            // wykorzystanie zwolnionych kodów
            option = Config.getOrCreate(dbConnection, nazwaGrupy, "WykorzystanieZwolnionychKodow", false);
            try{
                int lpm = Integer.parseInt(option.getValue());
                // Any nonzero number, such as 2 or -1, turns reuse on.
                if (lpm==0){
                    reuseReleasedCodes=false;
                } else{
                    reuseReleasedCodes=true;
                }
            } catch(Throwable th){
            }
            
        } finally{
            if (dbConnection!=null) dbConnection.close();           
        }
    }
       
}
