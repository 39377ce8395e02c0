/*
 * Command-line client that reads arguments, sets up an in-memory "PetrolService" configuration,
 * opens the output file, starts the petrol service and runs one command. The TOT command waits for
 * a connection, reads fuels, dispensers, totalizers, tanks and volume tables, and formats them
 * into semicolon-separated sections in a buffer. The PRGDENSITY command sends one fuel density for
 * one tank. Whatever happens after the file is opened, the service is stopped and the file gets a
 * RESULT line followed by the buffer, converted from UTF-8 to the Windows encoding. Each stage
 * that fails records its own result code and message with setResult before rethrowing.
 */
package pl.com.galnolix.petrol.pcmclient;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;

import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.PetrolClientFactory;
import pl.com.galnolix.petrol.client.WorkMode;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenser.IDispenserHose;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IDispenserTotalizer.IHoseTotalizer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.ITankVolTab;
import pl.com.galnolix.petrol.common.ITankVolTabItem;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.Encoding;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.SectionParams;
import unnamed.StringUtils;

/**
 * PcmPetrolClient to prosta aplikacja komunikująca się
 * z PetrolServerem z poziomu linii poleceń
 * Zasada działania:
 * 1. Wywołanie aplikacji z odpowiednimi parametrami, np:
 * <b>pcmclient.jar -hostIp127.0.0.1 -hostPort3520 -oFilepump_data.ctl </b>
 * 2. Odczyt danych z serwera, tymczasowe dane trzymane są w pamięci
 * 3. Zapis danych do pliku
 * 4. W przypadku błędu plik wynikowy zawiera informację z przyczyną błędu
 */
public class TPcmPetrolClient {

	/**
	 * Every Throwable that run lets through ends here and is only printed.
	 */
	public static void main( String[] args ) {
		try {
			final TPcmPetrolClient app = new TPcmPetrolClient();
			app.run( args );
		}
		catch ( Throwable ex ) {
			ex.printStackTrace();
		}
	}

	private IPetrolClientService petrolService = null;
	private final Logger2 baseLogger;
	private final Logger2 logger;
	private String hostIp = "";
	private int hostPort = -1;
	private String outFileName = "";
	private CommandMode command = CommandMode.TOT;
	private boolean clearSale = false;
	private String tankCode = "";
	/**
	 * -1 marks a density that was not given or could not be parsed.
	 */
	private int density = -1;
	private RandomAccessFile outputFile = null;
	/**
	 * Stays OK unless a failing stage calls setResult.
	 */
	private ResultCode2 resultCode = ResultCode2.OK;
	private String resultMessage = "Ok";
	/**
	 * Sections collected here are written after the RESULT line.
	 */
	private StringBuilder output = new StringBuilder();

	public TPcmPetrolClient() {
		baseLogger = LoggerFactory.createNullLogger();
		logger = LoggerFactory.createChildLogger( "PCC", baseLogger );
	}

	/**
	 * Options are matched as case-insensitive prefixes and the value follows with no separator,
	 * e.g. "-hostPort3520" gives substring(9) = "3520"; each substring offset equals its prefix
	 * length. Unknown arguments are skipped.
	 */
	private void parseArgs( String[] args ) {
		try {
			for ( String arg : args ) {
				if ( arg.toLowerCase().startsWith( "-hostip" ) ) {
					hostIp = arg.substring( 7 ).trim();
				}
				else if ( arg.toLowerCase().startsWith( "-hostport" ) ) {
					try {
						hostPort = Integer.valueOf( arg.substring( 9 ).trim() );
					}
					catch ( NumberFormatException nfe ) {
						throw new Exception( "Nieprawidłowa wartość parametru -hostPort", nfe );
					}
				}
				else if ( arg.toLowerCase().startsWith( "-ofile" ) ) {
					outFileName = arg.substring( 6 ).trim();
				}
				else if ( arg.toLowerCase().startsWith( "-cmd" ) ) {
					// An unknown command name makes valueOf throw outside the inner try, so no
					// usage text is printed for it.
					command = CommandMode.valueOf( arg.substring( 4 ).trim().toUpperCase() );
				}
				else if ( arg.toLowerCase().startsWith( "-clearsale" ) ) {
					clearSale = true;
				}
				else if ( arg.toLowerCase().startsWith( "-tankcode" ) ) {
					tankCode = arg.substring( 9 ).trim();
				}
				else if ( arg.toLowerCase().startsWith( "-density" ) ) {
					try {
						// The density value is not trimmed, and a value that fails to parse falls
						// back to -1, which later fails the PRGDENSITY check.
						density = Integer.valueOf( arg.substring( 8 ) );
					}
					catch ( NumberFormatException ne ) {
						density = -1;
					}
				}
			}

			try {
				if ( hostIp.length() == 0 ) throw new Exception( "Brak parametru \"-hostIp\"" );
				if ( hostPort == -1 ) throw new Exception( "Brak parametru \"-hostPort\"" );
				if ( outFileName.length() == 0 ) throw new Exception( "Brak parametru \"-oFile\"" );
				if ( command == CommandMode.PRGDENSITY )
					if ( density == -1 || tankCode.length() == 0 )
						throw new Exception(
							"W trybie PRGDENSITY muszą być ustawione parametry -tankCode oraz -density" );
			}
			catch ( Exception e ) {
				System.out.println( "Wywołanie:\npcmclient.jar -hostIp<hostIp> -hostPort<hostPort> -oFile<fileName>" );
				throw e;
			}
		}
		catch ( Throwable t ) {
			// Rethrows the checked exception unchanged without declaring it, so run can catch it
			// as an Exception.
			throw sneakyThrow( t );
		}
	}

	/**
	 * If argument parsing fails the file is not yet open, so the finally block writes nothing and
	 * the exception reaches main.
	 */
	private void run( String[] args ) throws IOException, EPetrolUdrServer {
		try {
			try {
				parseArgs( args );
			}
			catch ( Exception e ) {
				setResult( ResultCode2.ARGS, "Nieprawidłowe parametry programu. " + e.getMessage() );
				throw e;
			}

			// Konfiguracja
			SectionParams cfg = ConfigFactory.createSectionAccessor( ConfigFactory.createMapConfig(),
				"PetrolService" );
			try {
				cfg.setString( "ServerIP", hostIp );
				cfg.setInt( "ServerPortNumber", hostPort );
			}
			catch ( ConfigException2 ignore ) {}

			try {
				// Mode "rw" creates the file when absent and setLength(0) drops any earlier
				// contents.
				outputFile = new RandomAccessFile( outFileName, "rw" );
				outputFile.setLength( 0 );
			}
			catch ( Exception e ) {
				setResult( ResultCode2.FILE, "Błąd otwarcia pliku." );
				throw e;
			}

			petrolService = PetrolClientFactory.create( WorkMode.ACTIVE, cfg, baseLogger );
			petrolService.start2();
			petrolService.setEventListener( new PcmClientListener( this ) );

			// Any other command value only starts and stops the service and writes the current
			// result.
			switch ( command ) {
				case TOT:
					awaitData();
					break;
				case PRGDENSITY:
					programDensity();
					break;
				default:
					break;
			}
		}
		finally {
			if ( petrolService != null ) {
				petrolService.stop();
			}
			if ( outputFile != null ) {
				// Runs after failures too, so the file starts with the recorded cause and then
				// holds whatever sections were already appended.
				writeResult();
				outputFile.write( toBytes( output.toString() ) );
				outputFile.close();
			}
		}
	}

	/**
	 * Polls up to ten times one second apart and then sends the density whether or not the service
	 * reports a connection; a server error is recorded as COMMUNICATION and rethrown.
	 */
	private void programDensity() throws EPetrolUdrServer {
		try {
			for ( int i = 0; i < 10 && !petrolService.isConnected(); i++ ) { // Max 10 sec
				StringUtils.sleep( 1000 );
			}
			System.out.println( String.format( "Programowanie zbiornika %s, nowa gęstość: %d", tankCode, density ) );
			petrolService.setFuelDensity( tankCode, TNumbersFactory.createNumber( density ) );
		}
		catch ( EPetrolUdrServer ex ) {
			setResult( ResultCode2.COMMUNICATION, "Błąd programowania gęstości zbiornika. " + ex.getMessage() );
			throw ex;
		}
	}

	/**
	 * Reads once as soon as a connection is seen; a read failure is recorded as (I) and rethrown,
	 * while never connecting within ten polls only records (II), so run ends normally with that
	 * result.
	 */
	private void awaitData() throws EPetrolUdrServer {
		boolean ok = false;
		try {
			for ( int i = 0; i < 10; i++ ) { // Max 10 sec
				if ( petrolService.isConnected() ) {
					readAllData();
					ok = true;
					break;
				}

				StringUtils.sleep( 1000 );
			}
		}
		catch ( Exception ex ) {
			setResult( ResultCode2.COMMUNICATION, "Bład odczytu danych z Petrol Servera (I). " + ex.getMessage() );
			throw ex;
		}

		if ( !ok ) {
			setResult( ResultCode2.COMMUNICATION, "Błąd odczytu danych z Petrol Servera (II)." );
		}
	}

	private void setResult( ResultCode2 code, String message ) {
		resultCode = code;
		resultMessage = message;
	}

	/**
	 * Writes "RESULT;<ordinal>;<name>;<message>" and a blank line; semicolons in the message
	 * become commas, e.g. "a;b" turns into "a,b", so the record keeps four fields.
	 */
	private void writeResult() throws IOException {
		if ( outputFile != null ) {
			String res = String.format( "RESULT;%d;%s;%s\r\n\r\n",
				resultCode.ordinal(),
				resultCode.toString(),
				resultMessage.replace( ';', ',' ) );
			outputFile.write( toBytes( res ) );
		}

		logger.log(
			Level.INFO,
			"Zakończono. Kod błędu: " + resultCode.ordinal() + " (" + resultCode.toString() + " - \""
				+ resultMessage + "\")." );
	}

	/**
	 * All reads finish before anything is appended, so a failure partway through leaves the buffer
	 * empty. The sections come out as fuels, tanks, volume tables, dispensers, hoses, which
	 * differs from the read order.
	 */
	private void readAllData() throws EPetrolUdrServer {
		logger.log( Level.INFO, "1. Odczyt listy paliw" );
		IFuel[] fuels = petrolService.getFuels();
		logger.log( Level.INFO, "2. Odczyt listy dystrybutorów" );
		IDispenser[] disps = petrolService.getDispensers();
		logger.log( Level.INFO, "3. Odczyt totalizerów dystrybutorów" );
		IDispenserTotalizer[] disptots = petrolService.getDispenserTotalizers( clearSale );
		logger.log( Level.INFO, "4. Odczyt listy zbiorników" );
		ITank[] tanks = petrolService.getTanks();
		logger.log( Level.INFO, "5. Odczyt stanów zbiorników" );
		ITankTotalizer[] tanktots = petrolService.getTankTotalizers();
		logger.log( Level.INFO, "6. Odczyt tablic litrażowych" );
		ITankVolTab[] tanktabs = petrolService.getTankVolTabs();

		appendFuels( fuels );
		appendTanks( tanks, tanktots );
		appendTankVolTabs( tanktabs );
		appendDispensers( disps );
		appendHoses( disps, disptots );
	}

	private void appendFuels( IFuel[] fuels ) {
		StringBuilder sb = new StringBuilder();
		for ( IFuel fuel : fuels ) {
			sb.append( fuelLine( fuel ) );
		}
		output.append( "[FUELS]\r\n" );
		output.append( "#FUEL;<fuelBarcode>;<fuelName>;<fuelPrice>\r\n" );
		output.append( sb.toString() );
	}

	private void appendDispensers( IDispenser[] disps ) {
		StringBuilder sb = new StringBuilder();
		for ( IDispenser disp : disps ) {
			sb.append( dispenserLine( disp ) );
		}
		output.append( "\r\n[DISPENSERS]\r\n" );
		output.append( "#DISPENSER;<dispNo>;<dispType>;<noHoses>\r\n" );
		output.append( sb.toString() );
	}

	private void appendHoses( IDispenser[] disps, IDispenserTotalizer[] tots ) {
		StringBuilder sb = new StringBuilder();
		for ( IDispenser disp : disps )
			for ( IDispenserHose hose : disp.getAllHoses() ) {
				IHoseTotalizer tot = findHoseTotalizer( tots, hose.getDispenserNumber(), hose.getHoseCode() );
				sb.append( hoseLine( hose, tot ) );
			}
		output.append( "\r\n[HOSES]\r\n" );
		output
			.append( "#HOSE;<dispNumber>;<hoseCode>;<tankCode>;<isSaleQuantity>;<saleQuantity>;<isTotalQuantity>;<totalQuantity>;<clearSaleOk>\r\n" );
		output.append( sb.toString() );
	}

	private void appendTanks( ITank[] tanks, ITankTotalizer[] tots ) {
		StringBuilder sb = new StringBuilder();
		for ( ITank tank : tanks ) {
			ITankTotalizer tot = findTankTotalizer( tots, tank );
			sb.append( tankLine( tank, tot ) );
		}
		output.append( "\r\n[TANKS]\r\n" );
		output
			.append( "#TANK;<tankCode>;<tankName>;<fuelBarcode>;\r\n"
				+ "#     <isFuelLevelMm>;<fuelLevelMm>;\r\n"
				+ "#     <isFuelQuantity>;<fuelQuantity>;\r\n"
				+ "#     <isFuelQuantity15>;<fuelQuantity15>;\r\n"
				+ "#     <isWaterLevelMm>;<waterLevelMm>;\r\n"
				+ "#     <isWaterQuantity>;<waterQuantity>;\r\n"
				+ "#     <isTemperature>;<temperature>;\r\n"
				+ "#     <isDensity15>;<density15>\r\n" );
		output.append( sb.toString() );
	}

	/**
	 * Each table yields lines of at most ten height/volume pairs, each line prefixed with
	 * "TVT;<nn>". With 23 rows the flush check fires before rows 10 and 20 and the rest is flushed
	 * after the loop, giving lines of 10, 10 and 3 pairs. Each record begins with CRLF, which is
	 * why the second header line has none.
	 */
	private void appendTankVolTabs( ITankVolTab[] tanktabs ) {
		StringBuilder sb = new StringBuilder();
		StringBuilder ts = new StringBuilder();
		output.append( "\r\n[TANKVOLTAB]\r\n" );
		output
			.append( "#TVT;<tankCode>;<levelMm1>;<quantity1>;<levelMm2>;<quantity2>; ... ;<levelMm..10>;<quantity..10>\r\n" );
		output.append( "#TVT;<tankCode>;<levelMm11>;<quantity11>;<levelMm12>;<quantity12>; ... ;<levelMm..n>;<quantity..n>" );
		for ( ITankVolTab tvt : tanktabs ) {
			ts.setLength( 0 );
			ts.append( String.format( "\r\nTVT;%02d", tvt.getNumber() ) );
			int i = 0;
			for ( ITankVolTabItem tvti : tvt.getTable() ) {
				if ( i++ % 10 == 0 && sb.length() != 0 ) {
					output.append( ts );
					output.append( sb );
					sb.setLength( 0 );
				}
				int heightMm = tvti.getHeightMm();
				int volume = tvti.getVolume().asInt();
				// Height is padded to 4 digits and the integer volume to 6.
				sb.append( String.format( ";%04d;%06d", heightMm, volume ) );
			}
			if ( sb.length() != 0 ) {
				output.append( ts );
				output.append( sb );
				sb.setLength( 0 );
			}
		}
		output.append( "\r\n" );
	}

	private String fuelLine( IFuel fuel ) {
		// The price is sent as an integer in hundredths, e.g. 5.49 becomes 549.
		int iPrice = fuel.getPrice().multiply( TNumbersFactory.HUNDRED ).asInt();
		return String.format( "FUEL;%s;%s;%d\r\n",
			fuel.getBarcode(),
			fuel.getName().replace( ';', ',' ),
			iPrice );
	}

	private String dispenserLine( IDispenser disp ) {
		return String.format( "DISPENSER;%02d;%s;%d\r\n",
			disp.getNumber(),
			disp.getDispenserType().toString(),
			disp.getAllHoses().length );
	}

	/**
	 * When no totalizer matches both dispenser number and hose code, a PcmHoseTotalizer for this
	 * hose code is returned, so hoseLine always receives a totalizer.
	 */
	private IHoseTotalizer findHoseTotalizer( IDispenserTotalizer[] tots, int dispNumber, String hoseCode ) {
		for ( IDispenserTotalizer disp : tots ) {
			if ( disp.getDispenserNumber() == dispNumber ) {
				for ( IHoseTotalizer hose : disp.getHoseTotalizers() ) {
					if ( hose.getHoseCode().equals( hoseCode ) ) return hose;
				}
			}
		}
		return new PcmHoseTotalizer( this, hoseCode );
	}

	/**
	 * Sale and quantity totals are multiplied by 1000 and formatted with pattern "0"; the last
	 * flag is F only when clearing was requested and this totalizer refused it.
	 */
	private String hoseLine( IDispenserHose hose, IHoseTotalizer tot ) {
		return String.format( "HOSE;%02d;%s;%s;%c;%s;%c;%s;%c\r\n",
			hose.getDispenserNumber(),
			hose.getHoseCode(),
			hose.getFuelTankCode(),
			tot.isSaleTotalizer() ? 'T' : 'F',
			tot.getSaleTotalizer().multiply( TNumbersFactory.THOUSAND )
				.toStringFormatted( "0" ),
			tot.isQuantityTotalizer() ? 'T' : 'F',
			tot.getQuantityTotalizer()
				.multiply( TNumbersFactory.THOUSAND ).toStringFormatted( "0" ),
			clearSale && tot.isClearRefused() ? 'F' : 'T' );
	}

	/**
	 * Quantities are multiplied by 1000, temperature by 100 as an integer (12.5 gives 1250), and
	 * density is written as an integer; names have semicolons turned into commas.
	 */
	private CharSequence tankLine( ITank tank, ITankTotalizer tot ) {
		return String.format( "TANK;%s;%s;%s;%c;%d;%c;%s;%c;%s;%c;%d;%c;%s;%c;%d;%c;%d\r\n",
			tank.getFuelTankCode(),
			tank.getName().replace( ';', ',' ),
			tank.getFuelBarcode(),
			tot.isFuelLevelMm() ? 'T' : 'F',
			tot.getFuelLevelMm(),
			tot.isFuelQuantity() ? 'T' : 'F',
			tot.getFuelQuantity().multiply( TNumbersFactory.THOUSAND )
				.toStringFormatted( "0" ),
			tot.isFuelQuantity15() ? 'T' : 'F',
			tot.getFuelQuantity15().multiply( TNumbersFactory.THOUSAND )
				.toStringFormatted( "0" ),
			tot.isWaterLevelMm() ? 'T' : 'F',
			tot.getWaterLevelMm(),
			tot.isWaterQuantity() ? 'T' : 'F',
			tot.getWaterQuantity().multiply( TNumbersFactory.THOUSAND )
				.toStringFormatted( "0" ),
			tot.isTemperatute() ? 'T' : 'F',
			tot.getTemperatute().multiply( TNumbersFactory.HUNDRED ).asInt(),
			tank.isFuelDensity() ? 'T' : 'F',
			tank.getFuelDensity().asInt() );
	}

	/**
	 * Matches on fuel tank code and, when none matches, returns a PcmTankTotalizer built for the
	 * tank so tankLine always has a totalizer.
	 */
	private ITankTotalizer findTankTotalizer( ITankTotalizer[] tanks, ITank tank ) {
		for ( ITankTotalizer tot : tanks ) {
			if ( tot.getFuelTankCode().equals( tank.getFuelTankCode() ) ) return tot;
		}
		return new PcmTankTotalizer( this, tank );
	}

	private byte[] toBytes( String str ) {
		return StringUtils.getBytes( StringUtils.convertEncoding(
			str.toString(),
			Encoding.UTF8,
			Encoding.WINDOWS ) );
	}

	// Rzuca wyjątek bez deklarowania go w sygnaturze metody
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// The cast to T is unchecked and erased, so any Throwable leaves here without a
		// checked-exception declaration; the RuntimeException return type lets callers write
		// "throw sneakyThrow(t)".
		throw (T)thrown;
	}
}
