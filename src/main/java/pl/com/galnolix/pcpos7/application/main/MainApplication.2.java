package pl.com.galnolix.pcpos7.application.main;
import java.awt.KeyboardFocusManager;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.serialport.SerialPortFactory;
import unnamed.AppVersions;
import unnamed.BarcodeReader;
import unnamed.BarcodeReaderFactory;
import unnamed.CalendarDate;
import unnamed.CardReaderService;
import unnamed.CheckBoxRegistry;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.ConfigurableLabel;
import unnamed.DataExchangeEngine2;
import unnamed.DateFactory;
import unnamed.DeviceController;
import unnamed.Display;
import unnamed.DocumentImporter2;
import unnamed.EntryHandler;
import unnamed.LicenseStatus;
import unnamed.Listener;
import unnamed.LoyaltyRegistry;
import unnamed.Logger2;
import unnamed.MemoryReporter;
import unnamed.MsrReader;
import unnamed.MsrReaderFactory;
import unnamed.PaymentServiceRegistry2;
import unnamed.PcLoyaltyClient;
import unnamed.PcPos7Database;
import unnamed.PimRestSendingManager;
import unnamed.PosSession2;
import unnamed.PrintEngine;
import unnamed.Printer;
import unnamed.RadEngine;
import unnamed.ReaderConfig;
import unnamed.ReceiptController;
import unnamed.ReceiptImporter;
import unnamed.ReceiptSender;
import unnamed.ReceiptSender2;
import unnamed.ResourceManager;
import unnamed.ScaleDevice;
import unnamed.ScannerException;
import unnamed.SectionParams;
import unnamed.ServerSocketHolder;
import unnamed.ServiceRegistry;
import unnamed.SoundEventHandler;
import unnamed.SoundHandlers;
import unnamed.TerminalDevice;
import unnamed.VersionInfo2;

public class MainApplication {
	private static DocumentImporter2 activeDeviceInfo;

	private static boolean initialized2 = false;

	private PcLoyaltyClient dataSource = null;

	static ReceiptSender2 appContext = null;

	static PimRestSendingManager configStore = null;

	static ReceiptSender appFrame = null;

	private boolean initialized3 = false;

	private static boolean demoMode = false;

	private static boolean debugMode = false;


	/**
	 * Aktualny obrys programu.
	 */
	private static AppMode appMode = AppMode.PcPos7;

	private static VersionInfo2 appVersion = AppVersions.create(7, 6, 62, 157);

	private static int buildYear = 2020;

	private static int buildMonth = 11;

	private static int buildDay = 1;

	private static SoftwareUpdater mainWindow = null;

	private static ServerSocketHolder cashierWindow2 = null;

	static Logger2 logger2 = null;

	private static Logger2 fiscalPrinterLog1 = null;

	private static Logger2 deviceContext = null;

	private static Logger2 billHandler = null;

	private static ReceiptController cardPrinter = null;

	private static Transaction appLauncher = null;

	static AppResources configuration = null;

	private static ApplicationSettings settings = null;

	static ConfigStore5 config = null;

	private static pl.com.galnolix.keyboard.KeyboardReader keyboard = null;

	private static PosKeyDefinitions eventBus = null;

	private static BarcodeReader barcodeReader = null;

	private static SoundEventHandler applicationContext = null;

	private static MsrReader hardwareRegistry = null;

	private static ScaleDevice cardTerminal = null;

	private static CardReaderService cardReader = null;

	private static ConfigurableLabel cashDrawer = null;

	private static PrintEngine documentPrinter1 = null;

	private static PrintEngine documentPrinter2 = null;
	private static PrintEngine fiskaltrustPrinter = null;
	private static Printer matrixPrinter = null;

	private static EntryHandler configProvider = null;

	private static IPetrolClientService petrolClient = null;

	private static PaymentServiceRegistry2 fuelPrices = null;

	private static TerminalDevice cashierState = null;

	private static ServiceRegistry billServices = null;

	private static ServiceRegistry couponPaymentServices = null;

	private static ServiceRegistry auxFiscalPrinter = null;

	private static ServiceRegistry labelPrinter = null;

	static PcPos7Database database = null;

	private static PosSession2 cashierEvents = new LoyaltyRegistry();
	private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents2 = null;

	private static Display cashierSession = null;

	private static DataExchangeEngine2 pclExchangeRunner = null;

	private static MainWindow licenseInfo = null;

	private static Listener auditLog = null;

	private static ResourceManager cashierWindow = null;

	private static ResourceManager eventLogger = null;

	private static MemoryReporter clockService = null;

	private static ReceiptImporter loginSession;

	private static CheckBoxRegistry gateway = null;

	private static AbstractDeviceController deviceController = null;

	private static DeviceController fuelMonitor = null;

	private static ServerSocket serverSocket = null;

	private static pl.com.galnolix.businfo.ImportManager businessInfo = null;

	private static RadEngine cashDrawer2 = null;


	/**
	 * Czy użyć konfigurację awaryjną dla czytnika kodów kreskowych
	 */
	private static boolean barcodeFallback = false;


	/**
	 * Różny od zera, gdy dostępność modułów wynika z obrysu programu, a nie z licencji.
	 */
	private static int retryCount = 0;

	/**
	 * Joins the four warning message parts, putting the date in yyyy-MM-dd form between the second
	 * and third parts.
	 */
	private static String getUpgradeWarningHtml(final CalendarDate date) {
		return MessagesBundle.getInstance().getString("TApplication.Html_Uwaga") + MessagesBundle.getInstance()
				.getString("TApplication.Upgrade_warning_1_Zbliza_sie_termin_od_ktorego_nie_bedzie_juz_mozna_bezplatnie_pobierac")
				+ MessagesBundle.getInstance().getString("TApplication.Upgrade_warning_2_Termin_ten_uplywa_dnia")
				+ date.format2("yyyy-MM-dd")
				+ MessagesBundle.getInstance().getString("TApplication.Upgrade_warning_3_Aby_przedluzyc_mozliwosc_pobierania_aktualizacji")
				+ MessagesBundle.getInstance().getString(
				"TApplication.Upgrade_warning_4_W_tym_celu_nalezy_zglosic_sie_do_firmy_w_ktorej_zostal_zakupiony_program");
	}

	/**
	 * True when the second date is 0 to 30 days after the first, e.g. 30 days ahead gives true and
	 * 31 days ahead gives false.
	 */
	private static boolean isExpiringSoon(final CalendarDate from, final CalendarDate to) {
		final int days = from.daysUntil(to);
		if (days < 31 && days >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when the second date lies before the first, i.e. daysUntil is negative.
	 */
	private static boolean isBefore(final CalendarDate first, final CalendarDate second) {
		final int days = first.daysUntil(second);
		if (days < 0) {
			return true;
		}
		return false;
	}

	/**
	 * License pattern used by the module checks below: an entry with isDemo false is off, a
	 * non-serialized entry is on, and a serialized one stays on through its expiry day and turns
	 * off once today is at least one day past it.
	 */
	public static boolean isModuleCEnabled() {
		if (getLicense().getChangeAmount().isDemo()) {
			if (getLicense().getChangeAmount().isSerialized()) {
				if (getLicense()
						.getChangeAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleDEnabled() {
		if (getLicense().getReceiptDate().isDemo()) {
			if (getLicense().getReceiptDate().isSerialized()) {
				if (getLicense()
						.getReceiptDate()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleEEnabled() {
		if (getLicense().getReceiptTime().isDemo()) {
			if (getLicense().getReceiptTime().isSerialized()) {
				if (getLicense()
						.getReceiptTime()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleVEnabled() {
		if (getLicense().getCashAmount().isDemo()) {
			if (getLicense().getCashAmount().isSerialized()) {
				if (getLicense()
						.getCashAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleTEnabled() {
		if (getLicense().getCardAmount().isDemo()) {
			if (getLicense().getCardAmount().isSerialized()) {
				if (getLicense()
						.getCardAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleUEnabled() {
		if (getLicense().getVoucherAmount().isDemo()) {
			if (getLicense().getVoucherAmount().isSerialized()) {
				if (getLicense()
						.getVoucherAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleNEnabled() {
		if (getLicense().getNetAmount().isDemo()) {
			if (getLicense().getNetAmount().isSerialized()) {
				if (getLicense()
						.getNetAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleMEnabled() {
		if (getLicense().getDiscountAmount().isDemo()) {
			if (getLicense().getDiscountAmount().isSerialized()) {
				if (getLicense()
						.getDiscountAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleWEnabled() {
		if (getLicense().getPaymentAmount().isDemo()) {
			if (getLicense().getPaymentAmount().isSerialized()) {
				if (getLicense()
						.getPaymentAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * In mode-based operation the app mode decides; otherwise the license entry does, and a
	 * NullPointerException while reading it (e.g. a missing entry) counts as enabled.
	 */
	public static boolean isGastronomyOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getUnitPrice().isDemo()) {
					if (getLicense().getUnitPrice().isSerialized()) {
						if (getLicense()
								.getUnitPrice()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	public static boolean isGastronomyMode() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isGastronomyOrModuleJ() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getOperatorName().isDemo()) {
					if (getLicense().getOperatorName().isSerialized()) {
						if (getLicense()
								.getOperatorName()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	/**
	 * A NullPointerException while reading the license entry counts as enabled, unlike the
	 * unguarded checks, which let it propagate.
	 */
	public static boolean isModuleGEnabled() {
		try {
			final LicenseStatus customerName = getLicense().getCustomerName();
			if (customerName.isDemo()) {
				if (customerName.isSerialized()) {
					if (customerName
							.getExpiryDate()
							.daysUntil(DateFactory.now()) > -1) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (final NullPointerException x) {
			return true;
		}
	}

	/**
	 * In mode-based operation this module is always on, whatever the mode.
	 */
	public static boolean isModuleLEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus invoiceNumber = getLicense().getInvoiceNumber();
			if (invoiceNumber.isDemo()) {
				if (invoiceNumber.isSerialized()) {
					if (invoiceNumber
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleMaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus orderNumber = getLicense().getOrderNumber();
			if (orderNumber.isDemo()) {
				if (orderNumber.isSerialized()) {
					if (orderNumber.getExpiryDate().daysUntil(
							DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleNaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus invoiceDate = getLicense().getInvoiceDate();
			if (invoiceDate.isDemo()) {
				if (invoiceDate.isSerialized()) {
					if (invoiceDate
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModulePEnabled() {
		if (getLicense().getRoundingAmount().isDemo()) {
			if (getLicense().getRoundingAmount().isSerialized()) {
				if (getLicense()
						.getRoundingAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isGastronomyNetOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7GastronomNet:
				case MiniMarket:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getQuantity().isDemo()) {
					if (getLicense().getQuantity().isSerialized()) {
						if (getLicense()
								.getQuantity()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	public static boolean isModuleQEnabled() {
		if (getLicense().getFiscalSerial().isDemo()) {
			if (getLicense().getFiscalSerial().isSerialized()) {
				if (getLicense()
						.getFiscalSerial()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleREnabled() {
		if (getLicense().getDepartmentName().isDemo()) {
			if (getLicense().getDepartmentName().isSerialized()) {
				if (getLicense()
						.getDepartmentName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Unlike the gastronomy variants, this license branch has no NullPointerException guard.
	 */
	public static boolean isPetrolOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Petrol:
					return true;
				default:
					return false;
			}
		} else {
			if (getLicense().getBarcode().isDemo()) {
				if (getLicense().getBarcode().isSerialized()) {
					if (getLicense()
							.getBarcode()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isPetrolProduct() {
		if (getAppMode() == AppMode.PcPos7Petrol) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isGastronomyProduct() {
		if ((getAppMode() != AppMode.PcPos7Gastronom)
				&& (getAppMode() != AppMode.PcPos7GastronomNet)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The retryCount 2 override applies only in mode-based operation; otherwise the answer depends
	 * only on the app mode.
	 */
	public static boolean isMiniMarketOrNetProduct() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
		}
		if ((getAppMode() != AppMode.MiniMarket)
				&& (getAppMode() != AppMode.PcPos7GastronomNet)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isPosAdminProduct() {
		return getAppMode() == AppMode.PosAdmin;
	}

	/**
	 * Nonzero retryCount means module availability comes from the app mode rather than the
	 * license; the value 2 additionally turns on every mode-based check that tests for it.
	 */
	public static boolean isModeSet() {
		return retryCount != 0;
	}

	public static boolean isModuleYEnabled() {
		if (getLicense().getArticleCode().isDemo()) {
			if (getLicense().getArticleCode().isSerialized()) {
				if (getLicense()
						.getArticleCode()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleZEnabled() {
		if (getLicense().getCategoryName().isDemo()) {
			if (getLicense().getCategoryName().isSerialized()) {
				if (getLicense()
						.getCategoryName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleAEnabled() {
		if (getLicense().getShiftName().isDemo()) {
			if (getLicense().getShiftName().isSerialized()) {
				if (getLicense()
						.getShiftName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleBEnabled() {
		if (isModeSet()) {
			return true;
		}
		if (getLicense().getSessionName().isDemo()) {
			if (getLicense().getSessionName().isSerialized()) {
				if (getLicense()
						.getSessionName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Mode-based operation here ignores the retryCount 2 override and depends only on the app
	 * mode.
	 */
	public static boolean isGastronomyOrModuleCEnabled() {
		if (isModeSet()) {
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			if (getLicense().getSessionNumber().isDemo()) {
				if (getLicense().getSessionNumber().isSerialized()) {
					if (getLicense()
							.getSessionNumber()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleDaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			if (getLicense().getTaxNumber().isDemo()) {
				if (getLicense().getTaxNumber().isSerialized()) {
					if (getLicense()
							.getTaxNumber()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleWOrGastronomy() {
		if (isModeSet()) {
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			final LicenseStatus waiterName = getLicense().getWaiterName();
			if (waiterName.isDemo()) {
				if (waiterName.isSerialized()) {
					return waiterName
							.getExpiryDate()
							.daysUntil(DateFactory.now()) > -1;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Outside mode-based operation, only the PcPos7, Gastronom, MiniMarket and GastronomNet modes
	 * can reach the license check; any other mode gives false.
	 */
	public static boolean isModuleYOrProduct() {
		if (isModeSet()) {
			return true;
		}
		if ((getAppMode() != AppMode.PcPos7)
				&& (getAppMode() != AppMode.PcPos7Gastronom)
				&& (getAppMode() != AppMode.MiniMarket)
				&& (getAppMode() != AppMode.PcPos7GastronomNet)) {
			return false;
		}
		final LicenseStatus currencyCode = getLicense().getCurrencyCode();
		if (currencyCode.isDemo()) {
			if (currencyCode.isSerialized()) {
				if (currencyCode
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Each component is stopped only if it was created, so this is safe to call after a partial
	 * start-up. The database is shut down after the UI and printers, but the petrol client below
	 * still calls getDatabase() while it is stopping.
	 */
	public static void releaseResources() {
		if (mainWindow != null) {
			mainWindow.stop();
		}

		if (licenseInfo != null) {
			licenseInfo.dispose();
		}

		if (cashierSession != null) {

			cashierSession.refreshAll();
		}

		if (pclExchangeRunner != null) {
			pclExchangeRunner.stop();
		}

		if (clockService != null) {
			clockService.stop();
		}

		if (gateway != null) {
			gateway.close();
		}

		if (cashierWindow2 != null) {

			cashierWindow2.close();
		}
		PrinterManager.getInstance().closeAll();

		if (database != null) {
			database.shutdown();
		}

		try {
			if (barcodeReader != null) {
				barcodeReader.close();
			}
		} catch (final ScannerException e) {
			e.printStackTrace();
		}
		if (hardwareRegistry != null) {
			hardwareRegistry.stop();
		}

		if (cardTerminal != null) {
			cardTerminal.close();
		}

		if (cardReader != null) {
			cardReader.close();
		}

		if (cashDrawer != null) {
			cashDrawer.finish();
		}

		if (documentPrinter1 != null) {
			documentPrinter1.close();
		}
		if (documentPrinter2 != null) {
			documentPrinter2.close();
		}
		if (fiskaltrustPrinter != null) {
			fiskaltrustPrinter.close();
		}
		if (matrixPrinter != null) {
			matrixPrinter.close();
		}

		if (cashierState != null) {
			cashierState.close();
		}

		if (billServices != null) {
			billServices.stopAll();
		}

		if (fuelPrices != null) {
			fuelPrices.clearServices();
		}

		if (couponPaymentServices != null) {
			couponPaymentServices.stopAll();
		}

		if (auxFiscalPrinter != null) {
			auxFiscalPrinter.stopAll();
		}

		if (labelPrinter != null) {
			labelPrinter.stopAll();
		}

		// Before stopping, the petrol client is given the database count as a string; a server
		// error there is ignored so the stop still happens.
		if (petrolClient != null) {
			try {
				petrolClient.setOperator(String.valueOf(getDatabase()
						.getCount()));
			} catch (final EPetrolUdrServer x) {
			}
			petrolClient.stop();
		}

		if (cashierEvents2 != null) {
			cashierEvents2.close();
		}

		if (cashierWindow != null) {
			cashierWindow.release();
			cashierWindow.close();
		}

		if (eventLogger != null) {
			eventLogger.release();
			eventLogger.close();
		}

		if (auditLog != null) {
			auditLog.activate();
		}

		if (cashierEvents != null) {
			cashierEvents.closeSession();
		}

		if (appContext != null) {
			appContext.stop();
		}

		if (configStore != null) {
			configStore.stop();
		}

		if (appFrame != null) {
			appFrame.stop();
		}

		if (loginSession != null) {
			loginSession.close();
		}

		if (deviceController != null) {
			deviceController.dispose();
		}

		if (fuelMonitor != null) {
			fuelMonitor.getFrame().dispose();
		}

		// A failure while closing the socket is printed, and shutdown carries on with the
		// remaining steps.
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (final Exception x) {
			x.printStackTrace();
		}

		if (businessInfo != null) {
			businessInfo.close();
		}

		// The end-of-work message is logged last, after every component has been released.
		if (logger2 != null) {
			logger2.log(
					Level.INFO,
					MessagesBundle.getInstance().getString(
							"TApplication.Koniec_pracy")
							+ getProgramTitle()
							+ MessagesBundle.getInstance()
							.getString("TApplication.wersja")
							+ getVersion());
		}
	}

	/**
	 * Installs the keyboard reader as a global key event dispatcher, so it sees key events before
	 * the focused component does.
	 */
	private void initMagneticKeyboard() {
		final SectionParams props = ConfigFactory.createSectionAccessor(getConfiguration(),
				"MagneticStripeReader");
		final KeyboardFocusManager fm = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		MainApplication.keyboard = new pl.com.galnolix.keyboard.MsrKeyboardReader(fm, props, logger2);
		eventBus = PosKeyDefinitions.registerKeys();
		fm.addKeyEventDispatcher(MainApplication.keyboard);
	}

	private void initBarcodeReader() {
		// Minimum repeat interval in milliseconds, default 0; a value that is not an integer
		// throws NumberFormatException here, before the try below.
		final int MIN_BARCODE_READER_REPEAT_MILLIS = Integer
				.valueOf(configuration
						.getStringOr(
								"LocalResources",
								"BarcodeReaderRepeatMillis",
								"0"));
		try {
			final ReaderConfig[] configs = readBarcodeReaderConfigs();
			// With no configured reader a null-config reader is created and the fallback flag is
			// set; that reader is neither given the repeat timeout nor opened.
			if (configs.length == 0) {
				barcodeReader = BarcodeReaderFactory.createReader(null, logger2);
				barcodeFallback = true;
			} else {
				barcodeReader = BarcodeReaderFactory.createReader(configs, logger2);
				barcodeReader.setTimeout(MIN_BARCODE_READER_REPEAT_MILLIS);
				barcodeReader.open();
			}
		} catch (final Exception e) {
			try {
				barcodeReader = BarcodeReaderFactory.createReader(null, logger2);
				barcodeFallback = true;
			} catch (final ScannerException ex) {
			}
			showError(
					MessagesBundle.getInstance().getString("TApplication.Blad"),
					MessagesBundle
							.getInstance()
							.getString(
									"TApplication.Blad_inicjalizacji_czytnika_kodow_kreskowych"), e);
		}
	}

	private ReaderConfig[] readBarcodeReaderConfigs() {
		// read device configurations
		String connectString;
		final ArrayList<ReaderConfig> configs = new ArrayList<>();
		int instance = 0;
		String postfix;
		// Scans reader instances 0, 1, 2, ... until a connect string key is missing or blank, so
		// the numbering must have no gaps; a reader listed after a gap is never read.
		for (; true; ++instance) {
			{
				postfix = getReaderSuffix(instance);
				try {
					connectString = configuration.getString("LocalResources", "BarcodeReaderConnectString" + postfix);
				} catch (final ConfigException2 e) {
					break;
				}
			}
			if (connectString.trim().length() == 0) {
				break;
			}
			final String readerProtocol = configuration.getStringOr(
					"LocalResources", "BarcodeReaderProtocol" + postfix,
							"Standard");
			final byte[] pauseSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderPauseSequence" + postfix, new byte[]{0x44});
			final byte[] unpauseSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderUnpauseSequence"
							+ postfix, new byte[]{0x45});
			final byte[] beepSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderBeepSequence" + postfix, new byte[]{0x46});
			final boolean useRts = configuration.getBooleanOr(
					"LocalResources", "BarcodeReaderUseRts" + postfix, false);
			final int timeoutMs = configuration.getIntOr("LocalResources", "BarcodeReaderTimeoutMs" + postfix, 200);
			// A reader whose construction fails is reported and left out, while the scan still
			// goes on to the next instance.
			try {
				configs.add(new SerialPortRequest(this, readerProtocol, connectString,
						useRts, pauseSequence, unpauseSequence,
						beepSequence, timeoutMs));
			} catch (final ConfigException2 e1) {
				showError("", MessagesBundle.getInstance().getString(
						"TApplication.Blad_podczas_uruchamiania_czytnika_kodow_kreskowych"), e1);
			}
		}
		final ReaderConfig[] result = new ReaderConfig[configs.size()];
		for (int i = 0; i < configs.size(); ++i) {
			result[i] = configs.get(i);
		}
		return result;
	}

	/**
	 * Suffix for the per-reader config keys: instance 0 uses the bare key, later ones append "_"
	 * and the index, e.g. instance 2 reads "BarcodeReaderConnectString_2".
	 */
	private String getReaderSuffix(final int instance) {
		if (instance == 0) {
			return "";
		} else {
			return "_" + instance;
		}
	}

	private void initSoundSource() {
		final SectionParams props = ConfigFactory.createSectionAccessor(getConfiguration(),
				"SoundSource");
		final String deviceType = props.getStringOr("DeviceType",
				"BarcodeReader");
		// Unknown device types fall back to the silent handler, the same as "Spoof". With
		// "BarcodeReader" the sound source is the reader itself, so the barcode reader must be set
		// up before this method runs.
		if (deviceType.equals("Spoof")) {
			applicationContext = SoundHandlers.createSilentHandler();
		} else if (deviceType.equals("BarcodeReader")) {
			applicationContext = barcodeReader;
		} else if (deviceType.equals("SystemBeep")) {
			applicationContext = SoundHandlers.createDefaultHandler();
		} else if (deviceType.equals("Common")) {
			applicationContext = SoundHandlers.createWavHandler();
		} else {
			applicationContext = SoundHandlers.createSilentHandler();
		}
	}

	/**
	 * Chooses the magnetic stripe reader from LocalResources/MSRReaderType. A missing key becomes
	 * an empty string and selects the null reader. Any failure is shown to the user and also
	 * leaves a null reader, so hardwareRegistry is never null after this method.
	 */
	private void initMagneticCardReader() {
		try {
			String line;
			try {
				line = configuration.getString("LocalResources",
						"MSRReaderType");
			} catch (final ConfigException2 e) {
				e.printStackTrace();
				line = "";
			}
			if (line.equals("MSR_OverIP")) {
				MainApplication.hardwareRegistry = MsrReaderFactory.createTcpReader(logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_CSTicket")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createSerialTrack2Reader(
								SerialPortFactory.create(getConfiguration()
										.getString(
												"LocalResources",
												"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_ELO")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory.createUsbReader(
						pl.com.galnolix.usb.HidDeviceFactory.create(
								configuration.getWorkingDir(), "Native", logger2), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_Toshiba")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory.createSerialReader(
						SerialPortFactory.create(getConfiguration()
								.getString("LocalResources",
										"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_ISORS232")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createIsoSerialReader(
								SerialPortFactory.create(getConfiguration()
										.getString(
												"LocalResources",
												"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_Keyboard")) {
				if (MainApplication.keyboard instanceof MsrReader) {
					MainApplication.hardwareRegistry = (MsrReader) MainApplication.keyboard;
					MainApplication.hardwareRegistry.start();
				} else {
					throw new Exception(
							MessagesBundle
									.getInstance()
									.getString(
											"TApplication.Sterownik_klawiatury_nie_implementuje_funkcjonalnosci_czytnika_MSR"));
				}
			} else if (line.equals("MSR_JavaPOS")) {
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createUnifiedPosReader(
								ConfigFactory.createSectionAccessor(getConfiguration(),
										"OPOSDevices"), logger2);
				MainApplication.hardwareRegistry.start();
			} else {
				MainApplication.hardwareRegistry = MsrReaderFactory.createNullReader();
			}
		} catch (final Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad"),
					MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_czytnika_kart"), e);
			MainApplication.hardwareRegistry = MsrReaderFactory.createNullReader();
		}
	}
}
