/*
 * Keeps the timestamps, read from and written to the PCM settings store through ParabonGateway,
 * that record how far each kind of data exchange has got. load reads the settings in a fixed order
 * with queryReceipt and parses each value with the pattern yyyy-MM-dd HH:mm:ss.SSS. Depending on
 * the key, an empty or unparsable value becomes null, fromMillis(1), another time, or is skipped.
 * In a full exchange with no stored document import time, loadLatest scans the per-document-type
 * keys and takes the newest one as that time. storeDefaults then fills each per-type time still
 * null with the given time, and the init and session-break methods save the import and break
 * times, reporting failures to the ErrorListener.
 */
package unnamed;

/**
 * Ostatnia modyfikacja w bazie PCM
 * 
 */
public class PcmLastModification
{
	// hasła dla parametrów
	public static String inventoryKey     = "czasMiniMarketInventory";
	public static String pzCorrectionKey  = "czasMiniMarketPZCorrection";
	public static String wasteKey         = "czasMiniMarketWaste";
	public static String contractKey      = "czasMiniMarketContract";
	public static String vatChangeKey     = "czasMiniMarketVatChange";
	public static String partieChangeKey  = "czasMiniMarketPartieTowChange";
	public static String packagingTurnKey = "czasMiniMarketObrotOpakowaniami";
	public static String claimKey         = "czasMiniMarketReklamacjai";
	/**
	 * Every stored time uses this pattern, but most methods below repeat it as a literal, and only
	 * the category update read uses this field, so a change must be made in both places.
	 */
	public static String dateFormat       = "yyyy-MM-dd HH:mm:ss.SSS";

	public static String categoryLastUpdateKey = "CategoryLastUpdate";

	// hasło dla parametru PW
	public static String pwKey = "CzasMiniMarketPW";

	// hasło dla parametru RW
	public static String rwKey = "CzasMiniMarketRW";

	// hasło dla parametru - czas ostatnio importowanego dokumentu
	public static String docImportKey = "MiniMarketDokImportCzas";

	// hasło dla parametru - czas ostatnio importowanego zamówienia.
	public static String orderImportKey = "DokZamowienieOdOdbiorcyImportCzas";

	// hasło dla parametru - czas modyfikacji
	public static String modKey = "czasMiniMarketMod";

	private int pollCount      = 0;
	/**
	 * Cleared at the start of load and set only when the czasMod setting comes back empty;
	 * isModTimeMissing reports it.
	 */
	private boolean modMissing = false;

	// wymiana z lotniskiem?
	private boolean airportImport = false;
	// wymiana pelna?
	private boolean fullExchange = false;

	// czas aktualizacji kategorii
	private CalendarDate categoryUpdate = null;

	// czasy modyfikacji
	private CalendarDate modTime         = null;
	/**
	 * load fills modParamsTime, webRuleTime and consentTime, using fromMillis(1) when a value is
	 * empty or fails to parse; hzcTime instead copies modTime's instant when empty.
	 */
	private CalendarDate modParamsTime   = null;
	private CalendarDate webRuleTime     = null;
	private CalendarDate consentTime     = null;
	private CalendarDate hzcTime         = null;
	private CalendarDate airportImportTime = null;
	private CalendarDate airlineImportTime = null;
	/**
	 * All times from miniMarketModTime down to wzTime except partieChangeTime are set only by
	 * loadLatest: null when the key is empty, fromMillis(1) when it fails to parse. storeDefaults
	 * replaces each null among them, and a null partieChangeTime, with the current time.
	 */
	private CalendarDate miniMarketModTime = null;
	private CalendarDate claimTime = null;
	private CalendarDate packagingTurnTime = null;
	private CalendarDate inventoryTime = null;
	private CalendarDate wasteTime = null;
	private CalendarDate contractTime = null;
	private CalendarDate pzCorrectionTime = null;
	private CalendarDate vatChangeTime = null;
	private CalendarDate partieChangeTime = null;
	private CalendarDate pwTime = null;
	private CalendarDate rwTime = null;
	private CalendarDate internalOrderTime = null;
	private CalendarDate returnTime = null;
	private CalendarDate discrepancyTime = null;
	private CalendarDate mwTime = null;
	private CalendarDate wzTime = null;

	// czas ostatnio importowanego dokumentu z bazy PCM
	private CalendarDate docImportTime = null;

	// czas ostatnio importowanego zamówienia z bazy PCM
	private CalendarDate orderImportTime = null;

	// czas przerwanej sesji
	private CalendarDate	sessionBreakTime		= null;
	/**
	 * A break time is non-null only while a break is recorded; the save methods set it from the
	 * matching import time or clear it back to null.
	 */
	private CalendarDate	orderSessionBreakTime	= null;

	/**
	 * Assigned only in a full exchange, and only when the setting holds a parsable value;
	 * otherwise it keeps its previous value.
	 */
	private CalendarDate firstExchangeTime = null;

	/**
	 * Supplied by initDocImport or initOrderImport; until one of them runs, log drops every
	 * message.
	 */
	private ErrorListener logger = null;

	public boolean isModTimeMissing()
	{
		return modMissing;
	}

	public CalendarDate getModTime()
	{
		return modTime;
	}

	public CalendarDate getModParamsTime()
	{
		return modParamsTime;
	}

	public CalendarDate getWebRuleTime()
	{
		return webRuleTime;
	}

	public CalendarDate getConsentTime()
	{
		return consentTime;
	}

	public CalendarDate getHzcTime()
	{
		return hzcTime;
	}

	public CalendarDate getAirportImportTime()
	{
		return airportImportTime;
	}

	public CalendarDate getAirlineImportTime()
	{
		return airlineImportTime;
	}

	public CalendarDate getDocImportTime()
	{
		return docImportTime;
	}

	public void setDocImportTime( CalendarDate d )
	{
		docImportTime = d;
	}

	public CalendarDate getOrderImportTime()
	{
		return orderImportTime;
	}

	public void setOrderImportTime( CalendarDate d )
	{
		orderImportTime = d;
	}

	public CalendarDate getCategoryUpdateTime()
	{
		return categoryUpdate;
	}

	public CalendarDate getSessionBreakTime()
	{
		return sessionBreakTime;
	}

	public CalendarDate getOrderSessionBreakTime()
	{
		return orderSessionBreakTime;
	}

	/**
	 * Reads the per-type settings one by one, stores each parsed time in its field and returns the
	 * newest, starting from fromMillis(1). For example, if only claimKey and pwKey hold times, the
	 * later of the two is returned; if every key is empty or unparsable, fromMillis(1) is
	 * returned. A DataExchangeException from any query stops the scan and propagates, leaving the
	 * fields after that key unchanged.
	 */
	private CalendarDate loadLatest( ParabonGateway parabon ) throws DataExchangeException
	{
		try
		{
			String receiptString;
			// Floor value; a parsed time replaces it only when compareDates returns more than
			// zero, so the fromMillis(1) marker set on a parse failure never raises it.
			CalendarDate latest = DateFactory.fromMillis( 1 );

			receiptString = parabon.queryReceipt( modKey );
			// An empty reply leaves the field null, which is what lets storeDefaults fill this key
			// later.
			if ( receiptString.equals( "" ) )
			{
				miniMarketModTime = null;
			}
			else
			{
				try
				{
					miniMarketModTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( miniMarketModTime.compareDates( latest ) > 0 )
						latest = miniMarketModTime;
				}
				catch ( DateException e )
				{
					// A parse failure is marked with fromMillis(1) instead of null, so
					// storeDefaults leaves this key alone.
					miniMarketModTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( claimKey );
			if ( receiptString.equals( "" ) )
			{
				claimTime = null;
			}
			else
			{
				try
				{
					claimTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( claimTime.compareDates( latest ) > 0 )
						latest = claimTime;
				}
				catch ( DateException e )
				{
					claimTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( packagingTurnKey );
			if ( receiptString.equals( "" ) )
			{
				packagingTurnTime = null;
			}
			else
			{
				try
				{
					packagingTurnTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( packagingTurnTime.compareDates( latest ) > 0 )
						latest = packagingTurnTime;
				}
				catch ( DateException e )
				{
					packagingTurnTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( inventoryKey );
			if ( receiptString.equals( "" ) )
			{
				inventoryTime = null;
			}
			else
			{
				try
				{
					inventoryTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( inventoryTime.compareDates( latest ) > 0 )
						latest = inventoryTime;
				}
				catch ( DateException e )
				{
					inventoryTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( pwKey );
			if ( receiptString.equals( "" ) )
			{
				pwTime = null;
			}
			else
			{
				try
				{
					pwTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( pwTime.compareDates( latest ) > 0 )
						latest = pwTime;
				}
				catch ( DateException e )
				{
					pwTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			// This key and the other literal keys below have no constant; storeDefaults must write
			// them under exactly the same strings.
			receiptString = parabon.queryReceipt( "CzasMinimarketZamowienieWewnetrzne" );
			if ( receiptString.equals( "" ) )
			{
				internalOrderTime = null;
			}
			else
			{
				try
				{
					internalOrderTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( internalOrderTime.compareDates( latest ) > 0 )
						latest = internalOrderTime;
				}
				catch ( DateException e )
				{
					internalOrderTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( "CzasMinimarketMW" );
			if ( receiptString.equals( "" ) )
			{
				mwTime = null;
			}
			else
			{
				try
				{
					mwTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( mwTime.compareDates( latest ) > 0 )
						latest = mwTime;
				}
				catch ( DateException e )
				{
					mwTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( "CzasMinimarketZwrotDoDostawy" );
			if ( receiptString.equals( "" ) )
			{
				returnTime = null;
			}
			else
			{
				try
				{
					returnTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( returnTime.compareDates( latest ) > 0 )
						latest = returnTime;
				}
				catch ( DateException e )
				{
					returnTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( "CzasMinimarketRozbieznoscDostawy" );
			if ( receiptString.equals( "" ) )
			{
				discrepancyTime = null;
			}
			else
			{
				try
				{
					discrepancyTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( discrepancyTime.compareDates( latest ) > 0 )
						latest = discrepancyTime;
				}
				catch ( DateException e )
				{
					discrepancyTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( rwKey );
			if ( receiptString.equals( "" ) )
			{
				rwTime = null;
			}
			else
			{
				try
				{
					rwTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( rwTime.compareDates( latest ) > 0 )
						latest = rwTime;
				}
				catch ( DateException e )
				{
					rwTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( wasteKey );
			if ( receiptString.equals( "" ) )
			{
				wasteTime = null;
			}
			else
			{
				try
				{
					wasteTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( wasteTime.compareDates( latest ) > 0 )
						latest = wasteTime;
				}
				catch ( DateException e )
				{
					wasteTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( contractKey );
			if ( receiptString.equals( "" ) )
			{
				contractTime = null;
			}
			else
			{
				try
				{
					contractTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( contractTime.compareDates( latest ) > 0 )
						latest = contractTime;
				}
				catch ( DateException e )
				{
					contractTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( pzCorrectionKey );
			if ( receiptString.equals( "" ) )
			{
				pzCorrectionTime = null;
			}
			else
			{
				try
				{
					pzCorrectionTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( pzCorrectionTime.compareDates( latest ) > 0 )
						latest = pzCorrectionTime;
				}
				catch ( DateException e )
				{
					pzCorrectionTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( vatChangeKey );
			if ( receiptString.equals( "" ) )
			{
				vatChangeTime = null;
			}
			else
			{
				try
				{
					vatChangeTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( vatChangeTime.compareDates( latest ) > 0 )
						latest = vatChangeTime;
				}
				catch ( DateException e )
				{
					vatChangeTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			receiptString = parabon.queryReceipt( "CzasMinimarketWZ" );
			if ( receiptString.equals( "" ) )
			{
				wzTime = null;
			}
			else
			{
				try
				{
					wzTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", receiptString );
					if ( wzTime.compareDates( latest ) > 0 )
						latest = wzTime;
				}
				catch ( DateException e )
				{
					wzTime = DateFactory.fromMillis( 1 );
					e.printStackTrace();
				}
			}

			return latest;
		}
		catch ( DataExchangeException e )
		{
			throw e;
		}
	}

	public void load( ParabonGateway parabon, boolean airport, boolean full )
	{
		// The two flags are cleared before any query, so a gateway failure on the first read still
		// leaves them reset.
		pollCount = 0;
		modMissing = false;

		this.airportImport = airport;
		this.fullExchange = full;

		try
		{
			// czas modyfikacji plików
			String s = parabon.queryReceipt( "czasMod" );
			// modMissing tells an absent setting apart from an unparsable one, although both end
			// as fromMillis(1).
			if ( s.equals( "" ) )
			{
				modMissing = true;
				modTime = DateFactory.fromMillis( 1 );
			}
			else
			{
				try
				{
					modTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					modTime = DateFactory.fromMillis( 1 );

					e.printStackTrace();
				}
			}

			s = parabon.queryReceipt( "CzasPrzerwanejSesji" );
			// The break times are assigned only when the value is present and parses; otherwise
			// they keep what an earlier load or save call left.
			if ( !s.equals( "" ) )
			{
				try
				{
					sessionBreakTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					e.printStackTrace();
				}
			}

			s = parabon.queryReceipt( "CzasPrzerwanejSesjiDokZamOdb" );
			if ( !s.equals( "" ) )
			{
				try
				{
					orderSessionBreakTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					e.printStackTrace();
				}
			}

			// czas modyfikacji parametrów
			s = parabon.queryReceipt( "czasModParams" );
			if ( s.equals( "" ) )
			{
				modParamsTime = DateFactory.fromMillis( 1 );
			}
			else
			{
				try
				{
					modParamsTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					modParamsTime = DateFactory.fromMillis( 1 );

					e.printStackTrace();
				}
			}

			// czas modyfikacji pliku WebRule
			s = parabon.queryReceipt( "czasModWebRule" );
			if ( s.equals( "" ) )
			{
				webRuleTime = DateFactory.fromMillis( 1 );
			}
			else
			{
				try
				{
					webRuleTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					webRuleTime = DateFactory.fromMillis( 1 );

					e.printStackTrace();
				}
			}

			// czas modyfikacji pliku consent
			s = parabon.queryReceipt( "czasModConsent" );
			if ( s.equals( "" ) )
			{
				consentTime = DateFactory.fromMillis( 1 );
			}
			else
			{
				try
				{
					consentTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					consentTime = DateFactory.fromMillis( 1 );

					e.printStackTrace();
				}
			}

			// czas modyfikacji pliku HZC
			s = parabon.queryReceipt( "czasModHZC" );
			if ( s.equals( "" ) )
			{
				// An empty HZC setting copies the instant of modTime, so this step must follow the
				// czasMod read; a parse failure gives fromMillis(1) instead.
				hzcTime = DateFactory.fromMillis( modTime.toJavaDate().getTime() );
			}
			else
			{
				try
				{
					hzcTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					hzcTime = DateFactory.fromMillis( 1 );

					e.printStackTrace();
				}
			}

			// czas aktualizacji kategorii

			try
			{

				// The setting is queried twice, once for the length test and once for the parse;
				// an empty value gives fromMillis(1).
				if ( parabon.queryReceipt( categoryLastUpdateKey ).length() > 0 )
				{

					categoryUpdate = DateFactory
					    .parseWithPattern( dateFormat, parabon.queryReceipt( categoryLastUpdateKey ) );

				}
				else
				{
					categoryUpdate = DateFactory.fromMillis( 1 );

				}

			}
			catch ( DateException e1 )
			{
				categoryUpdate = DateFactory.fromMillis( 1 );
				e1.printStackTrace();

			}

			// Both airport times come from TimestampStore.getOrCreateTimestamp and are left
			// untouched when airport is false.
			if ( airport )
			{
				// czas ostatniego importu z lotniska
				airportImportTime = TimestampStore.getOrCreateTimestamp( parabon, "TimeImportAirport" );

				// czas ostatniego importu z linii
				airlineImportTime = TimestampStore.getOrCreateTimestamp( parabon, "TimeImportAirline" );
			}

			s = parabon.queryReceipt( docImportKey );
			if ( s.equals( "" ) )
			{
				docImportTime = null;
			}
			else
			{
				try
				{
					docImportTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					// On a parse failure docImportTime keeps its previous value, which can be
					// non-null from an earlier load or from setDocImportTime.
					e.printStackTrace();
				}
			}
			// loadLatest runs only here, so the per-type fields are read only in a full exchange
			// that finds no stored document import time; otherwise docImportTime stays null.
			if ( docImportTime == null )
			{
				// specjalne przypadki
				if ( full )
				{
					docImportTime = loadLatest( parabon );
					// Saving at once means the next load finds the key set and does not call
					// loadLatest again.
					parabon.saveSetting( docImportKey, docImportTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
				}
			}

			// partieChangeTime and firstExchangeTime are read only in a full exchange; otherwise
			// they keep their previous values.
			if ( full )
			{
				// czas ostatniej wymiany danych dotyczących zmiany partii towaru
				s = parabon.queryReceipt( partieChangeKey );
				if ( s.equals( "" ) )
				{
					partieChangeTime = null;
				}
				else
				{
					try
					{
						partieChangeTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
					}
					catch ( DateException e )
					{
						partieChangeTime = DateFactory.fromMillis( 1 );
						e.printStackTrace();
					}
				}

				s = parabon.queryReceipt( "CzasRozpoczeciaPierwszejWymianyDanych" );
				if ( !s.equals( "" ) )
				{
					try
					{
						firstExchangeTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
					}
					catch ( DateException e )
					{
						e.printStackTrace();
					}
				}
			}

			s = parabon.queryReceipt( orderImportKey );
			// The order import time falls back to the document import setting when its own key is
			// empty, and to the current time below when neither gives a value.
			if ( s.equals( "" ) )
			{
				s = parabon.queryReceipt( docImportKey );
			}
			if ( s.equals( "" ) )
			{
				orderImportTime = null;
			}
			else
			{
				try
				{
					orderImportTime = DateFactory.parseWithPattern( "yyyy-MM-dd HH:mm:ss.SSS", s );
				}
				catch ( DateException e )
				{
					e.printStackTrace();
				}
			}
			// Reached with null when both keys are empty, or when the parse failed and no earlier
			// value was held; the current time is used so that initOrderImport has a time to save.
			if ( orderImportTime == null )
			{
				orderImportTime = DateFactory.now();
			}
		}
		catch ( DataExchangeException e )
		{
			// Any gateway failure above ends here: modTime is reset, while fields read before the
			// failure keep their new values.
			modTime = DateFactory.fromMillis( 1 );

			e.printStackTrace();
		}
	}

	/**
	 * Writes now into each per-type time that is still null and saves it under the same key that
	 * loadLatest reads; fields marked fromMillis(1) by a parse failure are left alone. For
	 * example, after loadLatest found only pwKey, pwTime keeps its value and every other listed
	 * field becomes now. A failing save propagates and skips the remaining keys, with the field
	 * already changed in memory.
	 */
	public void storeDefaults( ParabonGateway parabon, CalendarDate now ) throws DataExchangeException
	{
		if ( miniMarketModTime == null )
		{
			miniMarketModTime = now;
			parabon.saveSetting( modKey, miniMarketModTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( pwTime == null )
		{
			pwTime = now;
			parabon.saveSetting( pwKey, pwTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( internalOrderTime == null )
		{
			internalOrderTime = now;
			parabon.saveSetting( "CzasMinimarketZamowienieWewnetrzne", internalOrderTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( mwTime == null )
		{
			mwTime = now;
			parabon.saveSetting( "CzasMinimarketMW", mwTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( rwTime == null )
		{
			rwTime = now;
			parabon.saveSetting( rwKey, rwTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( returnTime == null )
		{
			returnTime = now;
			parabon.saveSetting( "CzasMinimarketZwrotDoDostawy", returnTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( discrepancyTime == null )
		{
			discrepancyTime = now;
			parabon.saveSetting( "CzasMinimarketRozbieznoscDostawy", discrepancyTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( inventoryTime == null )
		{
			inventoryTime = now;
			parabon.saveSetting( inventoryKey, inventoryTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( wasteTime == null )
		{
			wasteTime = now;
			parabon.saveSetting( wasteKey, wasteTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( contractTime == null )
		{
			contractTime = now;
			parabon.saveSetting( contractKey, contractTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( vatChangeTime == null )
		{
			vatChangeTime = now;
			parabon.saveSetting( vatChangeKey, vatChangeTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( pzCorrectionTime == null )
		{
			pzCorrectionTime = now;
			parabon.saveSetting( pzCorrectionKey, pzCorrectionTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( packagingTurnTime == null )
		{
			packagingTurnTime = now;
			parabon.saveSetting( packagingTurnKey, packagingTurnTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( claimTime == null )
		{
			claimTime = now;
			parabon.saveSetting( claimKey, claimTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( partieChangeTime == null )
		{
			partieChangeTime = now;
			parabon.saveSetting( partieChangeKey, partieChangeTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		if ( wzTime == null )
		{
			wzTime = now;
			parabon.saveSetting( "CzasMinimarketWZ", wzTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
	}

	private void log( MessageSeverity severity, String message )
	{
		if ( logger != null )
			logger.report( severity, message );
	}

	/**
	 * Keeps the logger for later log calls and writes docImportTime back under docImportKey; a
	 * save failure is reported, not thrown. docImportTime must be non-null, set by load or
	 * setDocImportTime, before this call.
	 */
	public void initDocImport( ParabonGateway parabon, ErrorListener logger )
	{
		this.logger = logger;

		try
		{
			parabon.saveSetting( docImportKey, docImportTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		catch ( DataExchangeException e )
		{
			log( MessageSeverity.ERROR,
				"Import danych z bazy zdalnej - błąd przy zapisie czasu ostatniego odczytu z bazy PCM"
					+ e.getMessage() );
		}
	}

	/**
	 * Same as initDocImport, but saves orderImportTime, which load sets to a non-null time, under
	 * orderImportKey.
	 */
	public void initOrderImport( ParabonGateway parabon, ErrorListener logger )
	{
		this.logger = logger;

		try
		{
			parabon.saveSetting( orderImportKey, orderImportTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" ) );
		}
		catch ( DataExchangeException e )
		{
			log( MessageSeverity.ERROR,
				"Import danych z bazy zdalnej - błąd przy zapisie czasu ostatniego odczytu zamówień od odbiorców"
					+ e.getMessage() );
		}
	}

	/**
	 * Records or clears the interrupted-session time under CzasPrzerwanejSesji. Clearing writes an
	 * empty string only if a break was set. Otherwise an existing break time is saved again
	 * unchanged; if there is none, docImportTime is saved and copied into sessionBreakTime, so a
	 * second call saves the same value.
	 */
	public void saveSessionBreak( boolean clearSessionBreak, ParabonGateway parabon )
	{
		try
		{
			String s = null;
			if ( clearSessionBreak )
			{
				if ( sessionBreakTime != null )
				{
					s = "";
					sessionBreakTime = null;
				}
			}
			else
			{
				if ( sessionBreakTime != null )
				{
					s = sessionBreakTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" );
				}
				else if ( docImportTime != null )
				{
					s = docImportTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" );
					// The field changes before the save, so a failed save leaves memory holding a
					// break that the store lacks.
					sessionBreakTime = docImportTime;
				}
			}
			// s stays null when clearing with no break set, or when neither time is set; nothing
			// is written then.
			if ( s != null )
				parabon.saveSetting( "CzasPrzerwanejSesji", s );
		}
		catch ( DataExchangeException e )
		{
			log( MessageSeverity.ERROR,
				"Import danych z bazy zdalnej - błąd przy zapisie czasu przewania sesji wymiany danych"
					+ e.getMessage() );
		}
	}

	/**
	 * Follows the rules of saveSessionBreak, using orderSessionBreakTime, orderImportTime and the
	 * CzasPrzerwanejSesjiDokZamOdb key.
	 */
	public void saveOrderSessionBreak( boolean clearSessionBreak, ParabonGateway parabon )
	{
		try
		{
			String s = null;
			if ( clearSessionBreak )
			{
				if ( orderSessionBreakTime != null )
				{
					s = "";
					orderSessionBreakTime = null;
				}
			}
			else
			{
				if ( orderSessionBreakTime != null )
				{
					s = orderSessionBreakTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" );
				}
				else if ( orderImportTime != null )
				{
					s = orderImportTime.format2( "yyyy-MM-dd HH:mm:ss.SSS" );
					orderSessionBreakTime = orderImportTime;
				}
			}
			if ( s != null )
				parabon.saveSetting( "CzasPrzerwanejSesjiDokZamOdb", s );
		}
		catch ( DataExchangeException e )
		{
			log( MessageSeverity.ERROR,
				"Import danych z bazy zdalnej - błąd przy zapisie czasu przewania sesji wymiany danych"
					+ e.getMessage() );
		}
	}
}
