package unnamed;

public class KeyIcons extends ItemFactory2 {
   
    /**
     * Every key stays null until loadKeyIcons runs, so reading one earlier yields null, not an
     * icon.
     */
    public static ButtonAction keyOk = null;
    public static ButtonAction keyNo = null;
    /**
     * keySpare is never assigned by loadKeyIcons and stays null after loading.
     */
    public static ButtonAction keySpare = null;
    public static ButtonAction keyNumpad = null;
    public static ButtonAction keyArrowLeft = null;
    public static ButtonAction keyArrowRight = null;
    public static ButtonAction keyArrowUp = null;
    public static ButtonAction keyArrowDown = null;
    public static ButtonAction keyNumOk = null;
    public static ButtonAction keyNumNo = null;
    public static ButtonAction keyNumOkLevel = null;
    public static ButtonAction keyNumNoLevel = null;
  public static ButtonAction key0 = null;
  public static ButtonAction key1 = null;
  public static ButtonAction key2 = null;
  public static ButtonAction key3 = null;
  public static ButtonAction key4 = null;
  public static ButtonAction key5 = null;
  public static ButtonAction key6 = null;
  public static ButtonAction key7 = null;
  public static ButtonAction key8 = null;
  public static ButtonAction key9 = null;
  /**
   * Comma key of the numeric pad, loaded from the "przecinek" icon; keyCommaSymbol is a separate
   * key loaded from "comma".
   */
  public static ButtonAction keyComma = null;  //przycisk z przecinkiem
  /**
   * keyCLower and keyCUpper both load the same "c" icon, so they differ only as fields.
   */
  public static ButtonAction keyCLower = null;
  public static ButtonAction key00 = null;
  public static ButtonAction keyQ = null;
  public static ButtonAction keyW = null;
  public static ButtonAction keyE = null;
  public static ButtonAction keyR = null;
  public static ButtonAction keyT = null;
  public static ButtonAction keyY = null;
  public static ButtonAction keyU = null;
  public static ButtonAction keyI = null;
  public static ButtonAction keyO = null;
  public static ButtonAction keySlashP = null;
  public static ButtonAction keyCaps = null;
  public static ButtonAction keyA = null;
  public static ButtonAction keyS = null;
  public static ButtonAction keyD = null;
  public static ButtonAction keyF = null;
  public static ButtonAction keyG = null;
  public static ButtonAction keyH = null;
  public static ButtonAction keyJ = null;
  public static ButtonAction keyK = null;
  public static ButtonAction keyL = null;
  public static ButtonAction keySlash = null;
  public static ButtonAction keyShift = null;
  public static ButtonAction keyZ = null;
  public static ButtonAction keyX = null;
  public static ButtonAction keyCUpper = null;
  public static ButtonAction keyV = null;
  public static ButtonAction keyB = null;
  public static ButtonAction keyN = null;
  public static ButtonAction keyM = null;
  public static ButtonAction keyCommaSymbol = null;
  public static ButtonAction keyMinus = null;
  public static ButtonAction keySpace = null;
  public static ButtonAction keyAlt = null;
  public static ButtonAction keyExclamation = null;
  public static ButtonAction keyStop = null;
  public static ButtonAction keyQuestion = null;
  /**
   * keyExclamation2 loads the same "wykrzyknik" icon as keyExclamation, whereas keyExclamationMark
   * uses "znak_wykrzyknik".
   */
  public static ButtonAction keyExclamation2 = null;
  public static ButtonAction keyVendorLogo = null;
  /**
   * keySpare2 to keySpare5 are never assigned by loadKeyIcons and stay null.
   */
  public static ButtonAction keySpare2 = null;
  public static ButtonAction keySpare3 = null;
  public static ButtonAction keySpare4 = null;
  public static ButtonAction keySpare5 = null;
  public static ButtonAction keyAmpersand = null;
  public static ButtonAction keyQuote = null;
  public static ButtonAction keyAsterisk = null;
  public static ButtonAction keyAt = null;
  public static ButtonAction keyBackslash = null;
  public static ButtonAction keyBracketLeft = null;
  public static ButtonAction keyBracketRight = null;
  public static ButtonAction keyAngleLeft = null;
  public static ButtonAction keyAngleRight = null;
  public static ButtonAction keyBraceLeft = null;
  public static ButtonAction keyBraceRight = null;
  public static ButtonAction keyColon = null;
  public static ButtonAction keyDollar = null;
  public static ButtonAction keyEquals = null;
  public static ButtonAction keyExclamationMark = null;
  public static ButtonAction keySymbolsBig = null;
  public static ButtonAction keyHash = null;
  public static ButtonAction keySymbolsAbc = null;
  public static ButtonAction keyParenLeft = null;
  public static ButtonAction keyParenRight = null;
  public static ButtonAction keyPercent = null;
  public static ButtonAction keyDot = null;
  public static ButtonAction keyPlus = null;
  public static ButtonAction keyQuestionMark = null;
  public static ButtonAction keySemicolon = null;
  public static ButtonAction keyTilde = null;
  public static ButtonAction keyUnderscore = null;
  public static ButtonAction keyPipe = null;
  public static ButtonAction keyApostrophe = null;
  public static ButtonAction keyDots3 = null;
  public static ButtonAction keyRemdbOffline = null;
    
    
  /**
   * Ładuje obrazki wykorzystywane w programie
   */
  public static void loadKeyIcons(String icons_alias, int flavour) {
      keyOk = createField(icons_alias, "ok", flavour);
      keyNo = createField(icons_alias, "no", flavour);
      keyNumpad = createField(icons_alias, "klawiatura_numeryczna", flavour);
      keyArrowLeft = createField(icons_alias, "strzalka_lewo", flavour);
      keyArrowRight = createField(icons_alias, "strzalka_prawo", flavour);
      keyArrowUp = createField(icons_alias, "strzalka_gora", flavour);
      keyArrowDown = createField(icons_alias, "strzalka_dol", flavour);
      keyNumOk = createField(icons_alias, "num_ok", flavour);
      keyNumNo = createField(icons_alias, "num_no", flavour);
      keyNumOkLevel = createField(icons_alias, "num_ok_poziom", flavour);
      keyNumNoLevel = createField(icons_alias, "num_no_poziom", flavour);
      key0 = createField(icons_alias, "0", flavour);
      key1 = createField(icons_alias, "1", flavour);
      key2 = createField(icons_alias, "2", flavour);
      key3 = createField(icons_alias, "3", flavour);
      key4 = createField(icons_alias, "4", flavour);
      key5 = createField(icons_alias, "5", flavour);
      key6 = createField(icons_alias, "6", flavour);
      key7 = createField(icons_alias, "7", flavour);
      key8 = createField(icons_alias, "8", flavour);
      key9 = createField(icons_alias, "9", flavour);
      keyComma = createField(icons_alias, "przecinek", flavour);
      keyCLower = createField(icons_alias, "c", flavour);
      key00 = createField(icons_alias, "00", flavour);
      keyQ = createField(icons_alias, "q", flavour);
      keyW = createField(icons_alias, "w", flavour);
      keyE = createField(icons_alias, "e", flavour);
      keyR = createField(icons_alias, "r", flavour);
      keyT = createField(icons_alias, "t", flavour);
      keyY = createField(icons_alias, "y", flavour);
      keyU = createField(icons_alias, "u", flavour);
      keyI = createField(icons_alias, "i", flavour);
      keyO = createField(icons_alias, "o", flavour);
      // The icon name "/p" contains a slash, which may act as a path separator depending on how
      // createField builds the lookup.
      keySlashP = createField(icons_alias, "/p", flavour);
      keyCaps = createField(icons_alias, "caps", flavour);
      keyA = createField(icons_alias, "a", flavour);
      keyS = createField(icons_alias, "s", flavour);
      keyD = createField(icons_alias, "d", flavour);
      keyF = createField(icons_alias, "f", flavour);
      keyG = createField(icons_alias, "g", flavour);
      keyH = createField(icons_alias, "h", flavour);
      keyJ = createField(icons_alias, "j", flavour);
      keyK = createField(icons_alias, "k", flavour);
      keyL = createField(icons_alias, "l", flavour);
      keySlash = createField(icons_alias, "slash", flavour);
      keyShift = createField(icons_alias, "shift", flavour);
      keyZ = createField(icons_alias, "z", flavour);
      keyX = createField(icons_alias, "x", flavour);
      keyCUpper = createField(icons_alias, "c", flavour);
      keyV = createField(icons_alias, "v", flavour);
      keyB = createField(icons_alias, "b", flavour);
      keyN = createField(icons_alias, "n", flavour);
      keyM = createField(icons_alias, "m", flavour);
      keyCommaSymbol = createField(icons_alias, "comma", flavour);
      keyMinus = createField(icons_alias, "minus", flavour);
      keySpace = createField(icons_alias, "spacja", flavour);
      keyAlt = createField(icons_alias, "alt", flavour);
      keyExclamation = createField(icons_alias, "wykrzyknik", flavour);
      keyStop = createField(icons_alias, "stop", flavour);
      keyQuestion = createField(icons_alias, "pytajnik", flavour);
      keyExclamation2 = createField(icons_alias, "wykrzyknik", flavour);
      // This icon is named by a fixed string, so it stays the same for every icons_alias.
      keyVendorLogo = createField(icons_alias, "galnolix", flavour);

      keyAmpersand = createField(icons_alias, "ampersand", flavour);
      keyQuote = createField(icons_alias, "cudzyslow", flavour);
      keyAsterisk = createField(icons_alias, "asterisk", flavour);
      keyAt = createField(icons_alias, "at", flavour);
      // The name is spelled "bakslash" here, so the icon set must use that exact spelling for this
      // key to load.
      keyBackslash = createField(icons_alias, "bakslash", flavour);
      keyBracketLeft = createField(icons_alias, "nawias_kwadratowy_lewy", flavour);
      keyBracketRight = createField(icons_alias, "nawias_kwadratowy_prawy", flavour);
      keyAngleLeft = createField(icons_alias, "nawias_ostry_lewy", flavour);
      keyAngleRight = createField(icons_alias, "nawias_ostry_prawy", flavour);
      keyBraceLeft = createField(icons_alias, "nawias_wasaty_lewy", flavour);
      keyBraceRight = createField(icons_alias, "nawias_wasaty_prawy", flavour);
      keyColon = createField(icons_alias, "dwukropek", flavour);
      keyDollar = createField(icons_alias, "dolar", flavour);
      keyEquals = createField(icons_alias, "znak_rownosci", flavour);
      keyExclamationMark = createField(icons_alias, "znak_wykrzyknik", flavour);
      keySymbolsBig = createField(icons_alias, "ikonki_znaki_big", flavour);
      keyHash = createField(icons_alias, "hash", flavour);
      keySymbolsAbc = createField(icons_alias, "ikonki_znaki_abc", flavour);
      keyParenLeft = createField(icons_alias, "nawias_lewy", flavour);
      keyParenRight = createField(icons_alias, "nawias_prawy", flavour);
      keyPercent = createField(icons_alias, "procent", flavour);
      keyDot = createField(icons_alias, "kropka", flavour);
      keyPlus = createField(icons_alias, "plus", flavour);
      keyQuestionMark = createField(icons_alias, "znak_zapytania", flavour);
      keySemicolon = createField(icons_alias, "srednik", flavour);
      keyTilde = createField(icons_alias, "tylda", flavour);
      keyUnderscore = createField(icons_alias, "podkreslenie", flavour);
      keyPipe = createField(icons_alias, "pionowa_kreska", flavour);
      keyApostrophe = createField(icons_alias, "apostrof_pojedynczy", flavour);
      
      keyDots3 = createField(icons_alias, "dots3", flavour);
      keyRemdbOffline = createField(icons_alias, "remdb_offline", flavour);    
  }
}
