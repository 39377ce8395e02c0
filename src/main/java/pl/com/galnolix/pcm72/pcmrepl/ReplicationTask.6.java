package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import unnamed.BatchSettings;
import unnamed.CompositeTemplateReplMode;
import unnamed.Config;
import unnamed.CalendarDate;
import unnamed.CurrencyRateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DocTypeReplication;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FranchiseDataLimit;
import unnamed.Logger2;
import unnamed.RecipeTemplateReplMode;
import unnamed.RefreshableView;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.ProductParams;
import unnamed.ShiftTemplateReplMode;
import unnamed.Shop;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UserEnforcementMode;
import unnamed.ValueList3;
import unnamed.VatDocChangeMode;
import unnamed.VatRateOverwriteMode;

/**
 * Runs a replication pass between the central PcmReplClient and the local ProductReplicator. goods
 * collects products that need attention after import.
 */
public class ReplicationTask implements Runnable{
	private Logger2 logger = null;
	private PcmReplClient source = null;    //  Źródło danych
	private ProductReplicator source2 = null;    //  Adaptor
	private ValueList3 batch = new StructValue(DataType4.STRUCT);
	private ValueList3 customers = new StructValue(DataType4.STRUCT);
		private String errorText = "";
	private String courierConfig = "";
	private String finishKey = "";
	private ValueList3 extraData = null;   //  Dane dodatkowe
	private ReplicationOptions options = new ReplicationOptions();
	private ReplicationConfig monitor = new ReplicationConfig();
	private ProductParams counter = new ProductParams();
	private DocTypeReplication docTypeFilter = null;
	private Shop batch2 = null;
	private int counter2 = 0;
	private String label = null;
	private CalendarDate fromDate2 = null;
	private CalendarDate change = null;
	private CalendarDate shift = null;
	private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
	private boolean fullImport = false;
	private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
	private boolean includeExtras = false;
	private Integer centralDocMax = null;
	private boolean itemsChanged = false;
	private boolean autoRetry = false;
	private boolean deltaMode = false;
	private String lastImport = "";
	private ReplayMode mode2 = ReplayMode.Brak;
	private boolean autoRelink = false;
	private boolean importPending = false;
	private boolean exportPending = false;
	private CalendarDate backupTime = null;
	private VatDocChangeMode paymentPolicy = VatDocChangeMode.Nie;
	private VatRateOverwriteMode scheduleMode = VatRateOverwriteMode.Nigdy;
	private String centralInfo = "";
	private boolean clearRegNumbers = false;
	private boolean replicationDone = false;
	private String logPrefix = "";
	private ArrayList goods = new ArrayList();

	//  ------------------------------------------------------------------------
	//  Zapisz parametry centrali
	//  ------------------------------------------------------------------------
	private void packSettings(ReplicationConfig monitor) {
		FieldStruct aa = new FieldStruct();

		//  ----------------------------------------------------------------------------------------------------------

		aa.setBigDecimal( "MarginesProcBlokCenyZak", monitor.getPriceBlockMarginPercent().asBigDecimal() );
		aa.setBigDecimal( "MarginesPLNBlokCenyZak", monitor.getPriceBlockMarginPln().asBigDecimal() );

		if( monitor.getShiftTemplateReplMode() == ShiftTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowPrzesuniec", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowPrzesuniec", Integer.valueOf( 0 ) );
		}

		if( monitor.getRecipeTemplateReplMode() == RecipeTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.getCompositeTemplateReplMode() == CompositeTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowZbiorczychReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowZbiorczychReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.isRecipeGroupTemplateEnforced() ) {
			aa.setInteger( "NarzucacWzorceGrupowegoGenReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacWzorceGrupowegoGenReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.isShiftDocsOnlyFromTemplate() ) {
			aa.setInteger( "DokPrzesunieciaTylkoWzorce", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "DokPrzesunieciaTylkoWzorce", Integer.valueOf( 0 ) );
		}

		if( monitor.isCentralComplaintHandling() ) {
			aa.setInteger( "CentralnaObslugaReklamacji", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "CentralnaObslugaReklamacji", Integer.valueOf( 0 ) );
		}

		if( monitor.isStandardDocTextsReplication() ) {
			aa.setInteger( "StaleTekstyDokZCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "StaleTekstyDokZCentrali", Integer.valueOf( 0 ) );
		}

		if( monitor.isPointRulesReplication() ) {
			aa.setInteger( "ReplikacjaRegulPunktowych", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "ReplikacjaRegulPunktowych", Integer.valueOf( 0 ) );
		}

		if( monitor.isDocTypeSelectionForShops() ) {
			aa.setInteger( "WyborWSklepieReplikowanychTypowDok", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WyborWSklepieReplikowanychTypowDok", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddEanCodes() ) {
			aa.setInteger( "WolnoDodawacKodyEAN", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyEAN", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddWeightedCodes() ) {
			aa.setInteger( "WolnoDodawacKodyWazone", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyWazone", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddOtherCodes() ) {
			aa.setInteger( "WolnoDodawacKodyInne", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyInne", Integer.valueOf( 0 ) );
		}

		if( monitor.isHzcPromoOverridesPriceBlock() ) {
			aa.setInteger( "HZCPromocjaWSklepieZnosiBlokadeCenSp", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "HZCPromocjaWSklepieZnosiBlokadeCenSp", Integer.valueOf( 0 ) );
		}

		// This flag comes from the task's own itemsChanged field, not from the monitor.
		if( itemsChanged ) {
			aa.setInteger( "RabatyLojalnoscioweWCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "RabatyLojalnoscioweWCentrali", Integer.valueOf( 0 ) );
		}

		if( monitor.isPointsSummedAtHq() ) {
			aa.setInteger( "SumowaniePunktowWCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "SumowaniePunktowWCentrali", Integer.valueOf( 0 ) );
		}

		// The loyalty points field is written only when isMagazyny is true. Otherwise the key is
		// absent rather than 0.
		if( source2.isMagazyny() ) {
			if( monitor.isLoyaltyPointsAtHq() ) {
				aa.setInteger( "NaliczaniePktLojWCentrali", Integer.valueOf( 1 ) );
			} else {
				aa.setInteger( "NaliczaniePktLojWCentrali", Integer.valueOf( 0 ) );
			}
		}

		if( monitor.isEnforceLabelPrintBlock() ) {
			aa.setInteger( "NarzucacSklepomBlokadeWydrukuEtykiet", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomBlokadeWydrukuEtykiet", Integer.valueOf( 0 ) );
		}

		if( monitor.isEnforceShopGenOrderStock() ) {
			aa.setInteger( "NarzucacSklepomZapasGenZamAsort", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomZapasGenZamAsort", Integer.valueOf( 0 ) );
		}

		if( monitor.isEnforceShopLosses() ) {
			aa.setInteger( "NarzucacSklepomStraty", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomStraty", Integer.valueOf( 0 ) );
		}

		if( monitor.isUnitOfMeasureEnforced() ) {
			aa.setInteger( "NarzucacSklepomJednostkiMiary", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomJednostkiMiary", Integer.valueOf( 0 ) );
		}

		if( monitor.isWageAdditionsEnforced() ) {
			aa.setInteger( "NarzucacDodatkiDoWynagrodzen", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacDodatkiDoWynagrodzen", Integer.valueOf( 0 ) );
		}

		if( monitor.isBanksEnforced() ) {
			aa.setInteger( "NarzucacBankiIKontaBankowe", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacBankiIKontaBankowe", Integer.valueOf( 0 ) );
		}

		if( monitor.isCommissionsEnforced() ) {
			aa.setInteger( "NarzucacProwizjeIOdsetki", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacProwizjeIOdsetki", Integer.valueOf( 0 ) );
		}

		if( monitor.isCodeDefinitionsEnforced() ) {
			aa.setInteger( "NarzucacDefinicjeKodow", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacDefinicjeKodow", Integer.valueOf( 0 ) );
		}

		if( monitor.isMarkupEnforced() ) {
			aa.setInteger( "NarzucacMarzownik", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacMarzownik", Integer.valueOf( 0 ) );
		}

		aa.setInteger( "NarzucacSklepomUzycieZapasuZAsort", monitor.getEnforcedShopStockUsage() );
		aa.setInteger( "NarzucacWymuszanieZmianyHaslaUz", Integer.valueOf( monitor.getPasswordChangeEnforcement() ) );
		aa.setInteger( "StaleTekstyDokParamZCentrali", Integer.valueOf( monitor.getAdditionalTextCount() ) );
		// The value is passed to the struct as it is. label starts out null.
		aa.setString( "SpecjalneBlokadyWSklepie", label );

		aa.setInteger( "NarzucacSklepomKontroleStatusuDoZam", Integer.valueOf( monitor.getShopStatusCheckForOrders() ) );

		aa.setInteger( "NarzucacSklepomCzasAlarmuReplikacji", Integer.valueOf( monitor.getReplicationAlarmTime() ) );
		aa.setInteger( "NarzucacSklepomUzywanieAlarmuReplikacji", Integer.valueOf( monitor.getReplicationAlarmUsage() ) );

		//  ----------------------------------------------------------------------------------------------------------

		String x = monitor.getClosedPeriodEndOnShops().trim();

		// The value is trimmed first, so a blank setting writes nothing. With warehouse or FIFO
		// prices the field is never written.
		if( x.length() > 0 ) {
			if( source2.isCenyMag() || source2.isCenaFifo() ) {
				//  Ceny magazynowe lub FIFO - brak pola.
			} else {
				aa.setString( "KoniecOkresuZamknietego", x );
			}
		}

		//  ----------------------------------------------------------------------------------------------------------

		aa.setInteger( "ReplikowacMniejDanychDoCentrali", Integer.valueOf( importMode.getCode() ) );

		Shop cc = this.batch2;

		//  	Ustaw flagę "Narzucać użytkowników na sklepy".

		int flag = 0;

		// Role 1 is a franchise shop and role 0 is an own shop. With a null role, only the
		// all-shops mode turns the flag on. The same rule is repeated for user roles, the toolbar
		// and cashier roles below.
		if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacUzytkownikowNaSklepy", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać role uzytkownikow".

		flag = 0;

		if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacRoleUzytkownikow", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać pasek narzędziowy".

		flag = 0;

		if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacPasekNarzedziowy", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać role kasjerow".

		flag = 0;

		if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacRoleKasjerow", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać ustawienia autologout".

		int autoLogoutFlag = 0;

		Config[] aCfg = monitor.getAutoLogoutPolicies();

		// Any GlobalOverride entry whose value parses to a nonzero integer sets the flag. Values
		// that fail to parse are ignored, and once the flag is set a later entry never clears it.
		for( int sq = 0; sq < aCfg.length; sq++ ) {

			if( aCfg[ sq ].getName().equalsIgnoreCase( "GlobalOverride" ) ) {

				try {
					if( Integer.parseInt( aCfg[ sq ].getValue() ) != 0 ) {
						autoLogoutFlag = 1;
					}
				} catch( Throwable xy ) {
				}
			}
		}

		aa.setInteger( "NarzucacUstawieniaAutoLogout", Integer.valueOf( autoLogoutFlag ) );

		//  	Ustaw pole "JakaBlokadaMarzy" oraz "ReplikacjaSzablonowMenu".

		if( cc.getRole() != null ) {

			if( cc.getRole().intValue() == 1 ) {

				//  	Sklep franszyzowy.

				switch( monitor.getMarkdownMode() ) {

					case TylkoBlokujeMarze:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 0 ) );
						break;

					case BlokujeMarzeNarzucaCenySp:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 1 ) );
						break;

					default:
						break;
				}

				if( monitor.isFranchiseShopsSalesRule() ) {

					//  	Narzucać szablony menu na sklepy franszyzowe.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 1 ) );

				} else {

					//  	Nie narzucać.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 0 ) );
				}

			} else if( cc.getRole().intValue() == 0 ) {

				//  	Sklep własny.

				switch( monitor.getOwnMarginBlock() ) {

					case TylkoBlokujeMarze:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 0 ) );
						break;

					case BlokujeMarzeNarzucaCenySp:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 1 ) );
						break;

					default:
						break;
				}

				if( monitor.isOwnShopsSalesRuleReplication() ) {

					//  	 Narzucać szablony menu na sklepy własne.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 1 ) );

				} else {

					//  	Nie narzucać.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 0 ) );
				}
			}
		}

		//  	Ustaw flagę "Narzucać ustawienia haseł użytkowników".

		int userPwdFlag = 0;

		Config[] bCfg = monitor.getUserPwdPolicies();

		for( int sq = 0; sq < bCfg.length; sq++ ) {

			Config xa = bCfg[ sq ];

			if( xa.getName().equalsIgnoreCase( "GlobalOverride" ) ) {

				try {
					if( Integer.parseInt( xa.getValue() ) != 0 ) {
						userPwdFlag = 1;
					}
				} catch( Throwable xy ) {
				}
			}
		}

		aa.setInteger( "NarzucacUstawieniaHaselUz", Integer.valueOf( userPwdFlag ) );

		//  Pole "NarzucacFlagiKrajow".

		if( monitor.getCurrencyRateReplMode() == CurrencyRateReplMode.TakZNazwamiPlikowFlagKrajow ) {
			aa.setInteger( "NarzucacFlagiKrajow", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacFlagiKrajow", Integer.valueOf( 0 ) );
		}

		//  ----------------------------------------------------------------------------------------------------------
		//  Zapisz parametry i rekord identyfikacyjny klienta.
		//  ----------------------------------------------------------------------------------------------------------

		source2.storeCentralParams( aa );
		source2.storeRecordList( batch );

		//  ----------------------------------------------------------------------------------------------------------
		//  Synchronizacja premii pracowniczych
		//  ----------------------------------------------------------------------------------------------------------

		if( includeExtras ) {
			source2.syncWageBonuses( customers );
		}

		//  Zapisz dane do obsługi kurierów.

		source2.saveCourierList( courierConfig, options.isLogisticsRepl() );

		//  Zapisz typy wysyłki.

		source2.saveShipmentTypes( errorText, options.isLogisticsRepl() );

		//  Zaktualizuj date zmiany stawki VAT z Centrali

		source2.updateVatChangeDate( centralInfo, scheduleMode );

		//  Zapisz centralną konfigurację autologout (tylko gdy rozsyłamy centralna konfigurację do sklepów)

		if( autoLogoutFlag == 1 )  {
			source2.saveConfigEntries( monitor.getAutoLogoutPolicies() );
		}

		//  Centralna konfiguracja polityki haseł użytkownika.

		if( userPwdFlag == 1 ) {
			source2.saveConfigEntries( monitor.getUserPwdPolicies() );
		}

		//  	Zapisz powody korekty.

		if( extraData != null ) {
			source2.savePowodyKorekty( extraData );
		}

		source2.saveVoivodeships( finishKey, true );
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt asortymentów.
	//  ------------------------------------------------------------------------
	private void readAssortments() throws DataExchangeException2, SqlParseException {
		// Every read and send step returns at once when a stop was requested.
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getAssortments();

		try {
			// The view is refreshed in finally, including when the loop returns on a stop request.
			while( a.isReady() ) {
				FieldAccessor b = a.getModel();
				source2.saveAssortmentNode( b, monitor );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Asortymenty: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt jednostek miary
	//  ------------------------------------------------------------------------
	private void readUnits() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getUnits();

		try {
			// This loop has no stop check, so all units are read once the loop starts.
			while( a.isReady() ) {
				FieldAccessor b = a.getModel();
				source2.saveUnit( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Jednostki miary: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt fraz
	//  ------------------------------------------------------------------------
	private void readPhrases() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		// Phrases are read from the shift date. shift must not be null because toString is called
		// on it.
		CalendarDate x = shift;
		logger.log( Level.INFO, logPrefix + "Odczyt fraz dla Zmiana > " + x.toString() );

		int counter = 0;
		RefreshableView a = source.getPhrases( x );

		try {
			while( a.isReady() ) {
				FieldAccessor b = a.getModel();
				source2.savePhrase( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Frazy: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//      Zapis fraz
	//  ------------------------------------------------------------------------
	private void sendPhrases() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate b = change;

		//	Przy pełnej synchronizacji wysyłka jest zawsze na pełnym zakresie

		if( fullImport ) {
			b = shift;
		}

		StructValue a = new StructValue(DataType4.STRUCT);
		RefreshableView c = source2.getChangedPhrases( b );
		logger.log( Level.INFO, logPrefix + "Wysyłanie fraz dla Zmiana > " + b.toString() );

		try {
			while( c.isReady() ) {
				a.add( c.getModel() );

				//  Wysyłka paczkami po 500 fraz.
				if( a.size() >= 500 ) {
					source.putPhrases( a );
					a = new StructValue(DataType4.STRUCT);
				}

				counter++;
				// Stopping here drops the unsent partial batch, although batches already sent
				// remain on the server.
				if( isStopRequested() ) {
					return;
				}
			}

			if( a.size() > 0 ) {
				source.putPhrases( a );
				a = new StructValue(DataType4.STRUCT);
			}

			logger.log( Level.INFO, logPrefix + "Wyslano frazy: " + counter );

		} finally {
			c.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt stawek VAT
	//  ------------------------------------------------------------------------
	private void readVatRates() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		RefreshableView a = source.getVatRates();
		// The count is whatever syncVatRates reports, not a count of the rows in the view.
		int counter = source2.syncVatRates( a );
		logger.log( Level.INFO, logPrefix + "Stawki vat: " + counter );
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt walut
	//  ------------------------------------------------------------------------
	private void readCurrencies() throws DataExchangeException2 {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;

		//  Zakres replikacji zależny od ustawienia.

		if( monitor.getCurrencyRateReplMode() != CurrencyRateReplMode.Nie ) {

			RefreshableView a = source.getCurrencies();

			try {
				while( a.isReady() ) {
					FieldAccessor b = a.getModel();
					source2.saveCurrency( b );
					counter++;
				}

				logger.log( Level.INFO, logPrefix + "Waluty: " + counter );

			} finally {
				a.refresh();
			}

			//  	W przypadku ASU importuj również kursy

			if( source2.isAsuInstalled() && monitor.getRateHistoryReplication() > 0 ) {

				int xx = monitor.getRateHistoryReplication();
				RefreshableView b = source.getCurrencyRates( xx );

				try {
					//	Przekopiuj dane do listy przed zapisem
					ArrayList c = new ArrayList();
					while( b.isReady() ) {
						c.add( b.getModel() );
					}

					source2.saveCurrencies( xx, c );

					logger.log( Level.INFO, logPrefix + "Kursy Walut: " + c.size() );

				} finally {
					b.refresh();
				}

			} else {

				logger.log( Level.INFO, logPrefix + "Import kursow walut wylaczony w konfiguracji" );
			}
		} else {

			logger.log( Level.INFO, logPrefix + "Import walut wylaczony w konfiguracji centrali" );
		}
	}

	//  ------------------------------------------------------------------------
	//      Odczyt krajów
	//  ------------------------------------------------------------------------
	private void readCountries() {
		try {
			if( isStopRequested() ) {
				return;
			}

			int counter = 0;

			if( monitor.getCurrencyRateReplMode() != CurrencyRateReplMode.Nie ) {

				ValueList3 a = source.getCountries().getList( "Kraje" );

				try {
					for( int sq = 0; sq < a.size(); sq++ ) {

						FieldAccessor c = (FieldAccessor) a.get( sq );
						source2.saveCountry( c, monitor.getCurrencyRateReplMode() );
						counter++;
					}

					logger.log( Level.INFO, logPrefix + "Kraje: " + counter );

				} catch( Throwable t ) {
					// Any failure while saving countries is rewrapped with its message and cause.
					throw new Exception( t.getMessage(), t );
				}
			} else {

				logger.log( Level.INFO, logPrefix + "Import krajow wylaczony w konfiguracji centrali" );
			}
		} catch( Throwable undeclared ) {
			// Rethrows the exception unchecked, so this method declares no exceptions.
			throw sneakyThrow( undeclared );
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt formy płatności
	//  ------------------------------------------------------------------------
	private void readPcmPaymentForms() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getPcmPaymentForms();

		try {
			while( a.isReady() ) {
				FieldAccessor b = a.getModel();
				source2.savePcmPaymentForm( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Formy płatności Pcm: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt formy płatności Pos7
	//  ------------------------------------------------------------------------
	private void readPos7PaymentForms() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		CalendarDate a = shift;

		if( source2.isFullPaymentFormImport() ) {
			// A full payment form import uses 1800-01-01 as the lower bound, so every record is
			// newer than it.
			a = DateFactory.of( 1800, 1, 1 );
		}

		logger.log( Level.INFO, logPrefix + "Odczyt form platnosci Pos7 dla Zmiana > " + a.toString() );

		FieldAccessor b = source.getPos7PaymentForms( a );
		int counter = source2.savePos7PaymentForms( b );

		logger.log( Level.INFO, logPrefix + "Formy płatności Pos7: " + counter );
	}

	//  ------------------------------------------------------------------------
	//  	Eksport formy płatności PcPos7
	//  ------------------------------------------------------------------------
	private void sendPos7PaymentForms() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate b = change;

		//	Przy pełnej synchronizacji wysyłka jest zawsze na pełnym zakresie

		if( fullImport ) {
			b = shift;
		}

		logger.log( Level.INFO, logPrefix + "Eksport form płatności PcPos7 dla Zmiana > " + b.toString() );
		RefreshableView a = source2.getChangedPos7PaymentForms( b );

		try {
			StructValue c = new StructValue(DataType4.STRUCT);

			while( a.isReady() ) {
				c.add( a.getModel() );
				counter++;
			}

			// All changed forms go in a single FormaPlatnPos7 table in one call, with no batching.
			// Nothing is sent when the list is empty.
			if( c.size() > 0 ) {
				FieldStruct o = new FieldStruct();
				o.setTable( "FormaPlatnPos7", c );
				source.putPos7PaymentForms( o );
			}

			logger.log( Level.INFO, logPrefix + "Wysłano form płatności: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt parametrów
	//  ------------------------------------------------------------------------
	private void readParameters() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		CalendarDate b = shift;
		int counter = 0;

		logger.log( Level.INFO, logPrefix + "Odczyt parametrow dla Zmiana > " + b.toString() );
		RefreshableView a = source.getParameters( b );

		try {
			while( a.isReady() ) {
				FieldAccessor o = a.getModel();
				source2.saveParameter( o );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Parametry: " + counter );

			// Commits only if at least one parameter was saved. Returning early on a stop request
			// skips the commit.
			if( counter > 0 ) {
				source2.commitChanges();
			}

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//      Odczyt kategorii
	//  ------------------------------------------------------------------------
	private void readCategories() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate a = shift;

		logger.log( Level.INFO, logPrefix + "Odczyt kategorii dla Zmiana > " + a.toString() );
		RefreshableView b = source.getCategories( a );

		try {
			while( b.isReady() ) {
				FieldAccessor o = b.getModel();
				source2.saveCategory( o );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Kategorie: " + counter );

			// The same rule as for parameters applies. The commit runs only when something was
			// saved, and a stop request skips it.
			if( counter > 0 ) {
				source2.commitChanges();
			}

		} finally {
			b.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt artykułów
	//  ------------------------------------------------------------------------
	private void readArticles() throws DataExchangeException2 {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getArticles();

		try {
			while( a.isReady() ) {
				FieldAccessor b = a.getModel();
				source2.saveArticle( b );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Artykuły: " + counter );

		} finally {
			a.refresh();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt towarów
	//  ------------------------------------------------------------------------
	private void readProducts() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		boolean finished;
		int counter = 0;
		int xx = 0;
		FieldAccessor b;

		CalendarDate bb = shift;

		logger.log( Level.INFO, logPrefix + "Odczyt towarów (pełne dane) dla Zmiana > " + bb.toString() );

		//  	Pobierz definicje profili partii.

		HashMap a = source2.getBatchProfiles();

		//  	Towary pobierane są porcjami, kolejna porcja zaczyna się za ostatnim odczytanym towarem.

		do {

			// Products arrive in pages. The first call passes 0, and each later call passes the
			// OstTowId returned by the previous page, so the next page starts after the last
			// product read. The loop ends only when a page reports CzyOstatnia.
			b = source.getProducts( bb, xx );

			finished = b.getBoolean( "CzyOstatnia" );
			ValueList3 c = b.getList( "Towary" );
			xx = b.getInt( "OstTowId" );

			// Read once per page, so a setting change during a page takes effect only from the
			// next page.
			boolean aa = source2.isOverwriteEnabled();

			for( int sq = 0; sq < c.size(); sq++ ) {

				FieldStruct e = DataUtils.toStruct( (FieldAccessor) c.get( sq ) );

				//      Wstaw obsługę partii z profilu w miejsce nazwy.

				if( e.hasField( "ProfilPartiiNazwa" ) ) {
					// Swaps the batch profile name for its batch handling value. Profiles come
					// from the map loaded once before paging. An unknown name leaves the record as
					// received, with no ObslugaPartii set.
					BatchSettings aaa = (BatchSettings) a.get( e.getString( "ProfilPartiiNazwa" ) );
					if( aaa != null ) {
						e.setInteger( "ObslugaPartii", Integer.valueOf( aaa.getBatchHandling() ) );
					}
				}

				ArrayList list = source2.importProduct( e, this.counter, monitor, batch2, aa );

				//   Zapamiętaj towary z błędami lub zaszyfrowanymi cenami.

				if( list != null && list.size() > 0 ) {

					for( int xw = 0; xw < list.size(); xw++ ) {

						AssortmentImportState ai = (AssortmentImportState) list.get( xw );

						// Only products with an error, an encrypted retail or purchase price, or a
						// price change are kept in goods. Products that imported cleanly are not
						// listed.
						if( ai.hasError() || ai.isRetailPriceEncrypted() || ai.isPurchasePriceEncrypted() || ai.hasPriceChange() ) {

							this.goods.add( new Counterparty( ai.getProduct().getId().intValue(), ai.getProduct().getName(), ai.getCode(),
									ai.getProduct().getCategoryId().intValue(), ai.getOldRetailPrice(), ai.getNewRetailPrice(), ai.getOldPurchasePrice(), ai.getNewPurchasePrice(), ai.getPriceLevel(),
									ai.isRetailPriceEncrypted(), ai.isPurchasePriceEncrypted(), ai.hasError() ) );
						}
					}
				}

				counter++;

				// Progress is logged every 500 products, for example at 500, 1000 and 1500,
				// counted across all pages.
				if( counter % 500 == 0 ) {
					logger.log( Level.INFO, logPrefix + "  Zaimportowano " + counter + " towarów" );
				}

				// A stop request returns mid-page. Products already imported stay saved, and the
				// final summary line is not logged.
				if( isStopRequested() ) {
					return;
				}
			}
		} while( !finished );

		logger.log( Level.INFO, logPrefix + " Koniec importu towarów, zaimportowano: " + counter );
	}

}
