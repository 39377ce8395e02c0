/*
 * Brings the stored copy of a document in line with an incoming document header. updateHeader
 * loads the stored receipt structure and builds the expected header from the incoming fields. It
 * then lets HeaderChanges work out the differences, and returns without touching the database when
 * there are none. Otherwise it resolves new customer and taxpayer ids by external id, then updates
 * the receipt row, its extension record and its description tags inside one transaction, logging
 * each old and new value. getDescriptionTypes supplies the description types HeaderChanges
 * compares, and describeType turns a type number into a readable label for the log.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.Customer;
import pl.com.galnolix.pos72db.Pos72DocExt;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.Receipt2;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.sql.SQLException;

/**
 * Klasa odpowiedzialna za uzgodnienie nagłówka dokumentu zapisanego w bazie z nagłówkiem przekazanego dokumentu.
 */
public class DocumentHeaderUpdater
{

	/**
	 * acc carries the incoming document, and ReceiptStructBuilder finds the stored one from it.
	 * Nothing is written unless at least one difference is found. All writes sit between
	 * beginTransaction and commit, so an exception in any step rolls every step back.
	 */
	public static void updateHeader( FieldAccessor acc, DbConnection b_connection, Logger2 logger ) throws SqlParseException, DatabaseException, DbConnectionException, DataException, SQLException, DbException, DatabaseException, DbConnectionException
	{
		// When no stored structure is built, the method returns without logging or writing
		// anything.
		FieldAccessor dbReceiptStruct = ReceiptStructBuilder.buildReceiptStruct( acc, b_connection );
		if (dbReceiptStruct == null)
			return;
		ReceiptInfo2 currentDocument = new ReceiptInfo2( dbReceiptStruct );
		// The stored document's type is passed on so the expected header is built for the same
		// type that HeaderChanges checks against.
		DocumentHeader expected = new DocumentHeader( acc, currentDocument.type );
		HeaderChanges changes = new HeaderChanges( currentDocument, expected );
		if (!changes.hasChanges())
			return;
		// mamy w tym miejscu dokument posId i rIdid
		Integer posId = dbReceiptStruct.getInteger( "PosId" );
		// PosId and ReceiptId together key the receipt, its extension record and its descriptions
		// in every later load, delete and save below.
		Integer rIdid = dbReceiptStruct.getInteger( "ReceiptId" );
		UdrIdFactory idFactory = UdrIdFactoryProvider.create();
		// The combined pair id is only used to identify the document in log messages.
		Value2 receiptId = idFactory.pairId( posId, rIdid );

		logger.log( Level.INFO, "Aktualizacja nagłówków dokumentu: " + dbReceiptStruct.getString( "DocNr" ) + " o identyfikatorze: [" + receiptId + "]. " );

		// The flags start false and the ids null. A flag is set only when the target is found
		// locally or the expected external id is null.
		boolean changeparticipant = false;
		Integer newCustomerId = null;
		boolean changetaxpayer = false;
		Integer newTaxpayerId = null;

		if (changes.payerChanged || changes.buyerChanged)
		{

			if (changes.payerChanged)
			{
				// A non-null external id must resolve to a local customer. When the lookup returns
				// null, only a log entry is written and the customer stays as it is, while the
				// rest of the update still goes ahead. A null expected id sets the flag with
				// newCustomerId still null, so the receipt's customer id is set to null.
				if (expected.kontrExternalId != null)
				{
					newCustomerId = Customer.findCustomerIdByExternalId( b_connection, expected.kontrExternalId, false );

					if (newCustomerId != null)
						changeparticipant = true;
					else // nie mamy takiego kontrahneta - log
					logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Nie można zmienić kontrahenta z [ id=" + currentDocument.customerId + ", externalId:" + currentDocument.customerExternalId + "] na [ externalId: " + expected.kontrExternalId + "].  Brak kontrahenta " + expected.kontrExternalId + " w bazie lokalnej. " );
				}
				else
					changeparticipant = true;
			}

			if (changes.buyerChanged)
			{

				// The taxpayer follows the same rule: an unknown external id only logs, and a null
				// one sets the taxpayer id to null.
				if (expected.platnikExternalId != null)
				{
					newTaxpayerId = Customer.findCustomerIdByExternalId( b_connection, expected.platnikExternalId, false );

					if (newTaxpayerId != null)
						changetaxpayer = true;
					else
						// nie mamy takiego kontrahneta - log
						logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Nie można zmienić płatnika z [ id=" + currentDocument.taxPayerId + ", externalId=" + currentDocument.taxPayerExternalId + "] na [ externalId= " + expected.platnikExternalId + "].  Brak kontrahenta " + expected.platnikExternalId + " w bazie lokalnej. " );
				}
				else
					changetaxpayer = true;
			}
		}

		// UWAGA: przedtim będzie warto kompletne obiekty załadować
		b_connection.beginTransaction();
		// committed becomes true only after commit returns. The finally block therefore rolls back
		// on any exception thrown by an update or by commit itself.
		boolean committed = false;
		try
		{

		// The receipt row is loaded and saved once for all three of its fields, and only when at
		// least one of them is to change.
		if (changeparticipant || changetaxpayer || changes.issueDateChanged)
		{
			Receipt2 receipt = Receipt2.findByPosAndReceiptId( b_connection, posId, rIdid, false );
				
			if (changes.issueDateChanged)
			{
				logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Zmiana daty wystawiania z: " + currentDocument.operationDate + " na: " + expected.date );
				// The receipt's operation date takes the expected date. The DocExt issue date
				// below is compared and updated separately, from the same expected value.
				receipt.setOperationDate( expected.date );
			}

			if (changeparticipant)
			{
				logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Zmiana kontrahenta [id=" + currentDocument.customerId + ", externalId=" + currentDocument.customerExternalId + "] na [id=" + newCustomerId + ", externalId=" + expected.kontrExternalId + "] " );
				receipt.setCustomerId( newCustomerId );
			}
			
			if (changetaxpayer)
			{
				logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Zmiana płatnika [id=" + currentDocument.taxPayerId + ", externalId=" + currentDocument.taxPayerExternalId + "] na [id=" + newTaxpayerId + ", externalId= " + expected.platnikExternalId + "] " );
				receipt.setTaxPayerId( newTaxpayerId );
			}
			// zapisz zmiany
			receipt.save(true, b_connection, false);

		}

		// HeaderChanges sets these two flags only for type 31 documents whose stored value exists,
		// so the extension record is loaded only in that case.
		if (changes.issueDateTimeChanged || changes.paymentTermChanged)
		{
			Pos72DocExt docExt = Pos72DocExt.loadByPosReceipt( b_connection, posId, rIdid, false );
			if (changes.issueDateTimeChanged)
			{
				logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Zmiana daty DocExt.IssueDateTime z: " + currentDocument.docExtIssueDate + " na: " + expected.date );
				docExt.setIssueDateTime( expected.date );
			}
			if (changes.paymentTermChanged)
			{
				logger.log( Level.INFO, "Dokument o identifykatorze: [" + receiptId + "]. Zmiana terminu płatności z: " + currentDocument.docExtValue1 + " na: " + expected.terminPlat );
				// Value1 holds the payment term as a number object, so the expected term is
				// converted through the numbers factory before it is stored.
				docExt.setValue1( TNumbersFactory.createNumber( expected.terminPlat ) );
			}
			docExt.save(true, b_connection, false);

		}

		// Each description type lands in at most one of the three tag collections, so no type is
		// both deleted and saved in one run.
		if (changes.removedTags.size() > 0)
		{
			for (Integer descType : (Set<Integer>) changes.removedTags)
			{
				// The old value is read from the stored descriptions only for the log message.
				String odlValue = (String) currentDocument.receiptDescriptions.get( descType );
				logger.log( Level.INFO, "Dokumentu o identifykatorze: [" + receiptId + "]. Skasowanie znacznika [" + describeType(descType) + "descType=" + descType + "] wartość: '" + odlValue + "'" );
				Pos72ReceiptDescription.deleteDescription( b_connection, posId, rIdid, descType, false );
			}
		}

		if (changes.changedTags.size() > 0)
		{
			for (Map.Entry<Integer, String> e : ((Map<Integer, String>) changes.changedTags).entrySet())
			{
				Integer resourceId = e.getKey();
				String oldValue = (String) currentDocument.receiptDescriptions.get( resourceId );
				String newValue = e.getValue();
				logger.log( Level.INFO, "Dokumentu o identifykatorze: [" + receiptId + "]. Zmiana znacznika [" + describeType(resourceId) + "descType=" + resourceId + "] z: '" + oldValue + "' na: '" + newValue + "'" );
				// A changed tag is written with the same saveDescription call used for a new one,
				// keyed by pos id, receipt id and type.
				Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
				receiptDescription.setPosId( posId );
				receiptDescription.setReceiptId( rIdid );
				receiptDescription.setDescType( resourceId );
				receiptDescription.setDescription( newValue );
				receiptDescription.saveDescription( b_connection, "", false, new String[0] );
			}
		}

		if (changes.addedTags.size() > 0)
		{
			// Added tags are built and saved exactly like changed ones; only the log wording
			// differs.
			for (Map.Entry<Integer, String> e : ((Map<Integer, String>) changes.addedTags).entrySet())
			{
				Integer resourceId = e.getKey();
				String newValue = e.getValue();
				logger.log( Level.INFO, "Dokumentu o identifykatorze: [" + receiptId + "]. Dodanie znacznika [" + describeType(resourceId) + "descType=" + resourceId + "] wartość: '" + newValue + "'" );
				Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
				receiptDescription.setPosId( posId );
				receiptDescription.setReceiptId( rIdid );
				receiptDescription.setDescType( resourceId );
				receiptDescription.setDescription( newValue );
				receiptDescription.saveDescription( b_connection, "", false, new String[0] );
			}
		}
         // Reaching commit means every write above succeeded. The flag set right after it tells
         // the finally block not to roll back.
         b_connection.commit();
         committed = true;
		}
		finally
		{
			if (!committed)
				b_connection.rollback();
		}
     
		// Any exception skips this line, so the closing log entry appears only after a committed
		// update.
		logger.log( Level.INFO, "Zakończono aktualizację nagłówków dokumentu: " + dbReceiptStruct.getString( "DocNr" ) + " o identyfikatorze: [" + receiptId + "]. " );
	}

	// typy opisów dokumentu porównywane dla danego typu dokumentu
	static Set getDescriptionTypes( int rType )
	{
		// The set is rebuilt on each call. Type 0 is added only for type 31, and the other 36
		// types for every type, so a type 31 document compares 37 types and any other compares 36.
		// Per typeName, 59–74 and 95–96 are the zntxDruk fields, and 75–90 and 97–98 the matching
		// zntxPlatnikDruk ones.
		HashSet<Integer> s = new HashSet<Integer>();
		if (rType == 31)
			s.add(0);

		// dodaj pola faktur (nazwa, adres, miasto, kod pcztowy, nip - dla kontrahenta i płatnika
		s.add( 59 );
		s.add( 61 );
		s.add( 62 );
		s.add( 63 );
		s.add( 64 );
		s.add( 60 );

		s.add( 95 );
		s.add( 96 );

		s.add( 67 );
		s.add( 68 );
		s.add( 65 );
		s.add( 66 );
		s.add( 69 );
		s.add( 70 );
		s.add( 71 );
		s.add( 72 );
		s.add( 73 );
		s.add( 74 );

		s.add( 75 );
		s.add( 77 );
		s.add( 78 );
		s.add( 79 );
		s.add( 80 );
		s.add( 76 );
		s.add( 97 );
		s.add( 98 );

		s.add( 83 );
		s.add( 84 );
		s.add( 81 );
		s.add( 82 );
		s.add( 85 );
		s.add( 86 );
		s.add( 87 );
		s.add( 88 );
		s.add( 89 );
		s.add( 90 );

		return s;
	}
	
	 /**
	  * Returns the label followed by a comma and a space, so the log can put descType= straight
	  * after it. A type typeName doesn't know, such as 0, gives an empty string and the log shows
	  * only descType=.
	  */
	 private static String describeType(int descType) {
		    String name = typeName(descType);
		    if (!name.equals("")) {
		      return "typ=" + name + ", ";
		    }
		    return "";
		  }
	 
	 
	 /**
	  * Maps each compared description type except 0 to its field name. Any other value falls
	  * through to the empty string, which describeType checks for.
	  */
	 private static String typeName(int descType) {
		    switch (descType) {
		      case 59:
		        return "zntxDrukNazwa";
		      case 60:
		        return "zntxDrukNIP";
		      case 61:
		        return "zntxDrukUlica";
		      case 62:
		        return "zntxDrukKod";
		      case 63:
		        return "zntxDrukMiasto";
		      case 64:
		        return "zntxDrukAdres";
		      case 65:
		        return "zntxDrukBank";
		      case 66:
		        return "zntxDrukKonto";
		      case 67:
		        return "zntxDrukNrDomu";
		      case 68:
		        return "zntxDrukNrLokalu";
		      case 69:
		        return "zntxDrukWojewodztwo";
		      case 70:
		        return "zntxDrukPowiat";
		      case 71:
		        return "zntxDrukGmina";
		      case 72:
		        return "zntxDrukPoczta";
		      case 73:
		        return "zntxDrukKrajNazwa";
		      case 74:
		        return "zntxDrukKrajKod";
		      case 75:
		        return "zntxPlatnikDrukNazwa";
		      case 76:
		        return "zntxPlatnikDrukNIP";
		      case 77:
		        return "zntxPlatnikDrukUlica";
		      case 78:
		        return "zntxPlatnikDrukKod";
		      case 79:
		        return "zntxPlatnikDrukMiasto";
		      case 80:
		        return "zntxPlatnikDrukAdres";
		      case 81:
		        return "zntxPlatnikDrukBank";
		      case 82:
		        return "zntxPlatnikDrukKonto";
		      case 83:
		        return "zntxPlatnikDrukNrDomu";
		      case 84:
		        return "zntxPlatnikDrukNrLokalu";
		      case 85:
		        return "zntxPlatnikDrukWojewodztwo";
		      case 86:
		        return "zntxPlatnikDrukPowiat";
		      case 87:
		        return "zntxPlatnikDrukGmina";
		      case 88:
		        return "zntxPlatnikDrukPoczta";
		      case 89:
		        return "zntxPlatnikDrukKrajNazwa";
		      case 90:
		        return "zntxPlatnikDrukKrajKod";
		      case 95:
		        return "zntxDrukPrzelew1";
		      case 96:
		        return "zntxDrukPrzelew2";
		      case 97:
		        return "zntxPlatnikDrukPrzelew1";
		      case 98:
		        return "zntxPlatnikDrukPrzelew2";
		    } 
		    return "";
		  }
	 
}
