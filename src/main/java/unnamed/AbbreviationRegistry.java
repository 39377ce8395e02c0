/*
 * Keeps a two-way lookup between full setting names and short aliases in two raw HashMaps, which
 * the private constructor fills through register. getInstance creates one shared registry lazily
 * on its first call and reuses it afterwards. expand and abbreviate each read one map and return
 * their argument unchanged when it is not registered, so unknown names pass through untouched.
 */
package unnamed;

import java.util.HashMap;

class AbbreviationRegistry {
    // skrót -> pełna nazwa
    private final HashMap expansions = new HashMap();
    // pełna nazwa -> skrót
    private final HashMap abbreviations = new HashMap();
    /**
     * Stays null until the first getInstance call builds the registry; every later call returns
     * that same object.
     */
    private static AbbreviationRegistry  instance = null;

    private AbbreviationRegistry() {
        register( "Database", "Db");
        register( "LocalDatabase", "LocDb");
        register( "LocalResources", "LocRes");
        register( "Application", "Appl");
        register( "Product", "Prod");
        register( "UiNonFood", "UiN");
        register( "FiscalPrinter", "FPrn");
        register( "PrimaryFiscalPrinterParams", "FPrmPar");
        register( "SecondaryFiscalPrinterParams", "FSecPar");
        register( "UposEft", "Upos");
        register( "Privileges", "Priv");
        register( "UiNonFoodProdShcut", "Shcut");
        register( "KeyboardRemapper", "Rmpr");
        register( "ElectronicScales", "Sca");
        register( "ResourcesServer", "ResSvr");
        register( "Printers", "Prns");
        register( "DocumentPrinter", "Prn1");
        register( "DocumentPrinter2", "Prn2");
        register( "MatrixPrinter", "MPrn");
        register( "LabelPrinter", "LPrn");
        register( "ExchangeEngine", "ExEn");
        register( "StoreChainServer", "StChSvr");
        register( "MagneticStripeReader", "Msr");
        register( "SoundSource", "Snd");
        register( "CustomerDisplay", "CDsp");
        register( "ReceiptImporter", "RcpImp");
        register( "PosAdmin", "PosAdm");
        register( "CashierEvents", "Evts");
        register( "RemoteClientBizerbaBS800", "Biz800");
        register( "PrepaidService", "Prepd");
        register( "PetrolService", "Ptrl");
        register( "PriceChecker", "PrcChk");
        register( "StocktakingDevice", "StckDev");
        register( "OPOSDevices", "Opos");
        register( "DefaultLoyaltyService", "LoyDef");
        register( "DefaultFleetLoyaltyService", "LoyFle");
        register( "UTAFleetLoyaltyService", "LoyUta");
        register( "PEPLoyaltyService", "LoyPep");
        register( "ComarchLoyaltyService", "LoyCom");
        register( "GlobsoftLoyaltyService", "LoyGlb");
        register( "Inventory", "Invnt");
        register( "PEPCouponsPmtService", "CpnPep");
        register( "SoftwareUpdate", "SftUpd");
        register( "CardPanels", "CrdPnls");
        register( "ReceiptQuestions", "RcptQue");
        register( "ILCCouponsPmtService", "CpnIlc");
        register( "CustomerListTypeFilterAllowedForInternalIssue", "CstLstTpFltrAllwdForIntrnlIss");
        register( "ShowIncommingDoneFromKitchenInBlockedSessionMode", "ShowIncmmngDnFrmKitchenInBlckdSsn");
        register( "ShowIncommingDoneFromKitchenInSellModeOthers", "ShowIncmmngDnFrmKitchenInSellOth");
        register( "ShowIncommingDoneFromKitchenInSellModeMy", "ShowIncmmngDnFrmKitchenInSellMy");
    }

    /**
     * Writes both directions at once so each pair is mirrored. Registering a name or alias again
     * replaces only one side: a second register("X", "Db") would make expand("Db") give "X" while
     * abbreviate("Database") still gives "Db".
     */
    void register( String fullName, String shortName) {
        expansions.put( shortName, fullName);
        abbreviations.put( fullName, shortName);
    }

    static AbbreviationRegistry getInstance() {
        if ( instance == null) instance = new AbbreviationRegistry();
        return instance;
    }

    /**
     * Unknown aliases come back as given: expand("LocDb") yields "LocalDatabase", while
     * expand("Foo") yields "Foo".
     */
    String expand( String abbreviation) {
        String value = ( String)expansions.get( abbreviation);
        if ( value != null) return value;
        return abbreviation;
    }

    /**
     * Mirror of expand: abbreviate("PrimaryFiscalPrinterParams") yields "FPrmPar", and any
     * unregistered name is returned unchanged.
     */
    String abbreviate( String name) {
        String value = ( String)abbreviations.get( name);
        if ( value != null) return value;
        return name;
    }
}
