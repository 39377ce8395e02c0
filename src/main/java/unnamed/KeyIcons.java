/*
 * Keeps the program's key, logo and about icons in public static fields that loadKeyIcons(String,
 * int) fills from one icon set at one size. Each field is null until that call assigns it, so code
 * reading the fields has to run after it. Every assignment goes through createField, inherited
 * from ItemFactory2, with the same set alias and flavour and a per-key image name. The
 * three-argument overload fetches one icon by name and stores nothing.
 */
package unnamed;

public class KeyIcons extends ItemFactory2 {
   
    /**
     * Static and non-final: one value is shared by every user of the class and is replaced in
     * place each time the bulk loader runs; before the first run it reads null.
     */
    public static IconProvider keyOk = null;
    public static IconProvider keyNo = null;
    public static IconProvider keyReturn = null;
    public static IconProvider keySpare = null;
    public static IconProvider keyNumpad = null;
    public static IconProvider keyArrowLeft = null;
    public static IconProvider keyArrowRight = null;
    public static IconProvider keyArrowUp = null;
    public static IconProvider keyArrowDown = null;
    /**
     * Keypad ok and no keys, kept separate from keyOk and keyNo; the loader fetches each from its
     * own image name.
     */
    public static IconProvider keyNumOk = null;
    public static IconProvider keyNumNo = null;
    /**
     * Loaded from images whose names extend the num_ok and num_no names used for the two fields
     * above.
     */
    public static IconProvider keyNumOkLevel = null;
    public static IconProvider keyNumNoLevel = null;
  /**
   * Digits, comma, lowercase c and double zero are declared together, apart from the letter rows
   * below.
   */
  public static IconProvider key0 = null;
  public static IconProvider key1 = null;
  public static IconProvider key2 = null;
  public static IconProvider key3 = null;
  public static IconProvider key4 = null;
  public static IconProvider key5 = null;
  public static IconProvider key6 = null;
  public static IconProvider key7 = null;
  public static IconProvider key8 = null;
  public static IconProvider key9 = null;
  public static IconProvider keyComma = null;  //przycisk z przecinkiem
  public static IconProvider keyCLower = null;
  public static IconProvider key00 = null;
  /**
   * Letters are declared in keyboard-row order, Q to P, A to L, Z to M, with caps, slash and shift
   * between the rows.
   */
  public static IconProvider keyQ = null;
  public static IconProvider keyW = null;
  public static IconProvider keyE = null;
  public static IconProvider keyR = null;
  public static IconProvider keyT = null;
  public static IconProvider keyY = null;
  public static IconProvider keyU = null;
  public static IconProvider keyI = null;
  public static IconProvider keyO = null;
  public static IconProvider keyP = null;
  public static IconProvider keyCaps = null;
  public static IconProvider keyA = null;
  public static IconProvider keyS = null;
  public static IconProvider keyD = null;
  public static IconProvider keyF = null;
  public static IconProvider keyG = null;
  public static IconProvider keyH = null;
  public static IconProvider keyJ = null;
  public static IconProvider keyK = null;
  public static IconProvider keyL = null;
  public static IconProvider keySlash = null;
  public static IconProvider keyShift = null;
  public static IconProvider keyZ = null;
  public static IconProvider keyX = null;
  public static IconProvider keyCUpper = null;
  public static IconProvider keyV = null;
  public static IconProvider keyB = null;
  public static IconProvider keyN = null;
  public static IconProvider keyM = null;
  public static IconProvider keyCommaSymbol = null;
  public static IconProvider keyMinus = null;
  public static IconProvider keySpace = null;
  public static IconProvider keyAlt = null;
  public static IconProvider keyExclamation = null;
  public static IconProvider keyShortcut = null;  //opis klawisza skrótu
  public static IconProvider keyStop = null;
  public static IconProvider keyQuestion = null;
  public static IconProvider keyExclamation2 = null;
  public static IconProvider keyVendorLogo = null;
  public static IconProvider keySpare2 = null;
  public static IconProvider keySpare3 = null;
  public static IconProvider keySpare4 = null;
  public static IconProvider keySpare5 = null;
  /**
   * Symbol keys, all assigned in the second block of the loader, each from its own image name.
   */
  public static IconProvider keyAmpersand = null;
  public static IconProvider keyQuote = null;
  public static IconProvider keyAsterisk = null;
  public static IconProvider keyAt = null;
  public static IconProvider keyBackslash = null;
  public static IconProvider keyBracketLeft = null;
  public static IconProvider keyBracketRight = null;
  public static IconProvider keyAngleLeft = null;
  public static IconProvider keyAngleRight = null;
  public static IconProvider keyBraceLeft = null;
  public static IconProvider keyBraceRight = null;
  public static IconProvider keyColon = null;
  public static IconProvider keyDollar = null;
  public static IconProvider keyEquals = null;
  public static IconProvider keyExclamationMark = null;
  public static IconProvider keySymbolsBig = null;
  public static IconProvider keyHash = null;
  public static IconProvider keySymbolsAbc = null;
  public static IconProvider keyParenLeft = null;
  public static IconProvider keyParenRight = null;
  public static IconProvider keyPercent = null;
  public static IconProvider keyDot = null;
  public static IconProvider keyPlus = null;
  public static IconProvider keyQuestionMark = null;
  public static IconProvider keySemicolon = null;
  public static IconProvider keyTilde = null;
  public static IconProvider keyUnderscore = null;
  public static IconProvider keyPipe = null;
  public static IconProvider keyApostrophe = null;
  public static IconProvider keyDots3 = null;
  public static IconProvider keyRemdbOffline = null;
  /**
   * Not keys, but loaded by the same bulk call, so they follow the same icon set and size as the
   * keys.
   */
  public static IconProvider logo = null;
  public static IconProvider aboutIcon = null;
    
    
  /**
   * Ikona o podanej nazwie z zestawu icons_alias w rozmiarze flavour.
   */
  protected static IconProvider loadKeyIcons(String icons_alias, String name, int flavour) {
      // Returns the provider and touches no static field; each call goes through createField
      // again, since nothing is kept here between calls.
      return createField(icons_alias, name, flavour);
  }

  /**
   * Ładuje obrazki wykorzystywane w programie
   */
  public static void loadKeyIcons(String icons_alias, int flavour) {
      // All statements below pass the same icons_alias and flavour, so one call switches the whole
      // set and size together. A second call overwrites each field it assigns; if createField
      // throws part way through, fields assigned before that point already hold the new icons and
      // later ones keep their previous values.
      keyOk = createField(icons_alias, "ok", flavour);
      keyNo = createField(icons_alias, "no", flavour);
      // Numpad and arrow keys follow ok and no, each under a descriptive word name rather than a
      // single character.
      keyNumpad = createField(icons_alias, "klawiatura_numeryczna", flavour);
      keyArrowLeft = createField(icons_alias, "strzalka_lewo", flavour);
      keyArrowRight = createField(icons_alias, "strzalka_prawo", flavour);
      keyArrowUp = createField(icons_alias, "strzalka_gora", flavour);
      keyArrowDown = createField(icons_alias, "strzalka_dol", flavour);
      keyNumOk = createField(icons_alias, "num_ok", flavour);
      keyNumNo = createField(icons_alias, "num_no", flavour);
      keyNumOkLevel = createField(icons_alias, "num_ok_poziom", flavour);
      keyNumNoLevel = createField(icons_alias, "num_no_poziom", flavour);
      // Digit image names are the digits themselves, so key7 asks for name 7.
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
      // keyComma uses a different image name from keyCommaSymbol, assigned further down, so the
      // two comma fields get separate images.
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
      keyP = createField(icons_alias, "/p", flavour);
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
      // keySpace and keyAlt, like most non-letter keys, use word names rather than single
      // characters.
      keySpace = createField(icons_alias, "spacja", flavour);
      keyAlt = createField(icons_alias, "alt", flavour);
      keyExclamation = createField(icons_alias, "wykrzyknik", flavour);
      keyShortcut = createField(icons_alias, "skrot_klawisza", flavour);
      keyStop = createField(icons_alias, "stop", flavour);
      keyQuestion = createField(icons_alias, "pytajnik", flavour);
      // Asks for the same image name as keyExclamation, through a separate createField call.
      keyExclamation2 = createField(icons_alias, "wykrzyknik", flavour);
      keyVendorLogo = createField(icons_alias, "galnolix", flavour);

      // Second block: punctuation and bracket keys; keyExclamationMark here uses a different name
      // from keyExclamation above.
      keyAmpersand = createField(icons_alias, "ampersand", flavour);
      keyQuote = createField(icons_alias, "cudzyslow", flavour);
      keyAsterisk = createField(icons_alias, "asterisk", flavour);
      keyAt = createField(icons_alias, "at", flavour);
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
      
      // Last block: keyDots3, keyRemdbOffline and the two non-key icons.
      keyDots3 = createField(icons_alias, "dots3", flavour);
      keyRemdbOffline = createField(icons_alias, "remdb_offline", flavour);    
      // logo and aboutIcon both request the same image name as keyVendorLogo.
      logo = createField(icons_alias, "galnolix", flavour);
      aboutIcon = createField(icons_alias, "galnolix", flavour);
  }
}
