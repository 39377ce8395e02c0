/*
 * Adapts a thermal fiscal printer driver so that it supports only status, totalizer and
 * daily-report functions. Receipt operations do nothing, and the device reports itself as
 * unavailable. readStatus parses the printer's status reply into the shared status object, and
 * getTotalizerReport reads it to build a VAT totalizer report. openPort prepares the serial line
 * and re-initializes the printer at most every ten minutes when it opens the port. Commands are
 * confirmed by polling with ENQ and checking bit 2 of the reply byte: sendWithRetry covers normal
 * commands, and sendAndWaitReply covers the slow daily report, which uses a longer timeout.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.ISerialPort.EDataBits;
import pl.com.galnolix.serialport.ISerialPort.EParity;
import pl.com.galnolix.serialport.ISerialPort.ESpeed;
import pl.com.galnolix.serialport.ISerialPort.EStopBits;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Overrides the base driver's receipt entry points with no-ops and supplies its own port setup and
 * status parsing.
 */
class PosnetThermal102Printer extends PosnetThermal102Driver
{
    
    public PosnetThermal102Printer( SectionParams config, SectionParams config2, Logger2 logger, ISerialPort serialPort ) {
		super(config, config2, logger, serialPort);
	}


	@Override
	public Receipt15 openReceipt(
		Cashier operator,
		String itemTotalLabel,
		String taxTotalLabel,
		Company buyerAddress,
		String comments,
		String promotionInfo,
		CalendarDate saleDate,
		InvoiceParty seller,
		InvoiceParty customer,
		String invoiceNo
	)
	{
		// nieobslugiwane, zwraca biezaca transakcje
		return currentTransaction;
	}

	@Override
	public void printLine(
		Receipt15 transaction,
		String name,
		String vatRate,
		TaxGroup vatRateIndex,
		INumber quantity,
		INumber price,
		Discount3 discount,
		String info[],
		String unit
	) {
		// nieobslugiwane
	}

	@Override
	public void printPayment(
		Receipt15 transaction,
		INumber receiptTotal,
		Discount3 discount,
		Payment4 payments[],
		ReceiptExtra extraLines[]
	) {
		// nieobslugiwane
	}
	
	/**
	 * Returns false whatever the port state is.
	 */
	@Override
	public boolean isAvailable()
	{
		return false;
	}

	/**
	 * reportBlocks is a bit mask: 1 is the header, 2 the VAT summary, 4 the VAT rows and 8 the
	 * footer, and any combination can be requested.
	 */
	@Override
	public PrinterStatusInfo getTotalizerReport( int reportBlocks ) throws ReceiptHandledException
	{		
        PrinterStatusInfo result = null;
		
		int linesCount = 0;
		int itemIndex = 0;
		
		INumber taxTotal = TNumbersFactory.createNumber(0);
		INumber cancelTotal = TNumbersFactory.createNumber(0);
		INumber discountTotal = TNumbersFactory.createNumber(0);
    
		// Refreshes status before anything is read; every totalizerValues entry must be non-null
		// after this, because each one is compared.
		readStatus();
		
		// zeby raport pokazywal liczbe pozycji rownych liczbie stawek vat
		// ale bez stawki oznaczonej wartoscia 101
		for (INumber i : status.totalizerValues)
		{
			if (i.compareTo(TNumbersFactory.createNumber(101)) != 0)
				++linesCount;
		}
		
		// Sized by the count of rates not equal to 101, which matches the rows that block 4 adds.
		ReceiptSettings2 totalizerReport = new ReceiptSettings2(this, linesCount, "Posnet Thermal 1.02");
		
		// naglowek
		if ((reportBlocks & 1) > 0)
		{
			// Header fields are filled directly from status values: the receipt number and report
			// count go into these properties.
			totalizerReport.fontSize = status.receiptNumber;
			totalizerReport.doubleHeight = true;
			totalizerReport.leftMargin = status.reportCount;
			totalizerReport.bold = true;
		}
		
		// tabela VAT
		if ((reportBlocks & 2) > 0)
		{
			totalizerReport.amount = TNumbersFactory.createNumber(status.cashBalance);

			totalizerReport.centered = true;
		}
		
		// pozycje VAT
		if ((reportBlocks & 4) > 0)
		{
			for (int i = 0; i < status.totalizerValues.length; i++)
			{
				// Letters follow the position in status, while itemIndex counts only the rows that
				// are added. If the rate at position 1 is 101, the third rate becomes item 1 with
				// letter 'C'. For a rate of 23, box is 1.23 and a gross amount of 123.00 gives a
				// net of 100.00; a stored rate of 100 is shown as exempt with rate 0.
				if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0)
				{					
					INumber vatRate;
					boolean vatDisabled;

					// pokaz pusta stawke zwolnioną, jesli w kolumnie stawki ma zapisana stawkę 100
					if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0)
					{
				   		vatRate = TNumbersFactory.createNumber(0);
						vatDisabled = true;
					}
					else
					{
						vatRate = TNumbersFactory.createNumber(status.totalizerValues[i]);
						vatDisabled = false;
					}
					
					// box = rate / 100 + 1
					INumber box = vatRate
										.divideStd(TNumbersFactory.HUNDRED, 4)
										.add((TNumbersFactory.createNumber(1)));

					/*
					 * b) kwota netto = wartość sprzedaż brutto / box;
					 */
					INumber netAmount = status.vatValues[i].divideStd(box, 2);

					/*
					 * c) kwota brutto = wartosc_sprzedazy_brutto
					 */
					INumber grossAmount = status.vatValues[i];
					
			 		totalizerReport.addItem( 
			 			itemIndex++, vatRate, vatDisabled,
			 			(char) ((int) 'A' + i),
			 			netAmount, grossAmount
			 		);
				}
			}
			
			totalizerReport.inverted = true;
		}
		
		// stopka
		if ((reportBlocks & 8) > 0)
		{
			totalizerReport.printWidth = status.printWidth;
			totalizerReport.header = status.header;
			totalizerReport.footer = "";
			// A print mode of 1 means fiscal, and any other value means training.
			totalizerReport.mode = (status.printMode == 1) ? FiscalMode.FISCAL : FiscalMode.TRAINING;
			totalizerReport.cut = true;
			totalizerReport.openDrawer = true;
			totalizerReport.printLogo = true;
			totalizerReport.reversed = true;
		}
		result = totalizerReport;
		return result;  
	}

	/**
	 * Fills status from one reply, which has ';' and '/' as field separators. The layout is fixed
	 * fields 0–8 (field 5 ignored), then the rates, the receipt number, one total per rate, and
	 * finally the cash balance and header as the last two fields.
	 */
	@Override
	protected void readStatus() throws ReceiptHandledException
	{	
		try {
			// This request is written without wrapWithChecksum, unlike the other commands.
			writeLine("\u001BP#s\u001B\\");
			
			String resp = readResponse();
			
			int vatRatesCount;
			int vatRatesCountV;
			int dodatniVat;
			
            int newSuma = -1;
            int sumaNum = 0;
            status.clear();

			// The count of '/'-separated fields sets the number of rates. With 12 fields there are
			// (12-4)/2 = 4 rates. With 13 there are (13-3)/2-1 = 4 rates plus an extra rate of 100
			// at index 4. Counts of 2 or 3 give -1, which is rejected.
			vatRatesCountV =  TextUtils2.countFields(resp, "/");

			// nieparzysta liczba pol - dodatkowa stawka 100
			if(vatRatesCountV % 2 == 1) 
			{
			    vatRatesCount = ((vatRatesCountV-3)/2)-1;
			    dodatniVat = 1;
			}
			else {
				vatRatesCount = ((vatRatesCountV-4)/2);
				dodatniVat = 0;
			}
			if(vatRatesCount == -1){
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));
			}

			// The reply prefix "P1#X" is removed from the first field before it is parsed as the
			// status code.
			String firstField = TextUtils2.getField(resp, 0, ";/" ).replace("P1#X", "");
			status.statusCode = Integer.valueOf(firstField);	
			status.printMode = Integer.valueOf(TextUtils2.getField(resp, 1, ";/" ));
			status.statusFlagC = Integer.valueOf(TextUtils2.getField(resp, 2, ";/" ));
			status.statusFlagD = Integer.valueOf(TextUtils2.getField(resp, 3, ";/" ));
			status.printWidth = Integer.valueOf(TextUtils2.getField(resp, 4, ";/" ));

			// pole 5 jest pomijane
			status.statusF = Integer.valueOf(TextUtils2.getField(resp, 6, ";/" ));
			status.statusG = Integer.valueOf(TextUtils2.getField(resp, 7, ";/" ));
			status.statusH = Integer.valueOf(TextUtils2.getField(resp, 8, ";/" ));

			// The rates sit at fields 9 to 8+vatRatesCount, and the receipt number follows them.
			for(int i=9; i<9+vatRatesCount; i++)
			{
				status.totalizerValues[i-9] = TNumbersFactory.createNumber(TextUtils2.getField(resp, i, ";/"));
			}
			if(dodatniVat==1) {
				status.totalizerValues[vatRatesCount] = TNumbersFactory.createNumber(100);
			}
			
			status.receiptNumber = Integer.valueOf(TextUtils2.getField(resp, 9+vatRatesCount, ";/" ));
		
			// With an extra 100 rate, one more total is read, and it lands at the same index as
			// that added rate.
			int firstTotal = 9 + vatRatesCount + 1;
			int lastTotal = firstTotal + vatRatesCount;
			if(dodatniVat==1) lastTotal++;

			for(int i=firstTotal; i<lastTotal; i++)
			{
				status.vatValues[i-firstTotal] = TNumbersFactory.createNumber(TextUtils2.getField(resp, i, ";/" ));
			}
			
			// Non-numeric fields throw NumberFormatException, which is rethrown as
			// ReceiptHandledException.
			int vatIndex = TextUtils2.countFields(resp, ";/" );
			status.cashBalance = TNumbersFactory.createNumber(TextUtils2.getField(resp, vatIndex-2, ";/" ));
			status.header =  TextUtils2.getField(resp, vatIndex-1, ";/" );
		} catch (NumberFormatException ex){
			throw new ReceiptHandledException(ex.getMessage(), ex);
		}
	}

	@Override
	@SneakyThrows
	protected void openPort() 
	{
		if (serialPort.isOpen()) 
			return;

		try {
			// A name containing ':' is handed to openFromConfig; any other name opens at 9600 baud
			// with 8 data bits, no parity and 1 stop bit.
			if (portName.contains(":")) {
				serialPort.openFromConfig(portName);
			} else {
				serialPort.open(portName,
						ESpeed.BR__9600,
						EDataBits.DATABITS_8,
						EStopBits.STOPBITS_1,
						EParity.PARITY_NONE);
			}
			
			serialPort.setRts(true);
			serialPort.setDtr(true);

			serialPort.setTimeout(5000);
		} catch (ESerialPortException ex) {
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_otwarcia_portu_komunikacyjnego"),
					createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE,0)
					);
		}

		// With no transaction in progress, "P0$e" is sent to a ready printer right after opening.
		if (isPrinterReady() && currentTransaction == null) {
			writeLine(wrapWithChecksum("\u001BP0$e"));
		}

		// co 10 min ponow inicjalizacje drukarki
		long t = System.currentTimeMillis();
		// Because of the early return above, re-initialization is checked only on calls that
		// actually open the port; 10 * 60 * 1000 ms is ten minutes.
		if (t - 10 * 60 * 1000 > lastInitMillis) {
			lastInitMillis = t;
			initialize();
		}
	}
	
	/**
	 * Makes up to two attempts. Each one writes the command, then sends ENQ (byte 5) until a reply
	 * byte arrives, skipping XON bytes.
	 */
	@Override
	@SneakyThrows
	protected void sendWithRetry( String cmd )
	{
		int err = 0;
		
		// The ENQ loop has no retry limit of its own and ends only on a reply byte or a serial
		// exception.
		for (int i = 0; i < 2; ++i) {
			
			writeLine(cmd);
			waitForPrinter();
			
			byte b;
			
			// oczekuj potwierdzenia gotowosci uzywajac ENQ
			try {
				while (true) {
					
					logMessage("PC:", "<ENQ>", 0);
					serialPort.writeByte((byte) 5, true);
					do {
						b = serialPort.readByte();
					} while (b == 17); // pomijaj bajty 17 (XON)
					if (serialPort.getBytesReceived() != 0)
						break;
					
					logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
				
					waitForPrinter();
					
				}
			} catch (ESerialPortException ex) {
				throw new ReceiptHandledException(
						MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"),
						createPrinterError(ErrorCode3.IO_ERROR,0)
						);
			}
		
			// drukarka odpowiada, ze jest gotowa
			boolean commandGoodExecuted = (b & 4) != 0;
			
			logMessage("DF:", String.format("%s (CMD=%b)", Integer.toString(b, 2), commandGoodExecuted), 0);
	
			// Bit 2 (value 4) of the reply means the command succeeded; for example, 0b0110
			// returns at once.
			if (commandGoodExecuted)
				return;
			
			// Error codes 0, 2 and 4 lead to another attempt. Any other code sends "P0$e" and
			// fails with TRANSACTION_ERROR straight away.
			err = getErrorCode2();
			// dla kodow 2, 4 i 0 ponow komende
			if (err != 2 && err != 4 && err != 0) {
				
				try {
					writeLine(wrapWithChecksum("\u001BP0$e"));
				} catch (PrinterException2 ex) {
					// ignoruj bledy
				}
				throw new ReceiptHandledException(
						MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
						createPrinterError(ErrorCode3.TRANSACTION_ERROR,err)
						);
			}
		}
		
		// After two unsuccessful attempts, a non-zero last code fails as TRANSACTION_ERROR and 0
		// fails as IO_ERROR.
		if (err != 0)
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.TRANSACTION_ERROR,err)
					);
		else
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.IO_ERROR,err)
					);
	}

    /**
     * Returns false unconditionally.
     */
    @Override
	public boolean isZeroTotalizersAllowed()
	{
		return false;
	}
    
	/**
	 * Sends the date-stamped report command from this signature, using the printer's own clock and
	 * a two-digit year (year % 2000). Afterwards it synchronizes the clock.
	 */
	@Override
	public void printPayments(Totalizer dailyReportData[], Cashier operator, String operatorPassword) throws ReceiptHandledException
	{
		openPort();
		
		// The long 40000 timeout applies only to the report command; the old value is restored
		// after success and after PrinterException2.
		int oldTimeout = serialPort.getTimeout();
		
		final CalendarDate t = getPrinterClock();
		
		try {
			serialPort.setTimeout(40000);
			sendAndWaitReply(
				wrapWithChecksum(
					String.format("\u001BP1;%d;%d;%d#r",
						t.getYear()%2000, t.getMonth(), t.getDayOfMonth()
					)
				)
			);
			serialPort.setTimeout(oldTimeout);
		} catch (PrinterException2 ex) {
			serialPort.setTimeout(oldTimeout);
			throw ex;
		}
		
		// A clock sync failure is logged as a warning and does not fail the report.
		try {
			synchronizeClock(true);
		} catch (PrinterException2 ex) {
			logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Nie_powiodla_sie_korekta_czasu_na_drukarce._")+ex.getMessage());
		}
	}
    
	/**
	 * Like sendWithRetry, but for slow operations such as reports. While the printer stays
	 * silent, the user is shown a busy message at most once every 40 s.
	 */
	private void sendAndWaitReply(String cmd) throws ReceiptHandledException 
	{
		// err holds the last error code read, and the checks after the loop use it to choose the
		// failure type.
		int err = 0;
		
		// Starts the 40 s busy-message interval from the moment the method is entered.
		long lastMillis = System.currentTimeMillis();
		
		for (int i = 0; i < 2; ++i) {
			
			writeLine(cmd);
			// A 100 ms pause follows each write, before the printer is polled.
			TextUtils2.sleep(100); // 100 ms przerwy
			waitForPrinter(); 
			byte b;
			
			// oczekuj potwierdzenia gotowosci uzywajac ENQ
			try {
				while (true) {
					
					logMessage("PC:", "<ENQ>", 0);
					serialPort.writeByte((byte) 5, true);
					do {
						b = serialPort.readByte();
					} while (b == 17); // pomijaj bajty 17 (XON)
					if (serialPort.getBytesReceived() != 0)
						break;
					
					logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.(drukarka_nie_odpowiada)"), 0);
				
					// co 40s podawaj informacje o tym, ze drukarka jest zajeta drukowaniem raportu
					if (!waitForPrinter() && System.currentTimeMillis() > lastMillis+40000) {
						
						// The message is shown only when waitForPrinter returns false and 40 s
						// have passed since the last message, after which the interval restarts.
						logMessage("PC:", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.(okienko_DRUKARKA_ZAJETA_RAPORTEM)"), 0);
						
						listener.showMessage(
							MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OK")
						);
						lastMillis = System.currentTimeMillis();
					}
				}
			} catch (ESerialPortException ex) {
				throw new ReceiptHandledException(
						MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OKDrukarka_nie_odpowiada"),
						createPrinterError(ErrorCode3.IO_ERROR,0)
						);
			}
		
			// drukarka odpowiada, ze jest gotowa
			boolean commandGoodExecuted = (b & 4) != 0;
			
			logMessage("DF:", String.format("%s (CMD=%b)", Integer.toString(b, 2), commandGoodExecuted), 0);
	
			if (commandGoodExecuted)
				return;
			
			// Codes 2 and 4 allow a second attempt. Code 0 fails at once, and any other code
			// leaves the loop.
			err = getErrorCode2();
			// dla kodow 2 i 4 ponow komende
			if (err == 2 || err == 4) {
				
			}
			else if (err== 0) {
				throw new ReceiptHandledException(
						MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Drukarka_zglasza_blad,_lecz_kod_bledu_to_0"),
						createPrinterError(ErrorCode3.TRANSACTION_ERROR,err)
						);
			}
			else
				break;
		}
		
		// A non-zero code left from the last attempt fails as TRANSACTION_ERROR, and otherwise
		// IO_ERROR is used.
		if (err != 0)
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.TRANSACTION_ERROR,err)
					);
		else
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.IO_ERROR,err)
					);
	}

   
}
