/*
 * Loads icon providers into public static fields in one pass, and those fields are what the rest
 * of the program reads. loadIcons passes its set name and size to loadIconSet. That method calls
 * the inherited loadKeyIcons once per resource key and stores each result, filling the inherited
 * key fields and the fields declared here. The later part of the pass mostly copies references
 * that are already loaded into alias fields, so many names end up pointing at one provider. Those
 * copies read fields written earlier in the same pass, so the order of the statements matters.
 * Callers read the fields directly, with no accessor or lock between them and a running load.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.KeyIcons;

/**
 * Registry of shared icon providers, all static. Every field stays null until loadIcons runs, so
 * anything that reads a field before that call gets null. Fields not declared here (key*) are
 * inherited from KeyIcons and are filled by the same load.
 */
public class IconRegistry extends KeyIcons {

  //ogólne
  public static unnamed.IconProvider missingIcon16 = null;
  /**
   * missingIcon16, missingIcon24 and missingIcon64 are loaded from keys that carry 16, 24 and 64
   * in their names. Like every other call, they still receive the single size argument given to
   * loadIcons. After a load with size 48, all three were requested with 48, not with the number in
   * the key.
   */
  public static unnamed.IconProvider missingIcon24 = null;
  public static unnamed.IconProvider missingIcon64 = null;
  //konkretne przypisania
  //strona płatności
  public static unnamed.IconProvider cashOtherPayment = null;
  /**
   * Each payment-page field gets its own loadKeyIcons call in loadIconSet. The field name only
   * picks which key is requested; loadIconSet decides which key that is.
   */
  public static unnamed.IconProvider cardPayment = null;
  public static unnamed.IconProvider chequePayment = null;
  public static unnamed.IconProvider voucherPayment = null;
  /**
   * cardPaymentAlt is filled by a separate loadKeyIcons call with the same key as cardPayment.
   * Whether the two fields end up holding one object or two equal ones depends on loadKeyIcons,
   * not on this class.
   */
  public static unnamed.IconProvider cardPaymentAlt = null;
  public static unnamed.IconProvider transferPayment = null;
  /**
   * cashOtherPaymentAlt repeats the key of cashOtherPayment in its own call, just as
   * cardPaymentAlt does. Replacing one of the pair does not change the other.
   */
  public static unnamed.IconProvider cashOtherPaymentAlt = null;
  /**
   * Each currency field has its own key, which ends in a currency code. Adding a currency takes
   * both a new field here and a new loadKeyIcons line in loadIconSet, or the new field stays null.
   */
  public static unnamed.IconProvider cashPln = null;
  public static unnamed.IconProvider cashCzk = null;
  public static unnamed.IconProvider cashSkk = null;
  public static unnamed.IconProvider cashUsd = null;
  public static unnamed.IconProvider cashEur = null;
  public static unnamed.IconProvider removeItemFromReceipt = null;
  public static unnamed.IconProvider itemPercentDiscount = null;
  /**
   * Each *Status field is loaded from its own key, which is the base key plus a "_status" suffix.
   * A status icon can therefore differ from the action icon of the same name.
   */
  public static unnamed.IconProvider itemPercentDiscountStatus = null;
  public static unnamed.IconProvider itemPercentSurcharge = null;
  public static unnamed.IconProvider itemPercentSurchargeStatus = null;
  public static unnamed.IconProvider itemPriceDiscount = null;
  public static unnamed.IconProvider itemPriceDiscountStatus = null;
  public static unnamed.IconProvider itemPriceSurcharge = null;
  public static unnamed.IconProvider itemPriceSurchargeStatus = null;
  public static unnamed.IconProvider cancelReceipt = null;
  public static unnamed.IconProvider saveReceipt = null;
  public static unnamed.IconProvider freeze = null;
  /**
   * freezeAlt is loaded by its own call with the same key as freeze. FREEZE_ICON and freezeIcon
   * are copies of freeze, not of freezeAlt.
   */
  public static unnamed.IconProvider freezeAlt = null;
  public static unnamed.IconProvider saveWztka = null;
  public static unnamed.IconProvider saveWztkaPetrol = null;
  public static unnamed.IconProvider saveWztkaReceipt = null;
  public static unnamed.IconProvider saveRw = null;
  public static unnamed.IconProvider saveToRoom = null;
  public static unnamed.IconProvider percentDiscount = null;
  public static unnamed.IconProvider percentDiscountStatus = null;
  public static unnamed.IconProvider percentSurcharge = null;
  public static unnamed.IconProvider percentSurchargeStatus = null;
  public static unnamed.IconProvider quantityPieces = null;
  public static unnamed.IconProvider quantityPiecesStatus = null;
  public static unnamed.IconProvider loyaltyCardStatus = null;
  public static unnamed.IconProvider loyaltyCardUnverifiedStatus = null;
  public static unnamed.IconProvider customerNip = null;
  public static unnamed.IconProvider kdr = null;
  public static unnamed.IconProvider warning = null;
  public static unnamed.IconProvider quantityPrice = null;
  public static unnamed.IconProvider quantityPriceStatus = null;
  public static unnamed.IconProvider quantityValueStatus = null;
  public static unnamed.IconProvider priceLevel = null;
  public static unnamed.IconProvider quickSale = null;
  public static unnamed.IconProvider bottle = null;
  public static unnamed.IconProvider checkItem = null;
  public static unnamed.IconProvider extra = null;
  public static unnamed.IconProvider loyaltyCustomerData = null;
  public static unnamed.IconProvider removeItemByCode = null;
  public static unnamed.IconProvider removeLastItem = null;
  public static unnamed.IconProvider scaleReading = null;
  public static unnamed.IconProvider coupon = null;
  /**
   * couponAlt repeats the coupon key in a separate call. The aliases giftCouponIcon and
   * summaryCouponIcon take coupon, not couponAlt.
   */
  public static unnamed.IconProvider couponAlt = null;
  public static unnamed.IconProvider couponShell = null;
  /**
   * bills100 and the via*100 fields come from keys that carry dimensions in their names. The
   * requested size is still the one passed to loadIcons.
   */
  public static unnamed.IconProvider bills100 = null; 
  public static unnamed.IconProvider bills = null;
  public static unnamed.IconProvider billsAdd = null;
  public static unnamed.IconProvider billsRemoveAll = null;
  public static unnamed.IconProvider billsRemove = null;
  public static unnamed.IconProvider label = null;
  public static unnamed.IconProvider labelPrint = null;
  public static unnamed.IconProvider inventory = null;
  public static unnamed.IconProvider inventoryImport = null;
  public static unnamed.IconProvider kitchen = null;
  public static unnamed.IconProvider table = null;
  public static unnamed.IconProvider billIntro = null;
  public static unnamed.IconProvider kitchenComment = null;
  public static unnamed.IconProvider kitchenCommentAlt = null;
  public static unnamed.IconProvider splitBill = null;
  public static unnamed.IconProvider gastroComm = null;
  public static unnamed.IconProvider gastroSet = null;
  public static unnamed.IconProvider petrolPrices = null;
  public static unnamed.IconProvider petrolStationStatus = null;
  public static unnamed.IconProvider specialFunctions = null;
  /**
   * quickSaleAlt is loaded with the same key as quickSale, through its own call.
   */
  public static unnamed.IconProvider quickSaleAlt = null;
  public static unnamed.IconProvider tabExpandList = null;
  public static unnamed.IconProvider tabNumericKeypad = null;
  public static unnamed.IconProvider itemListByCategory = null;
  public static unnamed.IconProvider itemList = null;
  public static unnamed.IconProvider loyaltyCard = null;
  public static unnamed.IconProvider tabReceiptButtons = null;
  public static unnamed.IconProvider tabNull = null;
  public static unnamed.IconProvider tabGraphicHall = null;
  public static unnamed.IconProvider tabFrozenBills = null;
  public static unnamed.IconProvider sessionLock = null;
  /**
   * operatorLogout2 and operatorLogout3 come from different keys. Only operatorLogout2 is copied,
   * into CHANGE_OPERATOR.
   */
  public static unnamed.IconProvider operatorLogout2 = null;
  public static unnamed.IconProvider operatorLogout3 = null;
  public static unnamed.IconProvider exitProgram = null;
  public static unnamed.IconProvider deposit = null;
  public static unnamed.IconProvider withdrawal = null;
  public static unnamed.IconProvider dailyFiscalReport = null;
  public static unnamed.IconProvider periodFiscalReport = null;
  public static unnamed.IconProvider newReceipt = null;
  public static unnamed.IconProvider openCashierShift = null;
  public static unnamed.IconProvider closeCashierShift = null;
  public static unnamed.IconProvider ejectDrawer = null;
  public static unnamed.IconProvider drawerCash = null;
  public static unnamed.IconProvider ejectPaper = null;
  public static unnamed.IconProvider reportsFromDb = null;
  public static unnamed.IconProvider usageReportPcl = null;
  public static unnamed.IconProvider usageReportMpl = null;
  public static unnamed.IconProvider settleCashierShift = null;
  public static unnamed.IconProvider partialShiftPickup = null;
  public static unnamed.IconProvider cashState = null;
  public static unnamed.IconProvider deliveryBill = null;
  /**
   * The *24 fields come from keys that start with "24_", but they are requested at the common
   * size. add24 backs SELECT_ALL and SELECT_ALL_ICON. clear24 backs clearIcon, DESELECT_ALL,
   * DESELECT_ALL_ICON, resetIcon and clear. import24 backs IMPORT and LOAD_FROM_FILE. export24
   * backs EXPORT, exportData, exportIcon and SAVE_TO_FILE.
   */
  public static unnamed.IconProvider add24 = null;
  public static unnamed.IconProvider remove24 = null;
  public static unnamed.IconProvider choose24 = null;
  public static unnamed.IconProvider clear24 = null;
  public static unnamed.IconProvider choosePackage24 = null;
  public static unnamed.IconProvider clearPackage24 = null;
  public static unnamed.IconProvider up24 = null;
  public static unnamed.IconProvider down24 = null;
  public static unnamed.IconProvider edit24 = null;
  public static unnamed.IconProvider exit24 = null;
  public static unnamed.IconProvider import24 = null;
  public static unnamed.IconProvider export24 = null;
  public static unnamed.IconProvider remoteDbOffline = null;
  public static unnamed.IconProvider localDbOffline = null;
  public static unnamed.IconProvider localParWriting = null;
  public static unnamed.IconProvider viaBills100 = null;
  public static unnamed.IconProvider viaTopUp100 = null;
  public static unnamed.IconProvider viaTopUpPep100 = null;
  public static unnamed.IconProvider billsStatus = null;
  public static unnamed.IconProvider spareIcon = null;
  public static unnamed.IconProvider returnToReceipt = null;
  public static unnamed.IconProvider invoiceToReceipt = null;
  /**
   * returnToReceiptAlt and invoiceToReceiptAlt each repeat the key of the field declared just
   * before them, in their own calls.
   */
  public static unnamed.IconProvider returnToReceiptAlt = null;
  public static unnamed.IconProvider invoiceToReceiptAlt = null;
  public static unnamed.IconProvider bubble = null;
  public static unnamed.IconProvider printer = null;
  public static unnamed.IconProvider threeDots = null;
  public static unnamed.IconProvider giftIssue = null;
  public static unnamed.IconProvider acceptUsedPackaging = null;
  public static unnamed.IconProvider rcpStart = null;
  public static unnamed.IconProvider rcpStop = null;
  public static unnamed.IconProvider billNote = null;
  public static unnamed.IconProvider paymentMethod = null;
  /**
   * operator is the source for the cashier and chooseCashier aliases. emptyOperator has its own
   * key and no alias.
   */
  public static unnamed.IconProvider operator = null;
  public static unnamed.IconProvider emptyOperator = null;
  /**
   * openCashierShiftAlt is loaded with the same key as openCashierShift. SHIFT_OPEN copies
   * openCashierShift, not this field.
   */
  public static unnamed.IconProvider openCashierShiftAlt = null;
  public static unnamed.IconProvider transportOrder = null;
  public static unnamed.IconProvider scaleStart = null;
  public static unnamed.IconProvider scaleStop = null;
  public static unnamed.IconProvider scaleExport = null;
  public static unnamed.IconProvider loyaltyPcFleet = null;
  public static unnamed.IconProvider forceReloadLists = null;
  public static unnamed.IconProvider loyaltyUta = null;
  public static unnamed.IconProvider loyaltyDkv = null;
  public static unnamed.IconProvider orderGenerator = null;
  public static unnamed.IconProvider correctionToInvoice = null;
  public static unnamed.IconProvider correctionToLooseInvoice = null;
  public static unnamed.IconProvider itemTransfer = null;
  public static unnamed.IconProvider internalOrder = null;
  public static unnamed.IconProvider externalOrder = null;
  public static unnamed.IconProvider gastroTab = null;
  public static unnamed.IconProvider exportOpenOffice = null;
  public static unnamed.IconProvider exportExcel = null;
  public static unnamed.IconProvider boardingPass = null;
  public static unnamed.IconProvider monitor48 = null;
  public static unnamed.IconProvider options = null;
  /**
   * checkboxYes backs CHECK, checkAll, AUTHORIZE_ALL and ENABLE_ALL. checkboxNo backs UNCHECK,
   * uncheckAll and BLOCK_ALL. Changing the key of either one changes every one of those names at
   * the next load.
   */
  public static unnamed.IconProvider checkboxYes = null;
  public static unnamed.IconProvider checkboxNo = null;
  public static unnamed.IconProvider safeOpen = null;
  public static unnamed.IconProvider safeClose = null;
  public static unnamed.IconProvider safeDeposit = null;
  public static unnamed.IconProvider safeWithdrawal = null;
  public static unnamed.IconProvider safeIssue = null;
  public static unnamed.IconProvider safeAccept = null;
  public static unnamed.IconProvider safeSettle = null;
  public static unnamed.IconProvider safeReport1 = null;
  public static unnamed.IconProvider safeReport2 = null;
  public static unnamed.IconProvider safe = null;
  public static unnamed.IconProvider safeExclamation = null;
  public static unnamed.IconProvider remove64 = null;
  public static unnamed.IconProvider search = null;
  /**
   * searchAlt repeats the search key in a separate call. FIND, find, findIcon, SEARCH_ICON, SEARCH
   * and iconSearch all copy search itself.
   */
  public static unnamed.IconProvider searchAlt = null;
  /**
   * kitchenCommentThird is the third field loaded from the same key as kitchenComment and
   * kitchenCommentAlt, each through its own call.
   */
  public static unnamed.IconProvider kitchenCommentThird = null;
  /**
   * cursorLeft and cursorRight are the sources for the most aliases in the class. They back
   * leftIcon, ARROW_*, previous/next, NEXT/PREVIOUS, previousIcon/nextIcon,
   * previousColumn/nextColumn and PREVIOUS_VALUE/NEXT_VALUE. They must be loaded before any of
   * those copies run.
   */
  public static unnamed.IconProvider cursorLeft = null;
  public static unnamed.IconProvider cursorRight = null;
  public static unnamed.IconProvider database = null;
  public static unnamed.IconProvider archive = null;
  public static unnamed.IconProvider findReceipt = null;
  public static unnamed.IconProvider clock = null;
  public static unnamed.IconProvider tableMoveBill = null;
  public static unnamed.IconProvider tableNumber = null;
  public static unnamed.IconProvider kitchenOrder = null;
  public static unnamed.IconProvider loyaltyPc = null;
  public static unnamed.IconProvider couponExclamation = null;
  public static unnamed.IconProvider loyaltyPcOffline = null;
  public static unnamed.IconProvider loyaltyPcExclamation = null;
  public static unnamed.IconProvider loyaltyPcCouponIssue = null;
  public static unnamed.IconProvider loyaltyPcNotification = null;
  public static unnamed.IconProvider loyaltyPcPointsDiscount = null;
  public static unnamed.IconProvider loyaltyPcPointsDiscountStatus = null;
  public static unnamed.IconProvider loyaltyMpl = null;
  public static unnamed.IconProvider loyaltyMplOffline = null;
  public static unnamed.IconProvider giftCards = null;
  public static unnamed.IconProvider giftCardTopUp = null;
  public static unnamed.IconProvider giftCardCheck = null;
  public static unnamed.IconProvider knockDownBill = null;
  public static unnamed.IconProvider customerOrder = null;
  public static unnamed.IconProvider customerOrderNew = null;
  public static unnamed.IconProvider customerOrderUpdate = null;
  public static unnamed.IconProvider customerOrderList = null;
  public static unnamed.IconProvider customerOrderListUpdate = null;
  public static unnamed.IconProvider customerOrderListNew = null;
  public static unnamed.IconProvider plate = null;
  public static unnamed.IconProvider recipient = null;
  public static unnamed.IconProvider loyaltyCardPhonePcl = null;
  public static unnamed.IconProvider selfServiceEnable = null;
  public static unnamed.IconProvider selfServiceDisable = null;
  //ikony ogólne okien (jedna ikona pod kilkoma nazwami)
  public static unnamed.IconProvider cancel = null, cancelIcon = null, CANCEL = null, CANCEL_ICON = null;
  /**
   * All nine names in this group hold the provider loaded into ok. CONFIRM and confirm are
   * different fields, and only the first is declared on this line.
   */
  public static unnamed.IconProvider ok = null, okIcon = null, OK = null, OK_ICON = null, CONFIRM = null, confirmIcon = null, accept = null, ACCEPT = null, acceptIcon = null;
  /**
   * close24 belongs to the close group and receives close itself. It is not loaded from a "24_"
   * key like up24 or edit24.
   */
  public static unnamed.IconProvider close = null, closeIcon = null, CLOSE = null, close24 = null;
  /**
   * exit is loaded with the same key as exitProgram, but by a separate call. EXIT_PROGRAM copies
   * exitProgram, while EXIT and exitIcon copy exit.
   */
  public static unnamed.IconProvider exit = null, exitIcon = null, EXIT = null;
  public static unnamed.IconProvider save = null, saveIcon = null, SAVE = null;
  public static unnamed.IconProvider print = null, PRINT = null, printIcon = null;
  /**
   * PRINT_DOCUMENT has a key of its own and is not an alias of print.
   */
  public static unnamed.IconProvider PRINT_DOCUMENT = null;
  public static unnamed.IconProvider edit = null, EDIT = null, editIcon = null;
  public static unnamed.IconProvider SELECT = null;
  public static unnamed.IconProvider DOCUMENT_LIST = null;
  public static unnamed.IconProvider menu = null, MENU = null, menuIcon = null;
  public static unnamed.IconProvider comment = null, COMMENT = null, commentIcon = null;
  public static unnamed.IconProvider calendar = null, calendarIcon = null;
  public static unnamed.IconProvider delete = null, DELETE = null, deleteIcon = null;
  public static unnamed.IconProvider enter = null, ENTER = null;
  /**
   * defaultIcon has its own key and is not copied into any other field.
   */
  public static unnamed.IconProvider defaultIcon = null;
  /**
   * alertIcon is the source for WARNING_ICON, warningIcon and importWarningIcon. The separate
   * warning field further up comes from a different key.
   */
  public static unnamed.IconProvider alertIcon = null;
  public static unnamed.IconProvider downIcon = null, moveDown = null, moveDownIcon = null;
  public static unnamed.IconProvider upIcon = null, moveUp = null, moveUpIcon = null;
  /**
   * ADD is loaded once and backs addIcon, addPanel and createIcon.
   */
  public static unnamed.IconProvider ADD = null;
  public static unnamed.IconProvider EXECUTE = null;
  public static unnamed.IconProvider REPORTS = null;
  public static unnamed.IconProvider leftIcon = null, rightIcon = null;
  public static unnamed.IconProvider addIcon = null, addPanel = null, removePanel = null;
  /**
   * MOVE_UP, MOVE_DOWN and REMOVE are plain copies of upIcon, downIcon and delete, made after
   * those are loaded.
   */
  public static unnamed.IconProvider MOVE_UP = null, MOVE_DOWN = null, REMOVE = null;
  /**
   * SAVE_ICON copies save, and FREEZE_ICON copies freeze from the payment-page group.
   */
  public static unnamed.IconProvider SAVE_ICON = null, FREEZE_ICON = null;
  /** Other names of the function icons above. */
  public static unnamed.IconProvider CASH_IN = null, CASH_OUT = null, SHIFT_OPEN = null, SHIFT_CLOSE = null, FISCAL_DAILY = null, FISCAL_PERIOD = null, PAPER_FEED = null, DRAWER_STATUS = null, CASH_DRAWER = null, NEW_RECEIPT = null, newReceiptIcon = null, LOCK_SESSION = null, CHANGE_OPERATOR = null, EXPORT = null, IMPORT = null, FIND = null, find = null, findIcon = null, SEARCH_ICON = null, freezeIcon = null, WEIGHT = null, enterIcon = null, escapeIcon = null, clearIcon = null, execute = null, printLabelsIcon = null, ARROW_LEFT = null, ARROW_RIGHT = null, previousIcon = null, nextIcon = null, SELECT_ALL = null, DESELECT_ALL = null, question = null, CHECK = null, UNCHECK = null, checkAll = null, uncheckAll = null, cashier = null, chooseCashier = null, knockDownIcon = null, DELIVERY = null;
  /**
   * ok24 and cancel24 are not loaded from "24_" keys. They copy ok and cancel, so they match the
   * common window icons. SCALE copies scaleReading.
   */
  public static unnamed.IconProvider ok24 = null, cancel24 = null, SELECT_ALL_ICON = null, DESELECT_ALL_ICON = null, SCALE = null;
  /**
   * Every field on this line is an alias set late in loadIconSet. None of them triggers a load of
   * its own.
   */
  public static unnamed.IconProvider confirm = null, iconCancel = null, ESCAPE = null, QUESTION = null, CALENDAR = null, WARNING_ICON = null, warningIcon = null, SEARCH = null, clear = null, next = null, NEXT = null, previous = null, PREVIOUS = null;

  /** Icons under the names the toolbars, dialogs and settings panels read; missing images have a blank placeholder. */
  public static unnamed.IconProvider duplicate = null, templates = null, LIST = null, filterIcon = null, exchangeActive = null, exchangeInactive = null,
      transactionHistory = null, barcodeAdd = null, buttonIcon = null, swapUp24 = null, swapDown24 = null, ASSIGN_RECEIPTS = null, PROGRAM_TESTING = null,
      WEB_BROWSER = null, CALCULATOR = null, PLUS = null, MINUS = null, COPY_QUANTITY = null, edi = null, GENERAL = null, DETAILS = null, AUTOMATIC = null, INFO
      = null, additionalTexts = null, backspace = null, cancelCommentIcon = null, copyCount = null, copyIcon = null, denominationsIcon = null, document = null,
      executeOrder = null, importOrder = null, iconSort = null, kitchenServerOffline = null, layoutIcon = null, panels = null, priceChanged = null, refreshIcon
      = null, registersIcon = null, rollbackIcon = null, scanIcon = null, send = null, supplier = null, toggle = null, KEYBOARD = null, checkNipIcon = null,
      checkPayer = null, item = null, group = null, nextColumn = null, previousColumn = null, removeIcon = null, giftCouponIcon = null, moveUp24 = null,
      moveDown24 = null, otherMoveUpIcon = null, otherMoveDownIcon = null, save24 = null, DOCUMENTS_ICON = null, NUMBER_INPUT_ICON = null, NEXT_FIELD = null,
      PREVIOUS_FIELD = null, NEXT_VALUE = null, PREVIOUS_VALUE = null, nextField = null, previousField = null, exportData = null, selectIcon = null, exportIcon
      = null, CHANGE_PAYMENT_METHOD = null, EXIT_PROGRAM = null, FIND_RECEIPT = null, GIFT_CARD_ACTIVATE = null, GIFT_CARD_CHECK = null, GIFT_CARD_TOP_UP =
      null, MERGE_RECEIPTS = null, MOVE_RECEIPTS = null, PRINT_RECEIPT_REFUND = null, RAD3_MENU = null, RELOAD_INVENTORIES = null, WORK_START = null, WORK_STOP
      = null, DELETE_ITEM = null, DELETE_ITEMS = null, deleteItem = null, deleteItems = null, deleteRow = null, LOAD_FROM_FILE = null, SAVE_TO_FILE = null,
      AUTHORIZE_ALL = null, ENABLE_ALL = null, BLOCK_ALL = null, CUSTOMER = null, customerIcon = null, DATE = null, issueDate = null, QUANTITY = null, INPUT =
      null, INPUT_ALT = null, ACTION = null, backIcon = null, configIcon = null, createIcon = null, discount = null, documentsIcon = null, encashIcon = null,
      expenseIcon = null, incomeIcon = null, generateOrder = null, importWarningIcon = null, iconSearch = null, keyboardIcon = null, listIcon = null,
      listAltIcon = null, noteIcon = null, numberIcon = null, optionsIcon = null, order = null, paymentForm = null, packagingTurnover = null, reportIcon = null,
      reportsIcon = null, resetIcon = null, scale = null, scaleIcon = null, setIcon = null, summaryCouponIcon = null, iconInfo = null, iconFilter = null,
      sortIcon = null, TEMPLATE = null, EDI = null, BUTTON = null, productPriceUpdate = null, registerListIcon = null, backspaceIcon = null, panel = null;

  /** Style icons of the screen and list settings. */
  public static unnamed.IconProvider borderIcon = null, errorIcon = null, fieldIcon = null, headerIcon = null, hintIcon = null, labelIcon = null, summaryIcon =
      null, tableIcon = null, titleIcon = null, footerStyle = null, highlightStyle = null, selectionStyle = null, NORMAL_ICON = null, SELECTED_ICON = null,
      DISABLED_ICON = null, HOVER_ICON = null, primaryIcon = null, secondaryIcon = null, thirdIcon = null, fourthIcon = null, fifthIcon = null, default24 =
      null, focus24 = null, style = null, iconHome = null, iconEnd = null, iconSubtitle = null, borderStyle = null, fieldStyle = null, headerStyle = null,
      labelStyle = null, summaryStyle = null, tableStyle = null, titleStyle = null, highlight = null, iconTitle = null;

  /**
   * Entry point for filling the registry. Every field that loadIconSet sets is written on each
   * call, so a second call with another set or size replaces all of them. A typical sequence is
   * loadIcons(set, size) during startup, then reads such as IconRegistry.ok. The same two
   * arguments reach every loadKeyIcons call.
   */
  public static void loadIcons(String iconSet, int size) {
    // Delegates the whole load to loadIconSet. The public signature stays separate from the
    // private method that holds the list of keys.
    loadIconSet(iconSet, size);
  }

  /**
   * Runs every load and alias assignment in a fixed order. Statements that copy one field into
   * another must come after the statement that loads the source. Otherwise the copy takes null on
   * the first call, or the provider from the previous call on a later one. If a loadKeyIcons call
   * throws, the statements after it do not run, and the fields they would have set keep their
   * earlier values.
   */
  private static void loadIconSet(final String iconSet, final int iconSize) {
    // keyOk, keyNo and keyReturn are inherited fields, yet they are filled here, in the same pass
    // as this class's own fields.
    keyOk = loadKeyIcons(iconSet, "ok", iconSize);
    keyNo = loadKeyIcons(iconSet, "no", iconSize);
    keyReturn = loadKeyIcons(iconSet, "return", iconSize);
    // The missing-icon providers are loaded near the start. The class comment mentions
    // placeholders, but the shown calls never use these fields as fallbacks.
    missingIcon16 = loadKeyIcons(iconSet, "brak_ikonki_16", iconSize);
    missingIcon24 = loadKeyIcons(iconSet, "brak_ikonki_24", iconSize);
    missingIcon64 = loadKeyIcons(iconSet, "brak_ikonki_64", iconSize);
    // keyNumpad is read again much later, by the KEYBOARD, NUMBER_INPUT_ICON, INPUT_ALT,
    // keyboardIcon and numberIcon copies, so it must stay above them.
    keyNumpad = loadKeyIcons(iconSet, "klawiatura_numeryczna", iconSize);
    // Keys with a "keypad/" prefix are passed unchanged with the same set and size. How the prefix
    // maps to a location is up to loadKeyIcons.
    keyArrowLeft = loadKeyIcons(iconSet, "keypad/strzalka_lewo", iconSize);
    keyArrowRight = loadKeyIcons(iconSet, "keypad/strzalka_prawo", iconSize);
    keyArrowUp = loadKeyIcons(iconSet, "keypad/strzalka_gora", iconSize);
    keyArrowDown = loadKeyIcons(iconSet, "keypad/strzalka_dol", iconSize);
    keyNumOk = loadKeyIcons(iconSet, "num_ok", iconSize);
    keyNumNo = loadKeyIcons(iconSet, "num_no", iconSize);
    keyNumOkLevel = loadKeyIcons(iconSet, "num_ok_poziom", iconSize);
    keyNumNoLevel = loadKeyIcons(iconSet, "num_no_poziom", iconSize);
    // Each digit key is loaded under its digit as the key, for example key7 requests "7". key00
    // further down requests "00", so a double-zero key needs its own resource.
    key0 = loadKeyIcons(iconSet, "0", iconSize);
    key1 = loadKeyIcons(iconSet, "1", iconSize);
    key2 = loadKeyIcons(iconSet, "2", iconSize);
    key3 = loadKeyIcons(iconSet, "3", iconSize);
    key4 = loadKeyIcons(iconSet, "4", iconSize);
    key5 = loadKeyIcons(iconSet, "5", iconSize);
    key6 = loadKeyIcons(iconSet, "6", iconSize);
    key7 = loadKeyIcons(iconSet, "7", iconSize);
    key8 = loadKeyIcons(iconSet, "8", iconSize);
    key9 = loadKeyIcons(iconSet, "9", iconSize);
    // keyComma is first loaded from a non-keypad key. It is loaded again in the keypad letter rows
    // below, and that later value is the one keyComma holds when the method returns.
    keyComma = loadKeyIcons(iconSet, "przecinek", iconSize);
    // keyCLower requests "c", while keyCUpper later requests "keypad/c". The two fields come from
    // different keys despite sharing the letter.
    keyCLower = loadKeyIcons(iconSet, "c", iconSize);
    key00 = loadKeyIcons(iconSet, "00", iconSize);

    // The letter keys are loaded row by row in keyboard order. The order has no effect on the
    // result, because none of these fields is read later in this method.
    keyQ = loadKeyIcons(iconSet, "keypad/q", iconSize);
    keyW = loadKeyIcons(iconSet, "keypad/w", iconSize);
    keyE = loadKeyIcons(iconSet, "keypad/e", iconSize);
    keyR = loadKeyIcons(iconSet, "keypad/r", iconSize);
    keyT = loadKeyIcons(iconSet, "keypad/t", iconSize);
    keyY = loadKeyIcons(iconSet, "keypad/y", iconSize);
    keyU = loadKeyIcons(iconSet, "keypad/u", iconSize);
    keyI = loadKeyIcons(iconSet, "keypad/i", iconSize);
    keyO = loadKeyIcons(iconSet, "keypad/o", iconSize);
    keyP = loadKeyIcons(iconSet, "keypad/p", iconSize);

    // keyCaps starts the second letter row. It is loaded from a keypad key like the letters around
    // it.
    keyCaps = loadKeyIcons(iconSet, "keypad/caps", iconSize);
    keyA = loadKeyIcons(iconSet, "keypad/a", iconSize);
    keyS = loadKeyIcons(iconSet, "keypad/s", iconSize);
    keyD = loadKeyIcons(iconSet, "keypad/d", iconSize);
    keyF = loadKeyIcons(iconSet, "keypad/f", iconSize);
    keyG = loadKeyIcons(iconSet, "keypad/g", iconSize);
    keyH = loadKeyIcons(iconSet, "keypad/h", iconSize);
    keyJ = loadKeyIcons(iconSet, "keypad/j", iconSize);
    keyK = loadKeyIcons(iconSet, "keypad/k", iconSize);
    keyL = loadKeyIcons(iconSet, "keypad/l", iconSize);
    keySlash = loadKeyIcons(iconSet, "keypad/slash", iconSize);

    // keyShift starts the third letter row, followed by the letters and punctuation of that row.
    keyShift = loadKeyIcons(iconSet, "keypad/shift", iconSize);
    keyZ = loadKeyIcons(iconSet, "keypad/z", iconSize);
    keyX = loadKeyIcons(iconSet, "keypad/x", iconSize);
    keyCUpper = loadKeyIcons(iconSet, "keypad/c", iconSize);
    keyV = loadKeyIcons(iconSet, "keypad/v", iconSize);
    keyB = loadKeyIcons(iconSet, "keypad/b", iconSize);
    keyN = loadKeyIcons(iconSet, "keypad/n", iconSize);
    keyM = loadKeyIcons(iconSet, "keypad/m", iconSize);
    // This second assignment replaces the keyComma value loaded earlier, so any reader after the
    // load sees the provider for the keypad key.
    keyComma = loadKeyIcons(iconSet, "keypad/comma", iconSize);
    keyMinus = loadKeyIcons(iconSet, "keypad/minus", iconSize);

    // keySpace and keyAlt finish the inherited keyboard fields. The payment-page fields start
    // right after.
    keySpace = loadKeyIcons(iconSet, "keypad/spacja", iconSize);
    keyAlt = loadKeyIcons(iconSet, "keypad/alt", iconSize);
    cashOtherPayment = loadKeyIcons(iconSet, "platnosc_gotowka_inne", iconSize);
    cardPayment = loadKeyIcons(iconSet, "platnosc_karta", iconSize);
    chequePayment = loadKeyIcons(iconSet, "platnosc_czekiem", iconSize);
    voucherPayment = loadKeyIcons(iconSet, "platnosc_bonem", iconSize);
    // Separate call with the same key as cardPayment, as described at the field declaration.
    cardPaymentAlt = loadKeyIcons(iconSet, "platnosc_karta", iconSize);
    transferPayment = loadKeyIcons(iconSet, "platnosc_przelewem", iconSize);
    cashOtherPaymentAlt = loadKeyIcons(iconSet, "platnosc_gotowka_inne", iconSize);
    cashPln = loadKeyIcons(iconSet, "platnosc_gotowka_pln", iconSize);
    cashCzk = loadKeyIcons(iconSet, "platnosc_gotowka_czk", iconSize);
    cashSkk = loadKeyIcons(iconSet, "platnosc_gotowka_skk", iconSize);
    cashUsd = loadKeyIcons(iconSet, "platnosc_gotowka_usd", iconSize);
    cashEur = loadKeyIcons(iconSet, "platnosc_gotowka_eur", iconSize);
    removeItemFromReceipt = loadKeyIcons(iconSet, "usuniecie_towaru_z_paragonu", iconSize);
    itemPercentDiscount = loadKeyIcons(iconSet, "rabat_procentowy_na_pozycje", iconSize);
    itemPercentDiscountStatus = loadKeyIcons(iconSet, "rabat_procentowy_na_pozycje_status", iconSize);
    itemPercentSurcharge = loadKeyIcons(iconSet, "narzut_procentowy_na_pozycje", iconSize);
    itemPercentSurchargeStatus = loadKeyIcons(iconSet, "narzut_procentowy_na_pozycje_status", iconSize);
    itemPriceDiscount = loadKeyIcons(iconSet, "rabat_cenowy_na_pozycje", iconSize);
    itemPriceDiscountStatus = loadKeyIcons(iconSet, "rabat_cenowy_na_pozycje_status", iconSize);
    itemPriceSurcharge = loadKeyIcons(iconSet, "narzut_cenowy_na_pozycje", iconSize);
    itemPriceSurchargeStatus = loadKeyIcons(iconSet, "narzut_cenowy_na_pozycje_status", iconSize);
    cancelReceipt = loadKeyIcons(iconSet, "rezygnacja_paragonu", iconSize);
    saveReceipt = loadKeyIcons(iconSet, "zapis_paragonu", iconSize);
    freeze = loadKeyIcons(iconSet, "zamrozenie", iconSize);
    // freezeAlt requests the same key as freeze in its own call. The FREEZE_ICON and freezeIcon
    // aliases later copy freeze.
    freezeAlt = loadKeyIcons(iconSet, "zamrozenie", iconSize);
    saveWztka = loadKeyIcons(iconSet, "zapis_wztki", iconSize);
    // saveWztkaReceipt is loaded before saveWztkaPetrol, the opposite of their declaration order.
    // Neither is read later in the method, so the order does not matter here.
    saveWztkaReceipt = loadKeyIcons(iconSet, "zapis_wztki_parag", iconSize);
    saveWztkaPetrol = loadKeyIcons(iconSet, "zapis_wztki_petrol", iconSize);
    saveRw = loadKeyIcons(iconSet, "zapis_rw", iconSize);
    saveToRoom = loadKeyIcons(iconSet, "zapis_na_pokoj", iconSize);
    percentDiscount = loadKeyIcons(iconSet, "rabat_procentowy", iconSize);
    percentDiscountStatus = loadKeyIcons(iconSet, "rabat_procentowy_status", iconSize);
    percentSurcharge = loadKeyIcons(iconSet, "narzut_procentowy", iconSize);
    percentSurchargeStatus = loadKeyIcons(iconSet, "narzut_procentowy_status", iconSize);
    quantityPieces = loadKeyIcons(iconSet, "ilosc_sztuk", iconSize);
    quantityPiecesStatus = loadKeyIcons(iconSet, "ilosc_sztuk_status", iconSize);
    loyaltyCardStatus = loadKeyIcons(iconSet, "karta_stalego_klienta_status", iconSize);
    loyaltyCardUnverifiedStatus = loadKeyIcons(iconSet, "karta_stalego_klienta_niezweryfikowano_status", iconSize);
    customerNip = loadKeyIcons(iconSet, "nip_klienta", iconSize);
    kdr = loadKeyIcons(iconSet, "kdr", iconSize);
    warning = loadKeyIcons(iconSet, "warning", iconSize);
    quantityPrice = loadKeyIcons(iconSet, "ilosc_cena", iconSize);
    quantityPriceStatus = loadKeyIcons(iconSet, "ilosc_cena_status", iconSize);
    quantityValueStatus = loadKeyIcons(iconSet, "ilosc_wartosc_status", iconSize);
    priceLevel = loadKeyIcons(iconSet, "poziom_cen", iconSize);
    quickSale = loadKeyIcons(iconSet, "szybka_sprzedaz", iconSize);
    bottle = loadKeyIcons(iconSet, "butelka", iconSize);
    checkItem = loadKeyIcons(iconSet, "sprawdz_towar", iconSize);
    extra = loadKeyIcons(iconSet, "dodatkowe", iconSize);
    loyaltyCustomerData = loadKeyIcons(iconSet, "dane_stalego_klienta", iconSize);
    removeItemByCode = loadKeyIcons(iconSet, "usuniecie_towaru_po_kodzie", iconSize);
    removeLastItem = loadKeyIcons(iconSet, "usuniecie_towaru_ostatnia_pozycje", iconSize);
    scaleReading = loadKeyIcons(iconSet, "odczyt_z_wagi", iconSize);
    coupon = loadKeyIcons(iconSet, "kupon", iconSize);
    couponAlt = loadKeyIcons(iconSet, "kupon", iconSize);
    couponShell = loadKeyIcons(iconSet, "kupon_shell", iconSize);
    // bills100 requests a key with dimensions in its name, but the size argument is the same as
    // for every other key.
    bills100 = loadKeyIcons(iconSet, "rachunki_100_100", iconSize);
    bills = loadKeyIcons(iconSet, "rachunki", iconSize);
    billsAdd = loadKeyIcons(iconSet, "rachunki_dodaj", iconSize);
    billsRemoveAll = loadKeyIcons(iconSet, "rachunki_usun_wszystkie", iconSize);
    billsRemove = loadKeyIcons(iconSet, "rachunki_usun", iconSize);
    label = loadKeyIcons(iconSet, "etykietka", iconSize);
    labelPrint = loadKeyIcons(iconSet, "etykietkaprn", iconSize);
    inventory = loadKeyIcons(iconSet, "inwentaryzacja", iconSize);
    inventoryImport = loadKeyIcons(iconSet, "import_inwentaryzacji", iconSize);
    kitchen = loadKeyIcons(iconSet, "kuchnia", iconSize);
    table = loadKeyIcons(iconSet, "stolik", iconSize);
    petrolPrices = loadKeyIcons(iconSet, "petrol_ceny", iconSize);
    petrolStationStatus = loadKeyIcons(iconSet, "petrol_stanstacji", iconSize);
    specialFunctions = loadKeyIcons(iconSet, "funkcje_specjalne", iconSize);
    quickSaleAlt = loadKeyIcons(iconSet, "szybka_sprzedaz", iconSize);
    tabNumericKeypad = loadKeyIcons(iconSet, "tab_klawiatura_numeryczna", iconSize);
    itemListByCategory = loadKeyIcons(iconSet, "lista_towarow_wg_kat", iconSize);
    itemList = loadKeyIcons(iconSet, "lista_towarow", iconSize);
    loyaltyCard = loadKeyIcons(iconSet, "karta_stalego_klienta", iconSize);
    tabReceiptButtons = loadKeyIcons(iconSet, "tab_przyciski_paragonu", iconSize);
    tabNull = loadKeyIcons(iconSet, "tab_null", iconSize);
    tabExpandList = loadKeyIcons(iconSet, "tab_rozwin_lista", iconSize);
    tabGraphicHall = loadKeyIcons(iconSet, "tab_graficzna_sala", iconSize);
    tabFrozenBills = loadKeyIcons(iconSet, "tab_zamrozone_rachunki", iconSize);
    sessionLock = loadKeyIcons(iconSet, "zablokowanie_sesji", iconSize);
    operatorLogout2 = loadKeyIcons(iconSet, "wylogowanie_operatora_2", iconSize);
    operatorLogout3 = loadKeyIcons(iconSet, "wylogowanie_operatora_3", iconSize);
    exitProgram = loadKeyIcons(iconSet, "wyjscie_z_programu", iconSize);
    // deposit and withdrawal are later copied into CASH_IN/incomeIcon and
    // CASH_OUT/encashIcon/expenseIcon. Both must be loaded before those alias statements.
    deposit = loadKeyIcons(iconSet, "wplata", iconSize);
    withdrawal = loadKeyIcons(iconSet, "wyplata", iconSize);
    dailyFiscalReport = loadKeyIcons(iconSet, "raport_dobowy_fiskalny", iconSize);
    periodFiscalReport = loadKeyIcons(iconSet, "raport_okresowy_fiskalny", iconSize);
    newReceipt = loadKeyIcons(iconSet, "nowy_paragon", iconSize);
    openCashierShift = loadKeyIcons(iconSet, "otwarcie_zmiany_kasjera", iconSize);
    closeCashierShift = loadKeyIcons(iconSet, "zamkniecie_zmiany_kasjera", iconSize);
    ejectDrawer = loadKeyIcons(iconSet, "wysun_szuflade", iconSize);
    drawerCash = loadKeyIcons(iconSet, "ile_w_szufladzie", iconSize);
    ejectPaper = loadKeyIcons(iconSet, "wysun_papier", iconSize);
    reportsFromDb = loadKeyIcons(iconSet, "raporty_z_bazy", iconSize);
    // usageReportMpl is loaded before usageReportPcl, the reverse of their declaration order.
    // Neither is aliased, so this order carries no dependency.
    usageReportMpl = loadKeyIcons(iconSet, "raport_uzyc_mpl", iconSize);
    usageReportPcl = loadKeyIcons(iconSet, "raport_uzyc_pcl", iconSize);
    settleCashierShift = loadKeyIcons(iconSet, "rozliczenie_zmiany_kasjera", iconSize);
    partialShiftPickup = loadKeyIcons(iconSet, "odbior_czesciowy_zmiany", iconSize);
    cashState = loadKeyIcons(iconSet, "stan_kasy", iconSize);
    billNote = loadKeyIcons(iconSet, "przypis_rach", iconSize);
    // operator is loaded here and copied later into cashier and chooseCashier.
    operator = loadKeyIcons(iconSet, "oper", iconSize);
    emptyOperator = loadKeyIcons(iconSet, "oper_pusty", iconSize);
    giftCards = loadKeyIcons(iconSet, "karty_podarunkowe", iconSize);
    giftCardTopUp = loadKeyIcons(iconSet, "karty_podarunkowe_doladowanie", iconSize);
    giftCardCheck = loadKeyIcons(iconSet, "karty_podarunkowe_sprawdzenie", iconSize);
    deliveryBill = loadKeyIcons(iconSet, "rachunek_z_dostawa", iconSize);
    // keyExclamation and keyExclamation2 both request the same key, each in its own call. question
    // and QUESTION later copy keyQuestion from this block.
    keyExclamation = loadKeyIcons(iconSet, "wykrzyknik", iconSize);
    keyShortcut = loadKeyIcons(iconSet, "skrot_klawisza", iconSize);
    keyStop = loadKeyIcons(iconSet, "stop", iconSize);
    keyQuestion = loadKeyIcons(iconSet, "pytajnik", iconSize);
    keyExclamation2 = loadKeyIcons(iconSet, "wykrzyknik", iconSize);
    // rcpStart and rcpStop back WORK_START and WORK_STOP further down.
    rcpStart = loadKeyIcons(iconSet, "rcp_start", iconSize);
    rcpStop = loadKeyIcons(iconSet, "rcp_stop", iconSize);
    openCashierShiftAlt = loadKeyIcons(iconSet, "otwarcie_zmiany_kasjera", iconSize);
    // The "24_" keys are loaded as a block. add24, clear24, up24, down24, import24 and export24
    // are read later by many alias statements, so this block has to stay above them.
    add24 = loadKeyIcons(iconSet, "24_add", iconSize);
    remove24 = loadKeyIcons(iconSet, "24_remove", iconSize);
    choose24 = loadKeyIcons(iconSet, "24_choose", iconSize);
    clear24 = loadKeyIcons(iconSet, "24_clear", iconSize);
    choosePackage24 = loadKeyIcons(iconSet, "24_choose_package", iconSize);
    clearPackage24 = loadKeyIcons(iconSet, "24_clear_package", iconSize);
    up24 = loadKeyIcons(iconSet, "24_up", iconSize);
    down24 = loadKeyIcons(iconSet, "24_down", iconSize);
    edit24 = loadKeyIcons(iconSet, "24_edit", iconSize);
    exit24 = loadKeyIcons(iconSet, "24_exit", iconSize);
    import24 = loadKeyIcons(iconSet, "24_import", iconSize);
    export24 = loadKeyIcons(iconSet, "24_export", iconSize);
    // The offline and writing status icons come from their own keys and get no aliases.
    remoteDbOffline = loadKeyIcons(iconSet, "remdb_offline", iconSize);
    localDbOffline = loadKeyIcons(iconSet, "locdb_offline", iconSize);
    localParWriting = loadKeyIcons(iconSet, "loc_par_writing", iconSize);
    // The via*100 keys carry dimensions in their names. viaTopUpPep100 uses "100x100" where the
    // two keys before it use "100_100", so each name has to match its resource exactly.
    viaBills100 = loadKeyIcons(iconSet, "via_moje_rachunki_100_100", iconSize);
    viaTopUp100 = loadKeyIcons(iconSet, "via_moje_doladowania_100_100", iconSize);
    viaTopUpPep100 = loadKeyIcons(iconSet, "via_moje_doladowania_pep_100x100", iconSize);
    billsStatus = loadKeyIcons(iconSet, "rachunki_status", iconSize);
    returnToReceipt = loadKeyIcons(iconSet, "zwrot_do_paragonu", iconSize);
    invoiceToReceipt = loadKeyIcons(iconSet, "faktura_do_paragonu", iconSize);
    returnToReceiptAlt = loadKeyIcons(iconSet, "zwrot_do_paragonu", iconSize);
    invoiceToReceiptAlt = loadKeyIcons(iconSet, "faktura_do_paragonu", iconSize);
    bubble = loadKeyIcons(iconSet, "dymek", iconSize);
    printer = loadKeyIcons(iconSet, "drukarka", iconSize);
    // threeDots and the inherited keyDots3 come from different keys, so the two can show different
    // images.
    threeDots = loadKeyIcons(iconSet, "trzykropki", iconSize);
    // keyVendorLogo is an inherited field loaded here with the other shared icons.
    keyVendorLogo = loadKeyIcons(iconSet, "galnolix", iconSize);
    acceptUsedPackaging = loadKeyIcons(iconSet, "przyjecie_zuzytych_opakowan", iconSize);
    giftIssue = loadKeyIcons(iconSet, "wydanie_prezentu", iconSize);
    transportOrder = loadKeyIcons(iconSet, "zlecenie_transportu", iconSize);
    scaleStart = loadKeyIcons(iconSet, "waga_start", iconSize);
    scaleStop = loadKeyIcons(iconSet, "waga_stop", iconSize);
    scaleExport = loadKeyIcons(iconSet, "waga_export", iconSize);
    loyaltyPcFleet = loadKeyIcons(iconSet, "loyalty_pcflota", iconSize);
    forceReloadLists = loadKeyIcons(iconSet, "wymus_przeladowanie_wykazow", iconSize);
    loyaltyUta = loadKeyIcons(iconSet, "loyalty_uta", iconSize);
    loyaltyDkv = loadKeyIcons(iconSet, "loyalty_dkv", iconSize);
    orderGenerator = loadKeyIcons(iconSet, "generator_zamowien", iconSize);
    correctionToInvoice = loadKeyIcons(iconSet, "korekta_do_fv", iconSize);
    correctionToLooseInvoice = loadKeyIcons(iconSet, "korekta_do_luznej_fv", iconSize);
    itemTransfer = loadKeyIcons(iconSet, "przesuniecie_towaru", iconSize);
    internalOrder = loadKeyIcons(iconSet, "zamowienie_wew", iconSize);
    externalOrder = loadKeyIcons(iconSet, "zamowienie_zew", iconSize);
    // boardingPass and monitor48 finish the function-icon loads. The symbol keys for the inherited
    // keypad fields come next.
    boardingPass = loadKeyIcons(iconSet, "karta_pokladowa", iconSize);
    monitor48 = loadKeyIcons(iconSet, "monitor_48", iconSize);

    // The symbol keys are inherited fields filled from "keypad/" keys with the same set and size
    // as the letters.
    keyAmpersand = loadKeyIcons(iconSet, "keypad/ampersand", iconSize);
    keyQuote = loadKeyIcons(iconSet, "keypad/cudzyslow", iconSize);
    keyAsterisk = loadKeyIcons(iconSet, "keypad/asterisk", iconSize);
    keyAt = loadKeyIcons(iconSet, "keypad/at", iconSize);
    keyBackslash = loadKeyIcons(iconSet, "keypad/backslash", iconSize);
    keyAngleLeft = loadKeyIcons(iconSet, "keypad/nawias_ostry_lewy", iconSize);
    keyAngleRight = loadKeyIcons(iconSet, "keypad/nawias_ostry_prawy", iconSize);
    keyBracketLeft = loadKeyIcons(iconSet, "keypad/nawias_kwadratowy_lewy", iconSize);
    keyBracketRight = loadKeyIcons(iconSet, "keypad/nawias_kwadratowy_prawy", iconSize);
    keyBraceLeft = loadKeyIcons(iconSet, "keypad/nawias_wasaty_lewy", iconSize);
    keyBraceRight = loadKeyIcons(iconSet, "keypad/nawias_wasaty_prawy", iconSize);
    keyColon = loadKeyIcons(iconSet, "keypad/dwukropek", iconSize);
    keyDollar = loadKeyIcons(iconSet, "keypad/dolar", iconSize);
    keyEquals = loadKeyIcons(iconSet, "keypad/znak_rownosci", iconSize);
    keyExclamationMark = loadKeyIcons(iconSet, "keypad/znak_wykrzyknik", iconSize);
    // keySymbolsBig and keySymbolsAbc come from distinct keypad keys next to the other symbols.
    keySymbolsBig = loadKeyIcons(iconSet, "keypad/ikonki_znaki_big", iconSize);
    keyHash = loadKeyIcons(iconSet, "keypad/hash", iconSize);
    keySymbolsAbc = loadKeyIcons(iconSet, "keypad/ikonki_znaki_abc", iconSize);
    keyParenLeft = loadKeyIcons(iconSet, "keypad/nawias_lewy", iconSize);
    keyParenRight = loadKeyIcons(iconSet, "keypad/nawias_prawy", iconSize);
    keyPercent = loadKeyIcons(iconSet, "keypad/procent", iconSize);
    keyDot = loadKeyIcons(iconSet, "keypad/kropka", iconSize);
    keyPlus = loadKeyIcons(iconSet, "keypad/plus", iconSize);
    keyQuestionMark = loadKeyIcons(iconSet, "keypad/znak_zapytania", iconSize);
    keySemicolon = loadKeyIcons(iconSet, "keypad/srednik", iconSize);
    keyTilde = loadKeyIcons(iconSet, "keypad/tylda", iconSize);
    keyUnderscore = loadKeyIcons(iconSet, "keypad/podkreslenie", iconSize);
    keyPipe = loadKeyIcons(iconSet, "keypad/pionowa_kreska", iconSize);
    keyApostrophe = loadKeyIcons(iconSet, "keypad/apostrof_pojedynczy", iconSize);
    // keyDots3 is loaded from a key without the "keypad/" prefix, unlike the symbol keys around
    // it.
    keyDots3 = loadKeyIcons(iconSet, "3dots", iconSize);
    gastroTab = loadKeyIcons(iconSet, "gastro_zakladka", iconSize);
    exportOpenOffice = loadKeyIcons(iconSet, "eksport_openoffice", iconSize);
    exportExcel = loadKeyIcons(iconSet, "eksport_excel", iconSize);
    // billIntro, splitBill and the gastro fields are loaded after the keypad symbols. None of them
    // is read by an alias except gastroSet, which backs setIcon.
    billIntro = loadKeyIcons(iconSet, "rach_wst", iconSize);
    splitBill = loadKeyIcons(iconSet, "rozb_rach", iconSize);
    gastroComm = loadKeyIcons(iconSet, "gastro_comm", iconSize);
    gastroSet = loadKeyIcons(iconSet, "gastro_set", iconSize);
    kitchenComment = loadKeyIcons(iconSet, "kuch_kom", iconSize);
    // kitchenCommentAlt repeats the key used by kitchenComment in a separate call.
    kitchenCommentAlt = loadKeyIcons(iconSet, "kuch_kom", iconSize);
    // options backs configIcon and optionsIcon further down.
    options = loadKeyIcons(iconSet, "opcje", iconSize);
    checkboxYes = loadKeyIcons(iconSet, "chkbox_btn_y", iconSize);
    checkboxNo = loadKeyIcons(iconSet, "chkbox_btn_n", iconSize);
    // paymentMethod backs CHANGE_PAYMENT_METHOD and paymentForm.
    paymentMethod = loadKeyIcons(iconSet, "zmetpla", iconSize);
    // The safe fields are loaded in an order unlike their declarations. None of them is aliased,
    // so the order does not affect any other field.
    safeAccept = loadKeyIcons(iconSet, "sejf_przyjecie", iconSize);
    safeClose = loadKeyIcons(iconSet, "sejf_zamkniecie", iconSize);
    safeSettle = loadKeyIcons(iconSet, "sejf_rozliczenie", iconSize);
    safeOpen = loadKeyIcons(iconSet, "sejf_otwarcie", iconSize);
    safeDeposit = loadKeyIcons(iconSet, "sejf_wplata", iconSize);
    safeWithdrawal = loadKeyIcons(iconSet, "sejf_wyplata", iconSize);
    safeIssue = loadKeyIcons(iconSet, "sejf_wydanie", iconSize);
    safeReport1 = loadKeyIcons(iconSet, "sejf_raport_1", iconSize);
    safeReport2 = loadKeyIcons(iconSet, "sejf_raport_2", iconSize);
    safe = loadKeyIcons(iconSet, "sejf", iconSize);
    safeExclamation = loadKeyIcons(iconSet, "sejf_wykrzyknik", iconSize);
    // remove64 comes from a "64_" key but is requested at the common size like everything else.
    remove64 = loadKeyIcons(iconSet, "64_remove", iconSize);
    // search is the source for eight aliases below, from FIND through iconSearch. searchAlt
    // repeats its key in a separate call.
    search = loadKeyIcons(iconSet, "search", iconSize);
    searchAlt = loadKeyIcons(iconSet, "search", iconSize);
    // Third call with the same kitchen comment key, this time for kitchenCommentThird.
    kitchenCommentThird = loadKeyIcons(iconSet, "kuch_kom", iconSize);
    // cursorLeft and cursorRight are loaded here and read by many alias statements below, so they
    // must stay above the alias section.
    cursorLeft = loadKeyIcons(iconSet, "kursor_lewo", iconSize);
    cursorRight = loadKeyIcons(iconSet, "kursor_prawo", iconSize);
    database = loadKeyIcons(iconSet, "database", iconSize);
    archive = loadKeyIcons(iconSet, "archiwum", iconSize);
    findReceipt = loadKeyIcons(iconSet, "find_receipt", iconSize);
    clock = loadKeyIcons(iconSet, "clock", iconSize);
    tableMoveBill = loadKeyIcons(iconSet, "stolik_przenies_rach", iconSize);
    tableNumber = loadKeyIcons(iconSet, "numer_stolika", iconSize);
    kitchenOrder = loadKeyIcons(iconSet, "kuchnia_kolejnosc", iconSize);
    // knockDownBill backs knockDownIcon and MERGE_RECEIPTS, and tableMoveBill above it backs
    // MOVE_RECEIPTS.
    knockDownBill = loadKeyIcons(iconSet, "zbij_rach", iconSize);
    plate = loadKeyIcons(iconSet, "plate", iconSize);
    loyaltyPc = loadKeyIcons(iconSet, "loyalty_pc", iconSize);
    couponExclamation = loadKeyIcons(iconSet, "kupon_wykrzyknik", iconSize);
    loyaltyPcOffline = loadKeyIcons(iconSet, "loyalty_pc_offline", iconSize);
    loyaltyPcExclamation = loadKeyIcons(iconSet, "loyalty_pc_wykrzyknik", iconSize);
    loyaltyPcCouponIssue = loadKeyIcons(iconSet, "loyalty_pc_kupon_emisja", iconSize);
    loyaltyPcNotification = loadKeyIcons(iconSet, "loyalty_pc_powiadomienie", iconSize);
    loyaltyPcPointsDiscount = loadKeyIcons(iconSet, "loyalty_pc_rabat_za_punkty", iconSize);
    loyaltyPcPointsDiscountStatus = loadKeyIcons(iconSet, "loyalty_pc_rabat_za_punkty_status", iconSize);
    loyaltyMpl = loadKeyIcons(iconSet, "loyalty_mpl", iconSize);
    loyaltyMplOffline = loadKeyIcons(iconSet, "loyalty_mpl_offline", iconSize);
    // The customer-order keys share one prefix with different suffixes. Each field is loaded
    // separately and none is aliased.
    customerOrder = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy", iconSize);
    customerOrderNew = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy_nowe", iconSize);
    customerOrderUpdate = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy_aktualizacja", iconSize);
    customerOrderList = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy_lista", iconSize);
    customerOrderListUpdate = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy_lista_aktualizacji", iconSize);
    customerOrderListNew = loadKeyIcons(iconSet, "zamowienie_od_odbiorcy_lista_nowych", iconSize);
    // recipient is the source for CUSTOMER and customerIcon.
    recipient = loadKeyIcons(iconSet, "odbiorca", iconSize);
    loyaltyCardPhonePcl = loadKeyIcons(iconSet, "karta_stalego_klienta_telefon_pcl", iconSize);
    selfServiceEnable = loadKeyIcons(iconSet, "tryb_samoobslugowy_wlacz", iconSize);
    // The last load of the payment-page group. What follows are the common window icons and their
    // aliases.
    selfServiceDisable = loadKeyIcons(iconSet, "tryb_samoobslugowy_wylacz", iconSize);
    // Common window icons; each group shares one provider under the names the windows use.
    cancel = loadKeyIcons(iconSet, "no", iconSize);
    // From here each alias takes the reference loaded one line above. If cancel were loaded after
    // these lines, the aliases would keep the previous value, which is null on the first call.
    cancelIcon = cancel;
    CANCEL = cancel;
    CANCEL_ICON = cancel;
    // ok requests the same key as the inherited keyOk in its own call. The eight names after it
    // all take this one reference.
    ok = loadKeyIcons(iconSet, "ok", iconSize);
    okIcon = ok;
    OK = ok;
    OK_ICON = ok;
    CONFIRM = ok;
    confirmIcon = ok;
    accept = ok;
    ACCEPT = ok;
    acceptIcon = ok;
    // close24 is set from close, so it follows the close key and not the "24_" naming used
    // elsewhere.
    close = loadKeyIcons(iconSet, "zamknij", iconSize);
    closeIcon = close;
    CLOSE = close;
    close24 = close;
    // exit requests the same key as exitProgram. exitProgram keeps its own provider from the
    // earlier call, and EXIT_PROGRAM copies that one.
    exit = loadKeyIcons(iconSet, "wyjscie_z_programu", iconSize);
    exitIcon = exit;
    EXIT = exit;
    save = loadKeyIcons(iconSet, "zapisz", iconSize);
    saveIcon = save;
    SAVE = save;
    print = loadKeyIcons(iconSet, "drukuj", iconSize);
    PRINT = print;
    printIcon = print;
    // PRINT_DOCUMENT is loaded from its own key and is not copied from print.
    PRINT_DOCUMENT = loadKeyIcons(iconSet, "drukuj_dokument", iconSize);
    edit = loadKeyIcons(iconSet, "edytuj", iconSize);
    EDIT = edit;
    editIcon = edit;
    // SELECT and DOCUMENT_LIST are each loaded once. Later selectIcon copies SELECT, and
    // DOCUMENTS_ICON, documentsIcon and listIcon copy DOCUMENT_LIST.
    SELECT = loadKeyIcons(iconSet, "wybierz", iconSize);
    DOCUMENT_LIST = loadKeyIcons(iconSet, "lista_dokumentow", iconSize);
    menu = loadKeyIcons(iconSet, "menu", iconSize);
    MENU = menu;
    menuIcon = menu;
    comment = loadKeyIcons(iconSet, "komentarz", iconSize);
    COMMENT = comment;
    commentIcon = comment;
    calendar = loadKeyIcons(iconSet, "kalendarz", iconSize);
    calendarIcon = calendar;
    // delete is loaded once and later backs removePanel, REMOVE, removeIcon, DELETE_ITEM,
    // DELETE_ITEMS, deleteItem, deleteItems and deleteRow.
    delete = loadKeyIcons(iconSet, "usun", iconSize);
    DELETE = delete;
    deleteIcon = delete;
    enter = loadKeyIcons(iconSet, "enter", iconSize);
    ENTER = enter;
    defaultIcon = loadKeyIcons(iconSet, "domyslna", iconSize);
    alertIcon = loadKeyIcons(iconSet, "uwaga", iconSize);
    // downIcon and upIcon also back MOVE_DOWN/MOVE_UP, NEXT_FIELD/PREVIOUS_FIELD,
    // nextField/previousField and the otherMove* fields. Those copies all appear below this line.
    downIcon = loadKeyIcons(iconSet, "w_dol", iconSize);
    moveDown = downIcon;
    moveDownIcon = downIcon;
    upIcon = loadKeyIcons(iconSet, "w_gore", iconSize);
    moveUp = upIcon;
    moveUpIcon = upIcon;
    // ADD, EXECUTE and REPORTS are loaded here and read later by addIcon, addPanel, createIcon,
    // execute, ACTION, reportIcon and reportsIcon.
    ADD = loadKeyIcons(iconSet, "dodaj", iconSize);
    EXECUTE = loadKeyIcons(iconSet, "wykonaj", iconSize);
    REPORTS = loadKeyIcons(iconSet, "raporty", iconSize);
    // leftIcon and rightIcon depend on cursorLeft and cursorRight being loaded earlier in this
    // method. They are only right because the cursor loads come first.
    leftIcon = cursorLeft;
    rightIcon = cursorRight;
    addIcon = ADD;
    addPanel = ADD;
    removePanel = delete;
    MOVE_UP = upIcon;
    MOVE_DOWN = downIcon;
    REMOVE = delete;
    SAVE_ICON = save;
    // FREEZE_ICON copies freeze, loaded long before, not freezeAlt.
    FREEZE_ICON = freeze;
    // These function aliases copy fields from the payment-page loads, for example CASH_IN takes
    // deposit. They only get the current set's providers because they run after those loads.
    CASH_IN = deposit;
    CASH_OUT = withdrawal;
    SHIFT_OPEN = openCashierShift;
    SHIFT_CLOSE = closeCashierShift;
    FISCAL_DAILY = dailyFiscalReport;
    FISCAL_PERIOD = periodFiscalReport;
    PAPER_FEED = ejectPaper;
    DRAWER_STATUS = drawerCash;
    CASH_DRAWER = ejectDrawer;
    NEW_RECEIPT = newReceipt;
    newReceiptIcon = newReceipt;
    LOCK_SESSION = sessionLock;
    // CHANGE_OPERATOR takes operatorLogout2. operatorLogout3 is not copied anywhere.
    CHANGE_OPERATOR = operatorLogout2;
    EXPORT = export24;
    IMPORT = import24;
    FIND = search;
    find = search;
    findIcon = search;
    SEARCH_ICON = search;
    freezeIcon = freeze;
    WEIGHT = scaleReading;
    enterIcon = enter;
    // escapeIcon copies cancel. Pressing the escape icon and the cancel icon therefore shows the
    // same provider, the one loaded from the key shared with keyNo.
    escapeIcon = cancel;
    clearIcon = clear24;
    // execute copies EXECUTE, which was loaded a few dozen lines above. ACTION later takes the
    // same reference.
    execute = EXECUTE;
    printLabelsIcon = labelPrint;
    ARROW_LEFT = cursorLeft;
    ARROW_RIGHT = cursorRight;
    previousIcon = cursorLeft;
    nextIcon = cursorRight;
    // SELECT_ALL copies add24 and DESELECT_ALL copies clear24. A select-all button shows the add
    // icon from the "24_" group.
    SELECT_ALL = add24;
    DESELECT_ALL = clear24;
    // question copies the inherited keyQuestion loaded in the payment-page block. The same holds
    // for QUESTION further down.
    question = keyQuestion;
    CHECK = checkboxYes;
    UNCHECK = checkboxNo;
    checkAll = checkboxYes;
    uncheckAll = checkboxNo;
    cashier = operator;
    chooseCashier = operator;
    knockDownIcon = knockDownBill;
    DELIVERY = deliveryBill;
    // ok24 and cancel24 are copies of ok and cancel, not separate "24_" loads.
    ok24 = ok;
    cancel24 = cancel;
    SELECT_ALL_ICON = add24;
    DESELECT_ALL_ICON = clear24;
    SCALE = scaleReading;
    confirm = ok;
    iconCancel = cancel;
    ESCAPE = cancel;
    QUESTION = keyQuestion;
    CALENDAR = calendar;
    // WARNING_ICON and warningIcon take alertIcon. The field named warning keeps its own provider
    // from a different key.
    WARNING_ICON = alertIcon;
    warningIcon = alertIcon;
    SEARCH = search;
    clear = clear24;
    next = cursorRight;
    NEXT = cursorRight;
    previous = cursorLeft;
    PREVIOUS = cursorLeft;
    // After the aliases, loading starts again for names that have their own keys. Aliases further
    // below may read any field set above them.
    duplicate = loadKeyIcons(iconSet, "duplikuj", iconSize);
    templates = loadKeyIcons(iconSet, "szablony", iconSize);
    LIST = loadKeyIcons(iconSet, "lista", iconSize);
    filterIcon = loadKeyIcons(iconSet, "filtr", iconSize);
    exchangeActive = loadKeyIcons(iconSet, "wymiana_aktywna", iconSize);
    exchangeInactive = loadKeyIcons(iconSet, "wymiana_nieaktywna", iconSize);
    transactionHistory = loadKeyIcons(iconSet, "historia_transakcji", iconSize);
    barcodeAdd = loadKeyIcons(iconSet, "dodaj_kod_kreskowy", iconSize);
    buttonIcon = loadKeyIcons(iconSet, "przycisk", iconSize);
    swapUp24 = loadKeyIcons(iconSet, "24_swap_up", iconSize);
    swapDown24 = loadKeyIcons(iconSet, "24_swap_down", iconSize);
    ASSIGN_RECEIPTS = loadKeyIcons(iconSet, "przypisz_rachunki", iconSize);
    PROGRAM_TESTING = loadKeyIcons(iconSet, "testowanie_programu", iconSize);
    WEB_BROWSER = loadKeyIcons(iconSet, "przegladarka_www", iconSize);
    CALCULATOR = loadKeyIcons(iconSet, "kalkulator", iconSize);
    PLUS = loadKeyIcons(iconSet, "plus", iconSize);
    MINUS = loadKeyIcons(iconSet, "minus", iconSize);
    COPY_QUANTITY = loadKeyIcons(iconSet, "przepisz_ilosc", iconSize);
    edi = loadKeyIcons(iconSet, "edi", iconSize);
    GENERAL = loadKeyIcons(iconSet, "ogolne", iconSize);
    DETAILS = loadKeyIcons(iconSet, "szczegoly", iconSize);
    AUTOMATIC = loadKeyIcons(iconSet, "automat", iconSize);
    INFO = loadKeyIcons(iconSet, "informacja", iconSize);
    additionalTexts = loadKeyIcons(iconSet, "teksty_dodatkowe", iconSize);
    backspace = loadKeyIcons(iconSet, "backspace", iconSize);
    cancelCommentIcon = loadKeyIcons(iconSet, "anuluj_komentarz", iconSize);
    copyCount = loadKeyIcons(iconSet, "liczba_kopii", iconSize);
    copyIcon = loadKeyIcons(iconSet, "kopiuj", iconSize);
    denominationsIcon = loadKeyIcons(iconSet, "nominaly", iconSize);
    document = loadKeyIcons(iconSet, "dokument", iconSize);
    executeOrder = loadKeyIcons(iconSet, "realizuj_zamowienie", iconSize);
    importOrder = loadKeyIcons(iconSet, "import_zamowienia", iconSize);
    iconSort = loadKeyIcons(iconSet, "sortuj", iconSize);
    kitchenServerOffline = loadKeyIcons(iconSet, "kuchnia_offline", iconSize);
    layoutIcon = loadKeyIcons(iconSet, "uklad", iconSize);
    panels = loadKeyIcons(iconSet, "panele", iconSize);
    priceChanged = loadKeyIcons(iconSet, "zmiana_ceny", iconSize);
    refreshIcon = loadKeyIcons(iconSet, "odswiez", iconSize);
    registersIcon = loadKeyIcons(iconSet, "kasy", iconSize);
    rollbackIcon = loadKeyIcons(iconSet, "wycofaj", iconSize);
    scanIcon = loadKeyIcons(iconSet, "skanuj", iconSize);
    send = loadKeyIcons(iconSet, "wyslij", iconSize);
    supplier = loadKeyIcons(iconSet, "dostawca", iconSize);
    toggle = loadKeyIcons(iconSet, "przelacz", iconSize);
    // KEYBOARD copies the inherited keyNumpad loaded near the start of the method.
    KEYBOARD = keyNumpad;
    // checkNipIcon and checkPayer both take customerNip.
    checkNipIcon = customerNip;
    checkPayer = customerNip;
    item = itemList;
    group = itemListByCategory;
    nextColumn = cursorRight;
    previousColumn = cursorLeft;
    removeIcon = delete;
    giftCouponIcon = coupon;
    moveUp24 = up24;
    moveDown24 = down24;
    otherMoveUpIcon = upIcon;
    otherMoveDownIcon = downIcon;
    save24 = save;
    // DOCUMENTS_ICON takes DOCUMENT_LIST, loaded in the window-icon section above.
    DOCUMENTS_ICON = DOCUMENT_LIST;
    NUMBER_INPUT_ICON = keyNumpad;
    // NEXT_FIELD takes downIcon and PREVIOUS_FIELD takes upIcon, so field navigation shows the
    // vertical arrows. NEXT_VALUE and PREVIOUS_VALUE use the horizontal cursor icons.
    NEXT_FIELD = downIcon;
    PREVIOUS_FIELD = upIcon;
    NEXT_VALUE = cursorRight;
    PREVIOUS_VALUE = cursorLeft;
    nextField = downIcon;
    previousField = upIcon;
    exportData = export24;
    selectIcon = SELECT;
    exportIcon = export24;
    // These upper-case function names copy fields loaded in the payment-page block. For example,
    // MERGE_RECEIPTS takes knockDownBill and PRINT_RECEIPT_REFUND takes printer.
    CHANGE_PAYMENT_METHOD = paymentMethod;
    EXIT_PROGRAM = exitProgram;
    FIND_RECEIPT = findReceipt;
    GIFT_CARD_ACTIVATE = giftCards;
    GIFT_CARD_CHECK = giftCardCheck;
    GIFT_CARD_TOP_UP = giftCardTopUp;
    MERGE_RECEIPTS = knockDownBill;
    MOVE_RECEIPTS = tableMoveBill;
    PRINT_RECEIPT_REFUND = printer;
    RAD3_MENU = menu;
    RELOAD_INVENTORIES = forceReloadLists;
    WORK_START = rcpStart;
    WORK_STOP = rcpStop;
    // Five delete-related names take the single delete provider.
    DELETE_ITEM = delete;
    DELETE_ITEMS = delete;
    deleteItem = delete;
    deleteItems = delete;
    deleteRow = delete;
    LOAD_FROM_FILE = import24;
    SAVE_TO_FILE = export24;
    // AUTHORIZE_ALL and ENABLE_ALL take checkboxYes, and BLOCK_ALL takes checkboxNo.
    AUTHORIZE_ALL = checkboxYes;
    ENABLE_ALL = checkboxYes;
    BLOCK_ALL = checkboxNo;
    CUSTOMER = recipient;
    customerIcon = recipient;
    DATE = calendar;
    issueDate = calendar;
    QUANTITY = quantityPieces;
    INPUT = enter;
    INPUT_ALT = keyNumpad;
    ACTION = EXECUTE;
    // backIcon copies the inherited keyReturn, which is loaded as the third statement of this
    // method.
    backIcon = keyReturn;
    configIcon = options;
    createIcon = ADD;
    discount = percentDiscount;
    documentsIcon = DOCUMENT_LIST;
    encashIcon = withdrawal;
    expenseIcon = withdrawal;
    incomeIcon = deposit;
    generateOrder = orderGenerator;
    importWarningIcon = alertIcon;
    iconSearch = search;
    keyboardIcon = keyNumpad;
    listIcon = DOCUMENT_LIST;
    listAltIcon = itemList;
    noteIcon = comment;
    numberIcon = keyNumpad;
    optionsIcon = options;
    // order takes externalOrder. internalOrder is loaded but not copied into any alias.
    order = externalOrder;
    paymentForm = paymentMethod;
    packagingTurnover = acceptUsedPackaging;
    // reportIcon and reportsIcon both copy REPORTS. The chain is a single load at the REPORTS line
    // followed by two copies.
    reportIcon = REPORTS;
    reportsIcon = REPORTS;
    resetIcon = clear24;
    scale = scaleReading;
    scaleIcon = scaleReading;
    setIcon = gastroSet;
    summaryCouponIcon = coupon;
    // iconInfo, iconFilter and sortIcon copy INFO, filterIcon and iconSort, each loaded earlier in
    // this second load section.
    iconInfo = INFO;
    iconFilter = filterIcon;
    sortIcon = iconSort;
    TEMPLATE = templates;
    EDI = edi;
    BUTTON = buttonIcon;
    productPriceUpdate = priceChanged;
    registerListIcon = registersIcon;
    backspaceIcon = backspace;
    panel = panels;
    // The style icons are loaded from their own keys at the common size. The style aliases at the
    // end of the method read them.
    borderIcon = loadKeyIcons(iconSet, "styl_ramka", iconSize);
    errorIcon = loadKeyIcons(iconSet, "styl_blad", iconSize);
    fieldIcon = loadKeyIcons(iconSet, "styl_pole", iconSize);
    headerIcon = loadKeyIcons(iconSet, "styl_naglowek", iconSize);
    hintIcon = loadKeyIcons(iconSet, "styl_podpowiedz", iconSize);
    labelIcon = loadKeyIcons(iconSet, "styl_etykieta", iconSize);
    summaryIcon = loadKeyIcons(iconSet, "styl_podsumowanie", iconSize);
    tableIcon = loadKeyIcons(iconSet, "styl_tabela", iconSize);
    titleIcon = loadKeyIcons(iconSet, "styl_tytul", iconSize);
    footerStyle = loadKeyIcons(iconSet, "styl_stopka", iconSize);
    highlightStyle = loadKeyIcons(iconSet, "styl_wyroznienie", iconSize);
    selectionStyle = loadKeyIcons(iconSet, "styl_zaznaczenie", iconSize);
    NORMAL_ICON = loadKeyIcons(iconSet, "styl_normalny", iconSize);
    SELECTED_ICON = loadKeyIcons(iconSet, "styl_wybrany", iconSize);
    DISABLED_ICON = loadKeyIcons(iconSet, "styl_nieaktywny", iconSize);
    HOVER_ICON = loadKeyIcons(iconSet, "styl_najechany", iconSize);
    primaryIcon = loadKeyIcons(iconSet, "styl_pierwszy", iconSize);
    secondaryIcon = loadKeyIcons(iconSet, "styl_drugi", iconSize);
    thirdIcon = loadKeyIcons(iconSet, "styl_trzeci", iconSize);
    fourthIcon = loadKeyIcons(iconSet, "styl_czwarty", iconSize);
    fifthIcon = loadKeyIcons(iconSet, "styl_piaty", iconSize);
    // default24 and focus24 come from "24_" keys like the other *24 fields.
    default24 = loadKeyIcons(iconSet, "24_default", iconSize);
    focus24 = loadKeyIcons(iconSet, "24_focus", iconSize);
    style = loadKeyIcons(iconSet, "styl_przycisk", iconSize);
    // iconHome and iconEnd come from their own keys and are not aliased.
    iconHome = loadKeyIcons(iconSet, "poczatek", iconSize);
    iconEnd = loadKeyIcons(iconSet, "koniec", iconSize);
    iconSubtitle = loadKeyIcons(iconSet, "styl_podtytul", iconSize);
    // These final copies must stay after the style loads above. Moving them earlier would leave
    // them on the previous set's providers, or on null on the first call.
    borderStyle = borderIcon;
    fieldStyle = fieldIcon;
    headerStyle = headerIcon;
    labelStyle = labelIcon;
    summaryStyle = summaryIcon;
    tableStyle = tableIcon;
    titleStyle = titleIcon;
    highlight = highlightStyle;
    // iconTitle and titleStyle both copy titleIcon, so all three names share one provider.
    // highlight copies highlightStyle.
    iconTitle = titleIcon;
  }
}
