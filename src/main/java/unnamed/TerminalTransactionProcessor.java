package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TerminalTransactionProcessor implements TransactionHandler2 {

	private final PaymentUi display;
	private final PayTelTerminal context;

	TerminalTransactionProcessor(PaymentUi display, PayTelTerminal context) {
		this.display = display;
		this.context = context;
	}

	@Override
	public void runTransaction(TransactionData data) {
		try {
			display.beginOperation();
			display.showMessage("Komunikacja z terminalem...");

			context.logger.log(Level.FINE,
					String.format("-> Rozpoczęcie transakcji na kwotę %szł",
							data.getAmount().toStringFormatted("0.00")));

			display.readInput("");

			sendTransaction(data.getAmount(), data.getTransactionNumber(), data.getOperation(), data.getBatchNumber(),
					data.getReferenceNumber());

			context.logger.log(Level.FINE,
					String.format("<- Zakończono transakcję"));
			data.setSuccess(true);
			data.setFinished(true);
			data.setErrorMessage("");
			data.setReceiptText("");
			display.showMessage("Transakcja zaakceptowana.");
			StringUtils.sleep(1500);
			display.showSuccess();
		} catch (ServiceException7 e) {
			context.logger.log(Level.WARNING, "<- " + e.getMessage());
			data.setSuccess(false);
			data.setFinished(true);
			data.setErrorMessage(e.getMessage());
			data.setReceiptText("");
			display.showMessage(e.getMessage());
			display.showFailure();
		}
	}

	private void sendTransaction(INumber amount, int receiptNo, CpdOperation cpdOperation, int txnSequenceNumber, int sessionSequenceNumber)
			throws ServiceException7 {
		try {
			checkMedium();
			flushInput();
			setReadTimeout(context.timeoutMs);

			String STX = "32";
			String receiptNumber = StringUtils.padLeft(Integer.toString(receiptNo), 8, '0');
			String transactionType = "";

			if (cpdOperation == CpdOperation.CPD_Refund) {
				transactionType = "Z";
			} else if (cpdOperation == CpdOperation.CPD_Sale) {
				transactionType = "P";
			}
			String currencySymbol = "PLN";
			String transAmount = amount.multiply(TNumbersFactory.HUNDRED).toStringFormatted("000000000000");
			String additionalAmount = StringUtils.padLeft("", 12, '0');
			String txnSeqNo = StringUtils.padLeft(Integer.toString(txnSequenceNumber), 16, '0');
			String sessionSeqNo = StringUtils.padLeft(Integer.toString(sessionSequenceNumber), 18, '0');

			byte[] frame = buildFrame(STX, receiptNumber, transactionType, currencySymbol, transAmount, additionalAmount, txnSeqNo, sessionSeqNo);

			sendAndAwaitAck(frame);

			display.showMessage("Operacja na kwotę " + amount.toStringFormatted("0.00") + "zł w toku...");

			TransactionResponse6 response = new TransactionResponse6();
			for (;;) {
				response = readResponse();
				if (response.getState() == ProgressState.EndTransaction) {
					writeBytes(new byte[] { /* ACK */6 });
					if (response.getResult() == ResultCode6.Success) {
						return;
					} else if (response.getResult() == ResultCode6.SuccessByUser) {
						return;
					} else if (response.getResult() == ResultCode6.Failed) {
						if (response.getData() != null && response.getData().length() > 0) {
							throw new ServiceException7("Transakcja zakończona niepowodzeniem: \n" + response.getData());
						} else {
							throw new ServiceException7("Transakcja zakończona niepowodzeniem.");
						}
					} else if (response.getResult() == ResultCode6.FailedLRC) {
						throw new ServiceException7("Transakcja zakończona niepowodzeniem.\nBłąd odebranych danych z terminala.");
					} else if (response.getResult() == ResultCode6.None) {
						throw new ServiceException7("Transakcja zakończona niepowodzeniem.");
					}
					return;
				} else if (response.getState() == ProgressState.Progress) {
					display.showMessage(response.getMessage());
				}
			}
		} finally {
			closeMedium();
		}
	}

	private void sendAndAwaitAck(byte[] frame) throws ServiceException7 {
		try {
			byte reply = 0;
			setReadTimeout(5000);

			writeBytes(frame);
			try {
				reply = readByte();
				context.logger.log(Level.INFO, "<- " + StringUtils.bytesToString(new byte[] { reply }));
			} catch (TimeoutException e) {
			}
			if (reply == /* ACK */6) {
			} else if (reply == /* NAK */21) {
				throw new ServiceException7("Błąd komunikacji z terminalem (NAK)");
			} else if (reply != 0) {
				throw new ServiceException7("Terminal odpowiada błędnie, sprawdź stan operacji na urządzeniu");
			} else {
				throw new ServiceException7("Terminal nie odpowiada");
			}
		} finally {
			setReadTimeout(context.timeoutMs);
		}
	}

	private TransactionResponse6 readResponse() throws ServiceException7 {
		TransactionResponse6 response = new TransactionResponse6();

		for (;;) {
			try {
				response.parse(readFrame());
				break;
			} catch (TimeoutException e) {
				context.logger.log(Level.WARNING,
						"Timeout oczekiwania na terminal");

				if (!display.askContinue("Terminal dość długo nie odpowiada...\nCzy transakcja na terminalu jeszcze trwa?")) {
					if (!display.askContinue("Czy transakcja kartą udała się?\nTAK - paragon zostanie zakończony")) {
						context.logger.log(Level.WARNING, "Kasjer ręcznie stwierdził, że transakcja nie powiodła się");
						throw new ServiceException7("Transakcja nie powiodła się.");
					}
					context.logger.log(Level.WARNING, "Kasjer ręcznie potwierdził, że transakcja się udała");
					response.parse(StringUtils.stringToBytes("EndedByUser"));
					return response;
				}
				display.showMessage("Operacja w toku...");
			}
		}

		return response;
	}

	private byte[] readFrame() throws TimeoutException, ServiceException7 {
		List<Byte> buffer = new ArrayList<Byte>();

		boolean waitingForStartByte = true;
		for (;;) {
			byte readValue = readByte();
			if (waitingForStartByte && readValue != /* STX */2) {
				buffer.clear();
				buffer.add(readValue);
				context.logger.log(Level.INFO, "<- " + StringUtils.bytesToString(toByteArray(buffer)));
				return toByteArray(buffer);
			}
			waitingForStartByte = false;
			if (readValue == /* STX */2) {
				buffer.clear();
				buffer.add(readValue);
				continue;
			} else if (readValue == /* ETX */3) {
				buffer.add(readValue);
				context.logger.log(Level.INFO, "<- " + StringUtils.bytesToString(toByteArray(buffer)));
				return toByteArray(buffer);
			} else {
				buffer.add(readValue);
			}
		}
	}

	private void flushInput() {
		// RS-232
		if (context.mediumType == 0) {
			setReadTimeout(500);
			List<Byte> message = new ArrayList<Byte>();
			try {
				for (;;) {
					message.add(readByte());
				}
			} catch (Exception e) {
				if (message.size() > 0) {
					context.logger.log(Level.INFO, "<- " + StringUtils.bytesToString(toByteArray(message)));
				}
			}
		}
	}

	private byte[] toByteArray(List<Byte> buffer) {
		byte[] bytes = new byte[buffer.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = buffer.get(i);
		}
		return bytes;
	}

	private byte[] buildFrame(String... command) {
		StringBuilder buffer = new StringBuilder("\u0002");
		for (String c : command) {
			buffer.append(c);
		}
		String lrc = calculateLrc(StringUtils.stringToBytes(buffer.toString()));
		buffer.append(lrc).append("\u0003");
		return StringUtils.stringToBytes(buffer.toString());
	}

	public String calculateLrc(byte[] bytes) {
		byte lrc = 0;
		for (int i = 0; i < bytes.length; i++) {
			lrc ^= bytes[i];
		}
		return String.format("%02X", lrc);
	}

	private void checkMedium() throws ServiceException7 {
		switch (context.mediumType) {
			case 0: // RS-232
				openSerialPort();
				break;
			case 1: // TCP/IP
				throw new ServiceException7("Obsługa TCP/IP nie jest jeszcze zaimplementowana.");
			default:
				throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void closeMedium() {
		switch (context.mediumType) {
			case 0: // RS-232
				closeSerialPort();
				break;
			case 1: // TCP/IP
				context.logger.log(Level.WARNING, "Obsługa TCP/IP nie jest jeszcze zaimplementowana.");
				break;
			default:
				context.logger.log(Level.WARNING, "Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void openSerialPort() throws ServiceException7 {
		try {
			if (!context.port.isOpen()) {
				context.port.openFromConfig(context.connectString);
				context.port.setTimeout(500);
			}
		} catch (ESerialPortException e) {
			throw new ServiceException7("Błąd otwarcia portu szeregowego.", e);
		}
	}

	private void closeSerialPort() {
		if (context.port.isOpen()) {
			context.port.close();
		}
	}

	private byte readByte() throws TimeoutException, ServiceException7 {
		switch (context.mediumType) {
			case 0: // RS-232
				try {
					if (!context.port.isOpen()) {
						throw new ServiceException7("Próba odczytu znaku z nieotwartego portu.");
					}
					byte result = context.port.readByte();
					if (context.port.getBytesReceived() == 0) {
						throw new TimeoutException("Terminal nie odpowiada.");
					}
					return result;
				} catch (ESerialPortException e) {
					throw new ServiceException7("Błąd komunikacji.", e);
				}
			case 1: // TCP/IP
				throw new ServiceException7("Nieoprogramowane medium komunikacyjne TCP/IP.");
			default:
				throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void writeBytes(byte[] bytes) throws ServiceException7 {
		context.logger.log(Level.INFO, "-> " + StringUtils.bytesToString(bytes));
		switch (context.mediumType) {
			case 0: // RS-232
				if (context.port.isOpen()) {
					try {
						context.port.writeBytes(bytes, true);
					} catch (ESerialPortException e) {
						throw new ServiceException7("Błąd wysyłania danych do terminala.", e);
					}
				} else {
					throw new ServiceException7("Próba wysłania znaków na nieotwarty port.");
				}
				break;
			case 1: // TCP/IP
				throw new ServiceException7("Nieoprogramowane medium komunikacyjne TCP/IP.");
			default:
				throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void setReadTimeout(int timeoutMs) {
		switch (context.mediumType) {
			case 0: // RS-232
				context.port.setTimeout(timeoutMs);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean isAsynchronous() {
		return context.isAsynchronous();
	}

}
