/*
 * Decides whether the operator may run a named POS action by mapping each action identifier to a
 * minimum role and comparing numeric role levels. The static action and role objects are built
 * once, when the first constructor call triggers initActions and initPrivileges, and every
 * instance shares them. Loading reads each action's level from the "Privileges" configuration
 * section into privilegeByAction. checkAccess only reports whether an action is available or needs
 * authorization. authorize also records the outcome through the data service, and when the current
 * role is too low it keeps asking for another operator's code.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.OperatorDao;

import unnamed.AbstractNameMatcherFactory;
import unnamed.ApplicationContext;
import unnamed.AvailabilityStatus;
import unnamed.ConfigException2;
import unnamed.Identifiable;
import unnamed.LoyaltyDataException;
import unnamed.MessageException;
import unnamed.NameMatchContract;
import unnamed.Operator2;
import unnamed.PosDataService;
import unnamed.PosOperationException;
import unnamed.Role2;
import unnamed.ShiftException;
import unnamed.TextHolder3;
import unnamed.TextSource;
import unnamed.Value2;
import unnamed.XmlLoyaltyException;

/**
 * Obsluga uprawnien
 */
public class PrivilegeController2 extends AbstractNameMatcherFactory implements NameMatchContract
{
   /**
    * Keys are action identifier Strings and values are the Role2 each action requires; it is
    * filled by loadPrivileges or by putPrivilege.
    */
   private HashMap privilegeByAction = new HashMap();

   protected PosDataService authorizationHandler = null;

   protected Transaction dataAccess = null;

   // Rejestracja i obsluga sprzedazy
   public static Identifiable sales = null;

   // Usuwa ostatnia pozycje
   public static Identifiable stornoLastItem = null;

   // Usuwa dowolna pozycje
   public static Identifiable stornoAnyItem = null;

   // Usuwa caly paragon
   public static Identifiable receiptCancel = null;

   // Stala wartosc rabatu
   public static Identifiable discountReceiptDefinedValue = null;

   // Dowolna wartosc rabatu na paragonie
   public static Identifiable discountReceiptAnyValue = null;

   // Stala wartosc upustu pozycji
   public static Identifiable discountItemDefinedValue = null;

   // Dowolna wartosc upustu pozycji
   public static Identifiable discountItemAnyValue = null;

   // Modyfikacja ceny towaru
   public static Identifiable itemPriceChange = null;

   // Zmiana wartosc jednostkowej towaru
   public static Identifiable itemValueChange = null;

   // Wysunięcie szuflady bez wydania paragonu
   public static Identifiable openDrawer = null;

   // Wysunięcie szuflady przy zakończeniu paragonu
   public static Identifiable openDrawerOnReceiptFinish = null;

   // Operacja wplaty
   public static Identifiable cashIn = null;

   // Operacja wyplaty
   public static Identifiable cashOut = null;

   // Zamykanie dnia pracy
   public static Identifiable cashierShiftClose = null;

   // Sumowanie stanu kasy
   public static Identifiable cashChecking = null;

   // Dobowy raport fiskalny
   public static Identifiable fiscalDailyReport = null;

   // Raport fiskalny w okresie
   public static Identifiable fiscalPeriodReport = null;

   // Wyjscie z programu
   public static Identifiable programExit = null;

   // Sprzedaz na karte
   public static Identifiable cardSale = null;

   // Zwrot na karte
   public static Identifiable cardRefund = null;

   // Inwentaryzacja towarow
   public static Identifiable inventory = null;

   // Raporty sprzedaży
   public static Identifiable databaseReports = null;

   // Operacja zwrotu (na paragon)
   public static Identifiable receiptRefund = null;

   // Operacja wydruku faktury
   public static Identifiable receiptInvoice = null;

   // Operacja rejestracji klientów
   public static Identifiable customerAdd = null;

   // Operacja edycji klientów
   public static Identifiable customerEdit = null;

   // Operacja kasowania klientów
   public static Identifiable customerDelete = null;

   // Operacja ponownej prezentacji raportu dobowego
   public static Identifiable reprintShiftReport = null;

   // Operacja otwarcia dystrybutora
   public static Identifiable petrolFreeDispenser = null;

   // Wymuszenie odblokowania dystrybutora zablokowanego
   public static Identifiable petrolForceUnlockDispenser = null;

   // Zablokowanie gotowego dystrybutora
   public static Identifiable petrolForceLockReadyDispenser = null;

   // Zablokowanie dystrybutora pracującego
   public static Identifiable petrolForceLockWorkingDispenser = null;

   // Zmiana trybu pracy stacji
   public static Identifiable petrolChangeDayNightMode = null;

   // Programowanie cen
   public static Identifiable petrolPricesProgramming = null;

   // Zmiana daty faktury
   public static Identifiable changeDateOnInvoice = null;

   // Kontroluje widocznosc przyciskow podczas mozliwosci autoryzacji operacji
   public static Identifiable hideButtonsWithUnavailableAction = null;

   // Kontaner wszystkich akcji sprawdzanych przez kontroler uprawnien
   public static Identifiable[] allActions = null;

   // Standardowe poziomy uprawnien
   public static Role2[] privilegeLevels = null;

   // Standardowe poziomy uprawnien
   public static Role2 cashierPrivilege = null;
   public static Role2 supervisorPrivilege = null;
   public static Role2 managerPrivilege = null;
   public static Role2 servicePrivilege = null;
   public static Role2 nonePrivilege = null;

   /**
    * Set through setCurrentUser; its role and id replace the logged-in cashier's only while the
    * override setting is enabled.
    */
   protected Operator2 currentUser = null;

   /**
    * Creates the five roles with localized display names. levelOf recognizes roles by the strings
    * NONE, CASHIER, SUPERVISOR, MANAGER and SERVICE, the same literals passed here, so they must
    * stay in step.
    */
   public static void initPrivileges()
   {
      cashierPrivilege = createNamedMatcher( "CASHIER", MessagesBundle.getInstance().getString( "TPrivilegeController.Kasjer" ) );
      supervisorPrivilege = createNamedMatcher( "SUPERVISOR", MessagesBundle.getInstance().getString( "TPrivilegeController.Nadzorca" ) );
      managerPrivilege = createNamedMatcher( "MANAGER", MessagesBundle.getInstance().getString( "TPrivilegeController.Menadzer" ) );
      servicePrivilege = createNamedMatcher( "SERVICE", MessagesBundle.getInstance().getString( "TPrivilegeController.Serwis" ) );

      // Zerowy poziom uprawnien
      nonePrivilege = createNamedMatcher( "NONE", MessagesBundle.getInstance().getString( "TPrivilegeController.Brak_uprawnien" ) );

      // This array puts service before manager, while levelOf ranks manager 2 and service 3, so an
      // index into privilegeLevels is not a level.
      privilegeLevels = new Role2[]{ nonePrivilege, cashierPrivilege, supervisorPrivilege, servicePrivilege, managerPrivilege };

      OperatorDao.setRoleTypes( new Role2[]{ cashierPrivilege, supervisorPrivilege, managerPrivilege, servicePrivilege, nonePrivilege } );
   }

   /**
    * Creates one matcher per action with the inherited factory, then gathers them into allActions.
    * It must run before buildActionList, which copies these static fields and would otherwise
    * store nulls.
    */
   public static void initActions()
   {
      sales = createIgnoreCaseMatcher( "Sales" );
      stornoLastItem = createIgnoreCaseMatcher( "StornoLastItem" );
      stornoAnyItem = createIgnoreCaseMatcher( "StornoAnyItem" );
      receiptCancel = createIgnoreCaseMatcher( "ReceiptCancel" );
      discountReceiptDefinedValue = createIgnoreCaseMatcher( "DiscountReceiptDefinedValue" );
      discountReceiptAnyValue = createIgnoreCaseMatcher( "DiscountReceiptAnyValue" );
      discountItemDefinedValue = createIgnoreCaseMatcher( "DiscountItemDefinedValue" );
      discountItemAnyValue = createIgnoreCaseMatcher( "DiscountItemAnyValue" );
      itemPriceChange = createIgnoreCaseMatcher( "ItemPriceChange" );
      itemValueChange = createIgnoreCaseMatcher( "ItemValueChange" );
      openDrawer = createIgnoreCaseMatcher( "OpenDrawer" );
      openDrawerOnReceiptFinish = createIgnoreCaseMatcher( "OpenDrawerOnReceiptFinish" );
      cashIn = createIgnoreCaseMatcher( "CashIn" );
      cashOut = createIgnoreCaseMatcher( "CashOut" );
      cashierShiftClose = createIgnoreCaseMatcher( "CashierShiftClose" );
      cashChecking = createIgnoreCaseMatcher( "CashChecking" );
      fiscalDailyReport = createIgnoreCaseMatcher( "FiscalDailyReport" );
      fiscalPeriodReport = createIgnoreCaseMatcher( "FiscalPeriodReport" );
      programExit = createIgnoreCaseMatcher( "ProgramExit" );
      cardSale = createIgnoreCaseMatcher( "CardSale" );
      cardRefund = createIgnoreCaseMatcher( "CardRefund" );
      inventory = createIgnoreCaseMatcher( "Inventory" );
      databaseReports = createIgnoreCaseMatcher( "DatabaseReports" );
      receiptRefund = createIgnoreCaseMatcher( "ReceiptRefund" );
      receiptInvoice = createIgnoreCaseMatcher( "ReceiptInvoice" );
      customerAdd = createIgnoreCaseMatcher( "CustomerAdd" );
      customerEdit = createIgnoreCaseMatcher( "CustomerEdit" );
      customerDelete = createIgnoreCaseMatcher( "CustomerDelete" );
      reprintShiftReport = createIgnoreCaseMatcher( "ReprintShiftReport" );
      petrolFreeDispenser = createIgnoreCaseMatcher( "PetrolFreeDispenser" );

      petrolForceUnlockDispenser = createIgnoreCaseMatcher( "PetrolForceUnlockDispenser" );
      petrolForceLockReadyDispenser = createIgnoreCaseMatcher( "PetrolForceLockRdyDisp" );
      petrolForceLockWorkingDispenser = createIgnoreCaseMatcher( "PetrolForceLockWrkDisp" );
      petrolChangeDayNightMode = createIgnoreCaseMatcher( "PetrolChgDayNightMode" );
      petrolPricesProgramming = createIgnoreCaseMatcher( "PetrolPricesProgr" );
      changeDateOnInvoice = createIgnoreCaseMatcher( "ChangeDateOnInvoice" );
      hideButtonsWithUnavailableAction = createIgnoreCaseMatcher( "HideButtonsWithUnavailableAction" );

      allActions = buildActionList();
   }

   /**
    * Fills a fresh 37-slot array with every action, in an order that differs from the declaration
    * order, and also assigns it to the static allActions. loadPrivileges reads levels only for
    * actions in this array, so an action left out would never be mapped and authorize would pass
    * it without checks.
    */
   public static Identifiable[] buildActionList()
   {
      allActions = new Identifiable[ 37 ];
      allActions[ 0 ] = sales;
      allActions[ 1 ] = stornoLastItem;
      allActions[ 2 ] = stornoAnyItem;
      allActions[ 3 ] = receiptCancel;
      allActions[ 4 ] = discountReceiptDefinedValue;
      allActions[ 5 ] = discountReceiptAnyValue;
      allActions[ 6 ] = discountItemDefinedValue;
      allActions[ 7 ] = discountItemAnyValue;
      allActions[ 8 ] = itemPriceChange;
      allActions[ 9 ] = openDrawer;
      allActions[ 10 ] = cashIn;
      allActions[ 11 ] = cashOut;
      allActions[ 12 ] = cashierShiftClose;
      allActions[ 13 ] = cashChecking;
      allActions[ 14 ] = fiscalDailyReport;
      allActions[ 15 ] = fiscalPeriodReport;
      allActions[ 16 ] = programExit;
      allActions[ 17 ] = cardSale;
      allActions[ 18 ] = cardRefund;
      allActions[ 19 ] = inventory;
      allActions[ 20 ] = databaseReports;
      allActions[ 21 ] = receiptRefund;
      allActions[ 22 ] = receiptInvoice;
      allActions[ 23 ] = customerAdd;
      allActions[ 24 ] = reprintShiftReport;
      allActions[ 25 ] = petrolFreeDispenser;
      allActions[ 26 ] = petrolForceUnlockDispenser;
      allActions[ 27 ] = petrolForceLockReadyDispenser;
      allActions[ 28 ] = petrolForceLockWorkingDispenser;
      allActions[ 29 ] = petrolChangeDayNightMode;
      allActions[ 30 ] = petrolPricesProgramming;
      allActions[ 31 ] = changeDateOnInvoice;
      allActions[ 32 ] = itemValueChange;
      allActions[ 33 ] = customerEdit;
      allActions[ 34 ] = customerDelete;
      allActions[ 35 ] = hideButtonsWithUnavailableAction;
      allActions[ 36 ] = openDrawerOnReceiptFinish;

      return allActions;
   }

   /**
    * The static tables are filled only on the first construction, because later instances find
    * them non-null. With load false the map stays empty, so every action passes until putPrivilege
    * assigns levels.
    */
   public PrivilegeController2( PosDataService authorization, Transaction dataAccess, boolean load )
   {
      if ( allActions == null )
         initActions();

      if ( privilegeLevels == null )
         initPrivileges();

      authorizationHandler = authorization;
      this.dataAccess = dataAccess;

      if ( load )
         loadPrivileges();
   }

   public PrivilegeController2( PosDataService authorization, Transaction dataAccess )
   {
      this( authorization, dataAccess, true );
   }

   /**
    * The key is the action's identifier, so a second call for the same action replaces its
    * required role.
    */
   public synchronized void putPrivilege( Identifiable action, Role2 privilege )
   {
      privilegeByAction.put( action.getIdentifier(), privilege );
   }

   @Override
   public void reset()
   {
   }

   /**
    * Returns true when the action may run, and reports each approval through
    * authorizationHandler.updateLot with the approving operator's id or null. Unmapped actions
    * pass at once. For mapped actions it first tests the logged-in cashier's role, or
    * currentUser's role when override is enabled. If reading the cashier throws
    * PosOperationException, the cashier level is assumed instead. Failing both, it asks textSource
    * for operator codes. Because the method is synchronized, it holds the instance lock for the
    * whole prompt loop, and putPrivilege waits meanwhile.
    */
   @Override
   public synchronized boolean authorize( Identifiable action, String availability, TextHolder3 textSource )
   {
      String actionID = action.getIdentifier();

      Role2 privilege = nonePrivilege;

      // Domyslny poziom uprawnien operatora
      Role2 operPrivilege = nonePrivilege;

      // Akcje bez przypisanego poziomu uprawnien nie wymagaja autoryzacji
      if ( !privilegeByAction.containsKey( actionID ) ) {
         // A failed cashier lookup is logged and leaves the code null, but the action is still
         // approved.
         Value2 value = null;

         try
         {
            value = dataAccess.getCashier().getCode();

         } catch ( Throwable z )
         {
            MainApplication.getLogger().log( Level.SEVERE, MessagesBundle.getInstance().getString( "TPrivilegeController.Blad_bazodanowy_podczas_autoryzacji" ), z );
         }

         authorizationHandler.updateLot( action, value, availability );

         return true;
      }

      privilege = (Role2) privilegeByAction.get( actionID );

      try {
         Value2 value = dataAccess.getCashier().getCode();

         operPrivilege = dataAccess.getCashier().getRole();

         // Example: with the cashier at CASHIER, a SUPERVISOR currentUser and override on, level 1
         // is tested against the requirement, and currentUser's id is recorded instead of the
         // cashier's code.
         if ( currentUser != null && ApplicationContext.getSettings().isOverrideEnabled() ) {
            operPrivilege = currentUser.getRole();
            value = currentUser.getId();
         }

         if ( isAtLeast( operPrivilege, privilege ) ) {
            authorizationHandler.updateLot( action, value, availability );
            return true;
         }

      } catch ( PosOperationException ee )
      {
         // This fallback approval is recorded with a null operator id.
         if ( isAtLeast( cashierPrivilege, privilege ) ) {
            authorizationHandler.updateLot( action, null, availability );
            return true;
         }
      }

      TextSource authorizator = textSource.getSource();

      try {
         // Repeats until an operator with enough rights is found. A role that is too low, a
         // MessageException or a LoyaltyDataException only shows a message and prompts again. The
         // loop ends only by returning true, or when an XmlLoyaltyException or ShiftException
         // escapes it, and both of those lead to false.
         for ( ;; )
         {
            try {
               String code = authorizator.getText();

               Operator2 authorized = authorizationHandler.loadLotByCode( code );

               if ( isAtLeast( authorized.getRole(), privilege ) ) {
                  authorizationHandler.updateLot( action, authorized.getId(), availability );
                  return true;
               }

               MainApplication.showInfo( "", MessagesBundle.getInstance().getString( "TPrivilegeController.Ten_uzytkownik_nie_ma_odpowiednich_uprawnien" ) );

            } catch ( MessageException e )
            {
               MainApplication.showInfo( "", e.getMessage() );

            } catch ( LoyaltyDataException e )
            {
               MainApplication.showInfo( "", e.getMessage() );
            }
         }

      } catch ( XmlLoyaltyException e )
      {
         MainApplication.showInfo( "", e.getMessage() );

      } catch ( ShiftException e )
      {
         MainApplication.getLogger().log( Level.SEVERE, MessagesBundle.getInstance().getString( "TPrivilegeController.Blad_bazodanowy_podczas_autoryzacji" ), e );
         MainApplication.showWarning( "", e.getMessage() );
      }

      return false;
   }

   /**
    * Ranks roles by key, ignoring case: NONE is -1, CASHIER 0, SUPERVISOR 1, MANAGER 2 and SERVICE
    * 3. An unknown key also ranks -1, the same as NONE.
    */
   public static int levelOf( Role2 privilege )
   {
      if ( privilege.getKey().equalsIgnoreCase( "NONE" ) )
         return -1;

      if ( privilege.getKey().equalsIgnoreCase( "CASHIER" ) )
         return 0;

      if ( privilege.getKey().equalsIgnoreCase( "SUPERVISOR" ) )
         return 1;

      if ( privilege.getKey().equalsIgnoreCase( "MANAGER" ) )
         return 2;

      if ( privilege.getKey().equalsIgnoreCase( "SERVICE" ) )
         return 3;

      return -1;
   }

   /**
    * Inverse of levelOf for the four real levels; any other number, including -1, yields
    * nonePrivilege. For example, a configured "2" gives managerPrivilege.
    */
   public static Role2 privilegeOf( int level )
   {
      if ( level == 0 )
         return cashierPrivilege;

      if ( level == 2 )
         return managerPrivilege;

      if ( level == 3 )
         return servicePrivilege;

      if ( level == 1 )
         return supervisorPrivilege;

      return nonePrivilege;
   }

   /**
    * The comparison is inclusive: MANAGER (2) meets a SUPERVISOR (1) requirement, while SUPERVISOR
    * fails a MANAGER requirement. A NONE requirement (-1) is met by every role.
    */
   private boolean isAtLeast( Role2 actual, Role2 required )
   {
      if ( levelOf( actual ) >= levelOf( required ) )
         return true;

      return false;
   }

   /**
    * Only actions whose level was read (non-null) enter the map, and they go in through
    * putPrivilege so that the insert takes the instance lock.
    */
   private void loadPrivileges()
   {
      for ( Identifiable action : allActions )
      {
         Role2 privilege = readPrivilege( action );

         if ( privilege != null )
            putPrivilege( action, privilege );
      }
   }

   /**
    * Reads the level stored under Privileges/identifier and maps it with privilegeOf. When reading
    * raises ConfigException2, the action defaults to cashier and level 0 is written back under the
    * same key; a failed write is only logged. Any other exception, such as a non-numeric value
    * making new Integer throw NumberFormatException, is logged and returns null, which leaves the
    * action unmapped.
    */
   private Role2 readPrivilege( Identifiable action )
   {
      Role2 privilege = null;

      try {
         String savedLevel = MainApplication.getConfiguration().getString2( "Privileges", action.getIdentifier() );

         // An out-of-range number such as 7 is not rejected: privilegeOf turns it into
         // nonePrivilege, whose level of -1 every operator meets.
         privilege = privilegeOf( new Integer( savedLevel ).intValue() );

      } catch ( ConfigException2 e )
      {
         privilege = cashierPrivilege;

         try {
            MainApplication.getConfiguration().setString( "Privileges", action.getIdentifier(), new Integer( levelOf( privilege ) ).toString() );
            MainApplication.getLogger().log( Level.INFO, MessagesBundle.getInstance().getString( "TPrivilegeController.Dodano_parametr" ) + "Privileges/" + action.getIdentifier() );

         } catch ( ConfigException2 ee )
         {
            MainApplication.getLogger().log( Level.WARNING, e.getMessage(), e );
         }

      } catch ( Exception e )
      {
         MainApplication.getLogger().log( Level.WARNING, e.getMessage(), e );
      }

      return privilege;
   }

   /**
    * Makes the same role decision as authorize, including the override and the cashier fallback,
    * but records nothing and returns AUTORIZATION instead of prompting.
    */
   @Override
   public AvailabilityStatus checkAccess( Identifiable action )
   {
      String actionID = action.getIdentifier();
      Role2 privilege = nonePrivilege;

      // Domyslny poziom uprawnien operatora
      Role2 operPrivilege = nonePrivilege;

      // Akcje bez przypisanego poziomu uprawnien nie wymagaja autoryzacji
      if ( !privilegeByAction.containsKey( actionID ) )
         return AvailabilityStatus.AVAILABLE;

      privilege = (Role2) privilegeByAction.get( actionID );
      try {
         // Privileges of the logged-in operator
         operPrivilege = dataAccess.getCashier().getRole();

         if ( currentUser != null && ApplicationContext.getSettings().isOverrideEnabled() )
            operPrivilege = currentUser.getRole();

         if ( isAtLeast( operPrivilege, privilege ) )
            return AvailabilityStatus.AVAILABLE;

      } catch ( PosOperationException ee )
      {
         // Default privileges
         if ( isAtLeast( cashierPrivilege, privilege ) )
            return AvailabilityStatus.AVAILABLE;
      }

      return AvailabilityStatus.AUTORIZATION;
   }

   /**
    * @param currentUser
    *           the currentUser to set
    */
   @Override
   public void setCurrentUser( Operator2 currentUser )
   {
      // Passing null makes both checks use the logged-in cashier again.
      this.currentUser = currentUser;
   }

}
