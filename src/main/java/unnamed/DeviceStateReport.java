package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Printer state read from one record, each counter paired with a flag telling whether the device
 * supports it.
 */
class DeviceStateReport implements PrinterStatusInfo
{
	/** Stan kasy */
	private INumber cash = TNumbersFactory.ZERO;
	
	/** Typ drukarki */
	private String deviceType = "";
	
	/** Wersja firmware */
	private String firmwareVersion = "";
	
	/** Licznik zerowań pamięci drukarki */
	private int ramClearCount = 0;
	
	/** Licznik wszystkich paragonów */
	private int receiptCount = 0;
	
	/** Licznik zakończonych paragonów */
	private int receiptFinishedCount = 0;
	
	/** Licznik faktur */
	private int invoiceCount = 0;
	
	/** Licznik raportów rozliczeniowych */
	private int reportCount  = 0;
	
	/** Dodatkowy licznik, nieużywany */
	private int extraCount = 0;

	/** Nr unikatowy */
	private String uniqueNumber  = ""; 

	/** Stan drukarki */
	private FiscalMode workMode  = FiscalMode.TRAINING; 
	
	/** Czy kwota w kasie jest obsługiwana  */
	private boolean cashEnabled = false;
	
    /** Czy licznik zerowań pamięci jest obsługiwany */
	private boolean ramClearCountEnabled = false;
	
    /** Czy licznik paragonów jest obsługiwany */
	private boolean receiptCountEnabled = false;
	
    /** Czy licznik zakończonych paragonów jest obsługiwany */
	private boolean receiptFinishedCountEnabled = false;
	
    /** Czy licznik faktur jest obsługiwany */
	private boolean invoiceCountEnabled = false;
	
	/** Czy licznik raportów jest obsługiwany */
	private boolean reportCountEnabled = false;
	
	/** Czy tablica liczników Vat jest obsługiwana */
	private boolean totalizersEnabled = false;
	
	/** Czy tablica liczników Vat dla faktur jest obsługiwana */
	private boolean totalizersFVEnabled = false;
	
	/** Czy numer unikatowy jest obsługiwany */
	private boolean uniqueNumberEnabled = false;
	
	/** Czy informacja o wersji jest obsługiwana */
	private boolean versionInfoEnabled = false;
	
	/** Czy tryb pracy jest obsługiwany */
	private boolean workModeEnabled = false;
	
	/** Flaga niewykorzystywana */
	private boolean extraFlag = false;
	
	/**
	 * Tworzy raport na podstawie rekordu ze stanem drukarki
	 * @param aRecord rekord
	 */
	DeviceStateReport( final FieldAccessor aRecord  ) throws DataException {
				// Each value is read together with its Is flag; a value is read even when its flag
				// is false, so the record must carry every field.
				receiptCountEnabled = aRecord.getBoolean( "IsReceiptCount" );
				receiptCount = aRecord.getInteger( "ReceiptCount" );
				receiptFinishedCountEnabled = aRecord.getBoolean( "IsReceiptFinishedCount" );
				receiptFinishedCount = aRecord.getInteger( "ReceiptFinishedCount" );
				invoiceCountEnabled = aRecord.getBoolean( "IsInvoiceCount" );
				invoiceCount = aRecord.getInteger( "InvoiceCount" );;
				reportCountEnabled = aRecord.getBoolean( "IsReportCount" );
				reportCount = aRecord.getInteger( "ReportCount" );
				totalizersEnabled = aRecord.getBoolean( "IsTotalizers" );
				// Totalizers is read even when IsTotalizers is false; each row is mapped in order
				// to one array slot.
				final ValueList3 totalizersTab = aRecord.getTable( "Totalizers" );
				totalizers = new Totalizer[ totalizersTab.size() ];
				for ( int i = 0; i < totalizersTab.size(); i++ ) 
					totalizers[ i ] = RemoteFpMapper.structToVatRate(( FieldAccessor )totalizersTab.getItem( i ) );
				// The invoice totalizers follow the same mapping as the receipt totalizers.
				totalizersFVEnabled = aRecord.getBoolean( "IsTotalizersFV" );
				final ValueList3 totalizersFVTab = aRecord.getTable( "TotalizersFV" );
				totalizersFV = new Totalizer[ totalizersFVTab.size() ];
				for ( int i = 0; i < totalizersFVTab.size(); i++ ) 
					totalizersFV[ i ] = RemoteFpMapper.structToVatRate( ( FieldAccessor )totalizersFVTab.getItem( i ) );
				cashEnabled = aRecord.getBoolean( "IsCash" );
				cash = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Cash" ) );
				workModeEnabled = aRecord.getBoolean( "IsWorkMode" );
				// Only the text FISCAL, in any letter case, selects fiscal mode; any other text
				// gives TRAINING. A null WorkMode throws NullPointerException.
				if( aRecord.getString( "WorkMode" ).compareToIgnoreCase( "FISCAL" ) == 0 )
					workMode = FiscalMode.FISCAL;
				else
					workMode = FiscalMode.TRAINING;
				ramClearCountEnabled = aRecord.getBoolean( "IsRAMClearCount" );
				ramClearCount = aRecord.getInteger( "RAMClearCount" );;
				uniqueNumberEnabled = aRecord.getBoolean( "IsUniqueNumber" );
				// Copying a null string throws NullPointerException, so UniqueNumber, DeviceType
				// and FirmwareVersion must be present.
				uniqueNumber = new String( aRecord.getString( "UniqueNumber" ) );;
				versionInfoEnabled = aRecord.getBoolean( "IsVersionInfo" );
				deviceType = new String( aRecord.getString( "DeviceType" ) );
				firmwareVersion = new String( aRecord.getString( "FirmwareVersion" ) );
	}

	@Override
	public INumber getCash() { return cash; }

	@Override
	public String getDeviceType() { return deviceType; }

	@Override
	public String getFirmwareVersion() { return firmwareVersion; }

	@Override
	public int getRamClearCount() { return ramClearCount; }

	@Override
	public int getReceiptCount() { return receiptCount; }

	@Override
	public int getReceiptFinishedCount() { return receiptFinishedCount; }

	@Override
	public int getInvoiceCount() { return invoiceCount; }

	@Override
	public int getReportCount() { return reportCount; }

	/**
	 * The array is returned without copying; callers share it with this report.
	 */
	@Override
	public Totalizer[] getTotalizers() { return totalizers; }
	
	@Override
	public Totalizer[] getTotalizersFV() { return totalizersFV; }
	
	@Override
	public String getUniqueNumber() { return uniqueNumber; }

	@Override
	public FiscalMode getWorkMode() {	return workMode; }

	@Override
	public boolean isCashEnabled() { return cashEnabled; }

	@Override
	public boolean isRamClearCountEnabled() { return ramClearCountEnabled; }

	@Override
	public boolean isReceiptCountEnabled() { return receiptCountEnabled; }

	@Override
	public boolean isInvoiceCountEnabled() {	return invoiceCountEnabled;	}

	@Override
	public boolean isReportCountEnabled() {	return reportCountEnabled; }

	@Override
	public boolean isTotalizersEnabled() { return totalizersEnabled; }

	@Override
	public boolean isTotalizersFVEnabled() {	return totalizersFVEnabled; }

	@Override
	public boolean isUniqueNumberEnabled() { return uniqueNumberEnabled; }

	@Override
	public boolean isVersionInfoEnabled() { return versionInfoEnabled; }

	@Override
	public boolean isWorkModeEnabled() { return workModeEnabled; }
	
	/** Tablica liczników sprzedaży wg stawki Vat */
	private Totalizer[] totalizers  = null; 
	
	/** Tablica liczników sprzedaży wg stawki Vat dla faktur */
	private Totalizer[] totalizersFV  = null; 

}
