/*
 * Supplies the kitchen-printing components. It reads the printer configuration once in the
 * constructor, then hands out a document handler, a server-state sink and an event listener, each
 * created on first request and then cached. The ItemFilter mode chooses between the live and the
 * inactive variants of the handler and listener. nextOrderNumber keeps a rolling kitchen order
 * counter in the database.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DocumentType7;
import unnamed.KitchenEventListener;
import unnamed.KitchenServerState;
import unnamed.KitchenDocumentHandler;
import unnamed.KitchenSendMode;
import unnamed.KitchenService;
import unnamed.KitchenSettings;
import unnamed.ReceiptEditor4;
import unnamed.ShiftException;
import unnamed.StateFactory;
import unnamed.UdrIdFactory;

class KitchenPrinterHandler
	implements KitchenService
{
	private final MainApplication owner;
	private KitchenDocumentHandler cache;
	private KitchenServerState printerSink;
	private KitchenEventListener listener;
	private KitchenSettings settings;
	private KitchenSendMode sendMode;
	private UdrIdFactory session;
	private ItemFilter mode;
	private boolean fiscalEnabled;
	private boolean kitchenEnabled;
	private int printerNumber;

	KitchenPrinterHandler( MainApplication owner,
		UdrIdFactory session,
		ItemFilter mode )
	{
		this.owner = owner;
		this.cache = null;
		this.printerSink = null;
		this.listener = null;
		this.fiscalEnabled = false;
		this.kitchenEnabled = false;
		this.printerNumber = -1;

		this.session = session;
		this.mode = mode;

		// Printers/KitchenDocuments selects the outputs with case-sensitive matching:
		// KitchenServer (the default) enables the kitchen server, FiscalPrinter enables the fiscal
		// printer, ServerAndPrinter enables both, and any other value enables neither.
		String printerType = MainApplication.getConfiguration().getStringOr( "Printers", "KitchenDocuments",
			"KitchenServer" );
		if ( printerType.equals( "KitchenServer" ) || printerType.equals(
			"ServerAndPrinter" ) )
		{
			kitchenEnabled = true;
		}
		if ( printerType.equals( "FiscalPrinter" ) || printerType.equals(
			"ServerAndPrinter" ) )
		{
			fiscalEnabled = true;
		}
		sendMode = new KitchenSendMode( kitchenEnabled, fiscalEnabled );
		printerNumber =
			MainApplication.getConfiguration().getIntOr( "PrimaryFiscalPrinterParams",
				"KitchenPrinterNumber",
				1 );
		// The print options default to true for formula and gastroset items and to false for
		// printing only changes and table numbers. Names are abbreviated only when
		// FiscalKitchenProductNameType is ABBREV_NAME in any letter case; otherwise full names are
		// used.
		settings =
			new KitchenSettings( kitchenEnabled, fiscalEnabled,
				printerNumber,
				MainApplication.getConfiguration().getBooleanOr( "Application",
					"FiscalPrintFormulaItems", true ),
				MainApplication.getConfiguration().getBooleanOr( "Application",
					"FiscalPrintGastrosetItems", true ),
				MainApplication.getConfiguration().getBooleanOr( "Application", "FiscalPrintOnlyChanges",
					false ),
				MainApplication.getConfiguration().getBooleanOr( "Application",
					"PrintTableNumberOnOrderPrintings",
					false ),
				MainApplication.getConfiguration().
				getStringOr( "Application",
					"FiscalKitchenProductNameType",
					"FULL_NAME" ).
				equalsIgnoreCase( "ABBREV_NAME" ) ? NameDisplayMode.ABBREV_NAME
				: NameDisplayMode.FULL_NAME,
				MainApplication.configuration );
	}

	@Override
	public KitchenDocumentHandler getPrinter()
	{
		if ( cache == null )
		{
			// Any mode except INACTIVE builds a live handler over servers from the session
			// manager; INACTIVE gets StateFactory's null listener built from the same settings.
			if ( mode != ItemFilter.INACTIVE )
			{
				cache = StateFactory.createListener( StateFactory.
					createServers( MainApplication.getSessionManager(), MainApplication.logger2 ),
					MainApplication.logger2, session, settings );
			}
			else
			{
				cache = StateFactory.createNullListener( settings );
			}
		}
		return cache;
	}

	@Override
	public KitchenServerState getSink()
	{
		if ( printerSink == null )
		{
			printerSink = StateFactory.createFlags( MainApplication.getSessionManager(),
				fiscalEnabled );
		}
		return printerSink;
	}

	@Override
	public KitchenEventListener getListener()
	{
		if ( listener == null )
		{
			if ( mode == ItemFilter.INACTIVE )
			{
				listener = new InactiveKitchenListener( this );
			}
			else
			{
				listener = new KitchenListener( this );
			}
		}
		return listener;
	}

	@Override
	public UdrIdFactory getSession()
	{
		return session;
	}

	@Override
	public KitchenSendMode getSendMode()
	{
		return sendMode;
	}

	// Order numbers wrap around after 99
	@Override
	public synchronized int nextOrderNumber()
	{
		int no = 0x01;
		try
		{
			CalendarDate maxDate = DateFactory.now();
			ReceiptEditor4 pte =
				MainApplication.getDatabase().getDiscounts();
			// Reads the stored FROZEN_RECEIPT count, adds one and writes it back, so numbers run
			// from 1 to 99: a stored 42 gives 43, and a stored 99 gives 100, which becomes 1.
			no =
				pte.countLines( DocumentType7.FROZEN_RECEIPT, 0, maxDate );
			no++;
			if ( no >= 100 )
			{
				no = 1;
			}
			pte.setLineCount( DocumentType7.FROZEN_RECEIPT, 0, maxDate, no );
		}
		catch ( ShiftException ex )
		{
			// On a database error the failure is logged. The result is 1 if the read failed, or
			// the unsaved next number if only the write failed.
			MainApplication.getLogger().log( Level.SEVERE,
				"Nie można odczytać numeru ostatniego zamówienia kuchennego",
				ex );
		}
		return no;
	}
}
