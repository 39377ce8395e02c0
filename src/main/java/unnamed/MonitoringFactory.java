/*
 * Static entry point that builds monitoring builders, objects and operation records. createBuilder
 * checks the application type, installs an ElementNameResolver into the shared resolver field and
 * returns the logger of a new MonitorManager. The factory methods wrap their arguments in concrete
 * element and event classes, and operation records are timestamped when they are created.
 * createOperations turns rows of a RefreshableView into events, merging rows that share an
 * operation id, and parseLocation converts colon-separated subject ids. The public static builder
 * and resolver fields are global state that this class reads and replaces.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class MonitoringFactory
{
  /**
   * Shared builder, initially a NullEventLogger; it is public and mutable, so any code can replace
   * it.
   */
  public static MonitoringBuilder builder = new NullEventLogger();

  /**
   * Shared name resolver, initially a DefaultNameResolver; installResolver, and so every
   * createBuilder call that passes its type check, replaces it for all readers.
   */
  public static NameResolver resolver = new DefaultNameResolver();

  
  /**
   * Returns a builder bound to a new MonitorManager. appType must be an ApplType object and also
   * an AppInfo instance; the other arguments pass straight to the manager.
   */
  public static MonitoringBuilder createBuilder( MonitoringProcessor processor, MonitoringObject appType,
                                                 ModuleCollection moduleList, ModuleListAccessor operationList,
                                                 MonitoringObject[] valChangeTypes, ModuleProvider moduleProvider,
                                                 ModuleCollectionHolder moduleCollectionHolder, Logger2 applLogger )
  throws MonitoringException
  {
    // Rejects a wrong object kind before any shared state changes; the message is the bundle text
    // followed by the actual ObjectType.
    if( appType.getType() != ObjectType.ApplType )
      throw new MonitoringException( MonitoringMessages.getInstance().getString( "TFactoryMonitoring.Argument_appType_nie_jest_obiektem_definiujacym_typ_aplikacji" ) + appType.getType().toString() );

    // Replaces the global resolver as a side effect, so from here on names resolve against these
    // lists for every reader of resolver, not only this builder.
    installResolver( operationList, moduleProvider, moduleCollectionHolder );

    // A MonitoringObject of type ApplType that is not an AppInfo fails here with
    // ClassCastException, after the resolver has already been replaced.
    AppInfo app1 = (AppInfo) appType;
    
    MonitorManager monitorMan = new MonitorManager( processor, app1, moduleList, operationList, valChangeTypes,
                                                    moduleProvider, moduleCollectionHolder, applLogger );
    
    return monitorMan.createLogger();
  }

  /**
   * Builds a resolver over the given operation list, module provider and collection holder, and
   * stores it in the shared field.
   */
  public static void installResolver( ModuleListAccessor operationList, ModuleProvider moduleProvider,
                                      ModuleCollectionHolder moduleCollectionHolder )
  {
    resolver = new ElementNameResolver( operationList, moduleProvider, moduleCollectionHolder );
  }

  /**
   * Returns a fresh NullEventLogger on each call; it leaves the shared builder field untouched.
   */
  public static MonitoringBuilder newBuilder()
  {
    return new NullEventLogger();
  }
  
  
  public static MonitoringObject createLinkedObject(int operid, String linkCode, String linkIdent, String operDiv, String operName, MonitoringObject level)
  {
    return new OperationElement(operid, linkCode, linkIdent, operDiv, operName, level);
  }

  
  /**
   * Keeps at most three characters of operName1, and null or anything shorter than three gives
   * "---". For example, "AB" becomes "---", "ABC" stays as it is and "ABCDE" becomes "ABC". The
   * other arguments pass through unchanged.
   */
  public static MonitoringObject createShortNamedObject(int operOrd, String operName1, String operName2, String operName3)
  {
    String whatsUsed = null;
    if( (operName1 == null) || (operName1.length() < 3 ) )
      whatsUsed = "---";

    else if( operName1.length() == 3 )
      whatsUsed = operName1;

    else
      whatsUsed = operName1.substring( 0, 3 );
    
    return new ModuleElement( operOrd, whatsUsed, operName2, operName3 );
  }

  
  public static MonitoringObject createSimpleObject( int id, String name, String description )
  {
    return new AppInfo( id, name, description );
  }

  
  /**
   * Utworz obiekt do monitorowania aktualizacji zmian.
   */
  public static MonitoringObject createAltObject( int stypeid, String scode, String sname )
  {
    return new ValueChangeElement( stypeid, scode, sname );
  }

  
  /**
   * Utworz obiekt monitorujacy elementy list
   */
  public static MonitoringObject createListObject( int elTypeId,
                                                  String locTableName, String extTableName,
                                                  String[] locIdColumns, String[] extIdColumns, String[] extValColumns )
  {
    // locIdColumns must not be null, since Arrays.asList rejects a null array. The list is copied
    // into a new ArrayList, so later edits to the array are not seen.
    ArrayList<String> localIdCols = new ArrayList<>( Arrays.asList( locIdColumns ) );
    // The external id and value columns are optional: null becomes an empty list.
    ArrayList<String> extIdCols = extIdColumns == null ? new ArrayList<>() : new ArrayList<>( Arrays.asList( extIdColumns ) );
    ArrayList<String> extValCols = extValColumns == null ? new ArrayList<>() : new ArrayList<>( Arrays.asList( extValColumns ) );
    return new TableElement( elTypeId, locTableName, extTableName, localIdCols, extIdCols, extValCols );
  }


  /**
   * Tworzy obiekt listy ze specyfikacji w postaci par klucz=wartosc rozdzielonych srednikami
   */
  public static MonitoringObject createFromSpec(int elTypeId, String sSpec)
  {
    // Defaults for keys absent from the spec: empty table names and empty column arrays.
    String scode = "";
    String sident = "";
    String[] locIdCols = new String[0];
    String[] extIdCols = new String[0];
    String[] extValCols = new String[0];

    // Entries are split on ";" and then on "=". For example, "Table=ITEMS;ColId=ID,POS" gives
    // table ITEMS, local id columns ID and POS, an empty external table and no external columns.
    // Keys match exactly and case-sensitively, nothing is trimmed, unknown keys are ignored and a
    // repeated key keeps its last value.
    String[] specSplit = sSpec.split(";");

    for( String secName : specSplit ) {
      // A recognised key must carry a value: "Table" or "Table=" alone leaves no splitLine[1] and
      // throws ArrayIndexOutOfBoundsException, and any text after a second "=" is dropped.
      String[] splitLine = secName.split("=");
      if( splitLine[0].equals("Table") ) 
        scode = splitLine[1];
      else
        if( splitLine[0].equals("ExtTable") ) 
          sident = splitLine[1];
        else
          if( splitLine[0].equals("ColId") ) 
            locIdCols = splitLine[1].split(",");
          else
            if( splitLine[0].equals("ExtId") ) 
              extIdCols = splitLine[1].split(",");
            else
              if( splitLine[0].equals("ExtIdVal") ) 
                extValCols = splitLine[1].split(",");
    }

    // Delegates to createListObject, whose column rules apply; locIdCols is non-null here because
    // it starts as an empty array and split returns an array.
    return createListObject(elTypeId, scode, sident, locIdCols, extIdCols, extValCols);


  }

  
  /**
   * Builds a plain event stamped with the current time. opertype must be of type OperationType, or
   * MonitoringException is thrown with the bundle text plus the actual type.
   */
  public static MonitoringOperation createOperation( Value2 posid, Value2 operid,
                                                    MonitoringObject apptype, MonitoringObject modtype,
                                                    MonitoringObject opertype, String addstrng )
  throws MonitoringException
  {
    if( opertype.getType() != ObjectType.OperationType )
      throw new MonitoringException( MonitoringMessages.getInstance().getString( "TFactoryMonitoring.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu" ) + opertype.getType().toString() );

    
    return new MonitoringEvent( posid, operid, apptype, modtype, opertype, DateFactory.now(), addstrng );
  }

  
  /**
   * Same check and timestamp as createOperation, adding the subject id and its table object.
   */
  public static MonitoringOperation createSubjectOperation( Value2 posid, Value2 operid,
                                                           MonitoringObject apptype, MonitoringObject modtype,
                                                           Value2 subjectid, MonitoringObject modtypetable, 
                                                           MonitoringObject opertype, String addstrng )
  throws MonitoringException
  {
    if( opertype.getType() != ObjectType.OperationType )
      throw new MonitoringException( MonitoringMessages.getInstance().getString( "TFactoryMonitoring.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu")  + opertype.getType().toString() );

    
    return new MonitoringEvent( posid, operid, apptype, modtype, opertype, DateFactory.now(), addstrng,
                                                          subjectid, modtypetable );
  }

  
  /**
   * Utworz rekord operacji i zwroc go w wyniku
   * @return rekord operacji
   * @throws MonitoringException
   */
  public static MonitoringOperation createChangedOperation( Value2 posid, Value2 operid,
                                                           MonitoringObject apptype, MonitoringObject modtype,
                                                           Value2 subjectid, MonitoringObject modtypetable,
                                                           MonitoringObject opertype, String addstrng,
                                                           FieldList changes )
  throws MonitoringException
  {
    if( opertype.getType() != ObjectType.OperationType )
      throw new MonitoringException( MonitoringMessages.getInstance().getString( "TFactoryMonitoring.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu")  + opertype.getType().toString() );


    // In this constructor the changes come before subjectid and modtypetable, unlike the argument
    // order of the method itself.
    return new MonitoringEvent( posid, operid, apptype, modtype, opertype, DateFactory.now(), 
                                                          addstrng, changes, subjectid, modtypetable );
  }
  
  
  /**
   * Reads every row of the view and returns one event per distinct OperationId. The first row for
   * an id supplies the event's position, operator, types, time, description and subject. Later
   * rows with the same id only add their value change, and their other columns are ignored.
   */
  public static MonitoringOperation[] createOperations( RefreshableView iterator, UdrIdFactory uf,
                                                       MonitoringSource source )
  throws MonitoringException 
  {
    // Keyed by operation id so that rows of one operation merge; a HashMap keeps no order, so the
    // returned array follows neither row order nor time order.
    HashMap<Integer, MonitoringEvent> operations = new HashMap<>();
    
    try {
      while( iterator.next() )
      {
        FieldAccessor accessor = iterator.getModel();
        
        int operationid = (accessor.getBigDecimal( "OperationId" )).intValue();
        
        // Later row of a known operation: its text or numeric change is appended to the stored
        // event's changes, without the moditemid check applied to the first row.
        if( operations.containsKey( operationid ) )
        {
          FieldList changes = operations.get( operationid ).getChanges(); 
          // Text columns win, so a numeric change on the same row is read only when ValBeforeTxt
          // is missing or null; hasField covers views that lack these columns.
          if( accessor.hasField( "ValBeforeTxt" ) && (accessor.getString( "ValBeforeTxt" ) != null) )
            changes.addText( accessor.getString( "ValBeforeTxt" ), accessor.getString( "ValAfterTxt" ), 
                               source.getObject( accessor.getBigDecimal( "ValChangeTypeIdTxt" ).intValue() ) );
          
          else if( accessor.hasField( "ValBeforeNum" ) && (accessor.getBigDecimal( "ValBeforeNum" ) != null) )
          {
            changes.addNumber( TNumbersFactory.createNumber( accessor.getBigDecimal( "ValBeforeNum" ) ),
                               TNumbersFactory.createNumber( accessor.getBigDecimal( "ValAfterNum" ) ),
                               source.getObject( accessor.getBigDecimal( "ValChangeTypeIdNum" ).intValue() ) );
          }
        }
        else
        {
          // A stored -1 means no position (and below, no operator), so it maps to null instead of
          // an id.
          Value2 posid = accessor.getBigDecimal( "posid").equals( new BigDecimal( -1 ) ) 
                           ? null : uf.intId( accessor.getBigDecimal( "posid" ).intValue() );
          
          Value2 operid = accessor.getBigDecimal( "operatorid" ).equals( new BigDecimal( -1 ) ) 
                           ? null : uf.intId( accessor.getBigDecimal( "operatorid" ).intValue() );

          MonitoringObject apptype = source.getObject( accessor.getBigDecimal( "apptypeid" ).intValue() );
          MonitoringObject modtype = source.getObject( accessor.getBigDecimal( "moduletypeid" ).intValue() );
          // When the source returns null for the module type id, the undefined module is used
          // instead.
          if (modtype == null)
              modtype = ModuleConstants.UNDEFINED_MODULE; //nieokreślony moduł

          MonitoringObject opertype = source.getObject( accessor.getBigDecimal( "operationtypeid" ).intValue() );

          CalendarDate opdate = DateFactory.fromDate( accessor.getDate( "operationtime" ) );
          
          String addstrng = accessor.getString( "additionaldesc" );
          
          String subjectid = accessor.getString( "moditemid" );
          Value2 subject = null;
          MonitoringObject modtypetable = null;
          FieldList changes = null;

          // Subject and changes are read only when moditemid is present and not "-1". Otherwise
          // the event gets a null subject, a null table object and an empty change list.
          if( ( subjectid != null ) && !subjectid.equals( "-1" ) )
          {
            // For example, moditemid "12:7" becomes the id array {12, 7} through parseLocation.
            subject = parseLocation( subjectid, uf );
            modtypetable = source.getObject( accessor.getBigDecimal( "modtabletypeid" ).intValue() );

            if( accessor.hasField( "ValBeforeTxt" ) && (accessor.getString( "ValBeforeTxt" ) != null) )
            {
              String valbef = accessor.getString( "ValBeforeTxt" );
              String valaft = accessor.getString( "ValAfterTxt" );
              int valtypid = accessor.getBigDecimal( "ValChangeTypeIdTxt" ).intValue();

              changes = new FieldList();
              changes.addText( valbef, valaft, source.getObject( valtypid ) );
            }
            else if( accessor.hasField( "ValBeforeNum" ) && (accessor.getBigDecimal( "ValBeforeNum" ) != null) )
            {
              INumber valbef = TNumbersFactory.createNumber( accessor.getBigDecimal( "ValBeforeNum" ) );
              INumber valaft = TNumbersFactory.createNumber( accessor.getBigDecimal( "ValAfterNum" ) );
              int valtypid = accessor.getBigDecimal( "ValChangeTypeIdNum" ).intValue();

              changes = new FieldList();
              changes.addNumber( valbef, valaft, source.getObject( valtypid ) );
            }
          }
          
          // The event is always built with a non-null FieldList, which later rows for this id
          // extend through getChanges.
          MonitoringEvent event = new MonitoringEvent( posid, operid, apptype, modtype, opertype,
                                                           opdate, addstrng, 
                                                           changes == null ? new FieldList() : changes,
                                                           subject, modtypetable );
          operations.put( operationid, event );
        }
      }
    }
    catch( Exception e )
    {
      // Any failure is wrapped with the row-conversion message and cause, and no partial array is
      // returned. This covers a missing column, a null number, a bad subject id or a
      // MonitoringException from the source.
      throw new MonitoringException( MonitoringMessages.getInstance().getString( "TFactoryMonitoring.Blad_podczas_konwersji_rekordu_na_tablice_zdarzen" ), e );
    }
    
    return operations.values().toArray( new MonitoringOperation[ operations.size() ] );
  }

  
  /**
   * Splits on ":" and parses each part as an int; for example, "3:15:2" gives {3, 15, 2}, and null
   * gives an empty array. A non-numeric or empty part, including the empty string itself, throws
   * NumberFormatException.
   */
  public static Value2 parseLocation( String sourecSpec, UdrIdFactory factory )
  {
    int[] location = null;
    
    if( sourecSpec != null )
    {
      String[] columns = sourecSpec.split( ":" );
      location = new int[ columns.length ];
      for( int i = 0; i < columns.length; i++ )
        location[ i ] = Integer.parseInt( columns[i] );
    }
    else
      location = new int[0];
    
    return factory.arrayId( location );
  }

  
}
