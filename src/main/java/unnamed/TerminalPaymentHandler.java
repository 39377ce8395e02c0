/*
 * Runs one card payment on a terminal over a serial port or TCP, chosen by params.connectionType,
 * where 0 means serial and 1 means TCP. runTransaction turns the outcome into TransactionData and
 * PaymentUi calls. runCardTransaction opens the connection and sends a request frame. It then
 * reads status frames and acknowledges each one until an end frame, a cashier decision or an
 * error. Frame writing and reading split by medium: serial frames are delimited, escaped and
 * checked by an XOR LRC, while TCP frames carry a two-byte length prefix. The serial port, socket
 * and streams live in the shared params object and are opened and closed around each transaction.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Obsługa karty kredytowej na terminalach Elavon.
 */
class TerminalPaymentHandler implements TransactionHandler2
{
    /**
     * UI for progress messages, the final success or failure display, and the cashier's yes/no
     * questions when the terminal stops answering.
     */
    private final PaymentUi display;
    /**
     * Terminal settings (connectionType, timeouts, host, serial config) plus the live serialPort,
     * socket, input and output; this handler opens, replaces and clears them. It also supplies the
     * log.
     */
    private final ElavonTerminal params;

    TerminalPaymentHandler( PaymentUi display, ElavonTerminal params )
    {
        this.display = display;
        this.params = params;
    }

    /**
     * Wysyłanie żądania wykonania transakcji i oczekiwanie na wynik.
     *
     * @param data parametry transakcji
     */
    @Override
    public void runTransaction( TransactionData data )
    {
        display.beginOperation();
        display.showMessage( "Komunikacja z terminalem..." );
        try
        {
            params.log.log( Level.FINE, String.format( "-> Rozpoczęcie transakcji na kwotę %sz\u0142", data.getAmount().toStringFormatted( "0.00" ) ) );
            display.showStatus( "" );
            // Refunds are refused before any connection is opened; the exception lands in the
            // catch below, so the data ends up finished and unsuccessful.
            if ( data.getOperation() == CpdOperation.CPD_Refund )
            {
                throw new ServiceException7( "Zwrot na kartę nie jest osługiwany przez terminal Elavon!" );
            }

            // Returns normally both on a terminal-confirmed success and when the cashier confirms
            // success by hand after a timeout; both reach the success branch below.
            runCardTransaction( data.getAmount(), data.getTransactionNumber() );

            params.log.log( Level.FINE, String.format( "<- Rozpoczęcie transakcji na kwotę %sz\u0142", data.getAmount().toStringFormatted( "0.00" ) ) );
            data.setSuccess( true );
            data.setFinished( true );
            data.setErrorMessage( "" );
            data.setReceiptText( "" );
            display.showMessage( "Transakcja zaakceptowana." );
            // Keeps the acceptance message on screen for 1.5 s before showSuccess is called.
            sleep( 1500 );
            display.showSuccess();
        }
        catch ( ServiceException7 ex )
        {
            // Only ServiceException7 becomes a failed result; any other exception propagates with
            // data left unset.
            params.log.log( Level.WARNING, "<- " + ex.getMessage() );
            data.setSuccess( false );
            data.setFinished( true );
            data.setErrorMessage( ex.getMessage() );
            data.setReceiptText( "" );
            display.showMessage( ex.getMessage() );
            display.showFailure();
        }
    }

    /**
     * Pauses without throwing; an interrupt just ends the pause early.
     */
    private void sleep( int ms )
    {
        try
        {
            Thread.sleep( ms );
        }
        catch ( InterruptedException ex )
        {
        }
    }

    /**
     * Rozpoczęcie transakcji kartami.
     *
     * @param amount kwota transakcji
     */
    @SuppressWarnings("ThrowableInstanceNeverThrown")
    private void runCardTransaction( INumber amount, int transactionNumber ) throws ServiceException7
    {
        String statusInfo = "";

        try
        {
            // The finally block closes the connection on every exit, including the cashier's
            // manual success return and every thrown exception.
            openConnection();
            // Only the serial port uses this value; for TCP every read is bounded by
            // waitTimeoutMs, set as the socket timeout in openTcpSocket.
            setTimeout( 5000 );
            // rozpoczęcie płatności - żądanie wykonania transakcji
            TlvItem tagCashRegNumber = TlvItem.cashRegisterId( String.valueOf( transactionNumber ) );
            TlvItem tagTransactionType = TlvItem.transactionType(
                (byte)1,
                (byte)0
            );
            TlvItem tagAmount = TlvItem.bcdAmount(
                (byte)0x9F,
                (byte)2,
                amount, 6
            );
            TlvItem tagShowReceipt = TlvItem.emptyTag( (byte)0xE3 );

            // Request frame with operation 0x9000; tagCashRegNumber, built from the transaction
            // number, is reused in every later acknowledgement.
            sendBytes( buildFrame(
                0x9000,
                tagCashRegNumber,
                tagTransactionType,
                tagAmount,
                tagShowReceipt
            ) );

            TerminalResponse response1;
            try
            {
                // Before the first reply there is no cashier prompt: both timeout kinds become
                // ServiceException7, so a silent terminal fails the transaction at once.
                response1 = new TerminalResponse( readResponse() );
            }
            catch ( TimeoutException ex )
            {
                throw new ServiceException7( ex.getMessage(), ex );
            }
            catch ( SocketTimeoutException ex )
            {
                throw new ServiceException7( ex.getMessage(), ex );
            }

            // 0x9006 - status transakcji, 0x9990 - zakończenie transakcji
            if ( response1.code == 0x9006 )
            {
                // wyświetlenie statusu transakcji
                TlvItem tagTransactionStatus = response1.findField( 0xDF02 );
                // describeStatus looks only at the low byte of the status tag, e.g. 0x0020 shows
                // the card-read wait message.
                statusInfo = describeStatus( tagTransactionStatus.getIntValue() );
                display.showMessage( statusInfo );
                // Each 0x9006 status frame is answered with a 0x9016 acknowledgement before the
                // next read.
                sendAck( response1, tagCashRegNumber );
                // oczekiwanie na odpowiedź terminala
                setTimeout( params.waitTimeoutMs );
                // From here statusInfo holds this prompt, so it can be shown again after the
                // cashier chooses to keep waiting.
                statusInfo = "Postępuj zgodnie z instrukcjami na terminalu.\n\nJeśli chcesz przerwać - naciśnij CANCEL.";
                display.showMessage( statusInfo );
                // Ends only on an end frame (0x9990), a cashier decision after a timeout, or an
                // unexpected code; there is no overall limit while the cashier keeps answering
                // yes.
                while ( true )
                {
                    try
                    {
                        response1 = new TerminalResponse( readResponse() );
                    }
                    catch ( TimeoutException ex )
                    {
                        // Serial read timeout, raised by readByte. Yes to the first question
                        // resumes waiting. Otherwise a second question decides: yes returns as
                        // success with no terminal result, no throws a failure.
                        params.log.log( Level.WARNING, "Timeout oczekiwania na terminal" );
                        if ( display.askContinue( "Terminal dość długo nie odpowiada...\n\nCzy transakcja na terminalu jeszcze trwa?" ) )
                        {
                            display.showMessage( statusInfo );
                        }
                        else
                        {
                            if ( display.askContinue( "Czy transakcja kartą udała się?\n\nTAK - paragon zostanie zakończony" ) )
                            {
                                params.log.log( Level.WARNING, "Kasjer ręcznie potwierdził, że transakcja się udała" );
                                return;
                            }
                            else
                            {
                                params.log.log( Level.WARNING, "Kasjer ręcznie stwierdził, że transakcja nie powiodła się" );
                                throw new ServiceException7( "Transakcja nie powiodła się." );
                            }
                        }
                        continue;
                    }
                    catch ( SocketTimeoutException ex )
                    {
                        // The same cashier dialogue, for a TCP socket read timeout.
                        params.log.log( Level.WARNING, "Timeout oczekiwania na terminal" );
                        if ( display.askContinue( "Terminal dość długo nie odpowiada...\n\nCzy transakcja na terminalu jeszcze trwa?" ) )
                        {
                            display.showMessage( statusInfo );
                        }
                        else
                        {
                            if ( display.askContinue( "Czy transakcja kartą udała się?\n\nTAK - paragon zostanie zakończony" ) )
                            {
                                params.log.log( Level.WARNING, "Kasjer ręcznie potwierdził, że transakcja się udała" );
                                return;
                            }
                            else
                            {
                                params.log.log( Level.WARNING, "Kasjer ręcznie stwierdził, że transakcja nie powiodła się" );
                                throw new ServiceException7( "Transakcja nie powiodła się." );
                            }
                        }
                        continue;
                    }
                    if ( response1.code == 0x9006 )
                    {
                        // wyświetlenie postępu transakcji
                        tagTransactionStatus = response1.findField( 0xDF02 );
                        statusInfo = describeStatus( tagTransactionStatus.getIntValue() );
                        display.showMessage( statusInfo );
                        sendAck( response1, tagCashRegNumber );
                        continue;
                    }
                    if ( response1.code == 0x9990 )
                    {
                        // obsłużenie zakończenia transakcji
                        checkResponse( response1 );
                        return;
                    }
                    // Any code other than 0x9006 or 0x9990 inside the loop aborts the transaction.
                    throw new ServiceException7( "Nieprawidłowa odpowiedź terminala" );
                }
            }
            else
                if ( response1.code == 0x9990 )
                {
                    // An end frame as the very first reply: checkResponse throws unless the error
                    // code is 0, so reaching the log line means success without any status frames.
                    checkResponse( response1 );
                    params.log.log( Level.WARNING, "Otrzymano niespodziewaną odpowiedź Terminate z kodem błędu 0x0000" );
                }
                else
                {
                    throw new ServiceException7( "Nieprawidłowa odpowiedź terminala" );
                }

        }
        finally
        {
            // closeConnection does not throw for an unknown medium, so it cannot replace an
            // exception already leaving the try block.
            closeConnection();
        }
    }

    /**
     * Sprawdzenie odpowiedzi Terminate.
     */
    @SuppressWarnings("ThrowableInstanceNeverThrown")
    private void checkResponse( TerminalResponse response ) throws ServiceException7
    {
        // sprawdzenie statusu transakcji
        TlvItem tagErrorCode = response.findField( 0xDE );
        // Error code 0 means success; any other value becomes a thrown ServiceException7, e.g.
        // 0x1051 gives "Transakcja nieudana!\nOdmowa wykonania transakcji (0x1051)."
        if ( tagErrorCode.getIntValue() == 0 )
        {
            // transakcja zakończona pomyślnie
            return;
        }
        String infoErrorCode = describeError( tagErrorCode.getIntValue() );
        String infoAuthorizationCode = "";
        // Tag 0x8A is optional: a ServiceException7 while fetching or reading it is ignored, and
        // the message then has no authorization line.
        try
        {
            TlvItem tagAuthorizationCode = response.findField( 0x8A );
            infoAuthorizationCode = String.format( "\nBłąd autoryzacji nr %s.", tagAuthorizationCode.getString() );
        }
        catch ( ServiceException7 e )
        {
        }
        throw new ServiceException7( String.format( "Transakcja nieudana!\n%s%s", infoErrorCode, infoAuthorizationCode ) );
    }

    /**
     * Wysyłanie Ack w odpowiedzi na status transakcji.
     */
    @SuppressWarnings("ThrowableInstanceNeverThrown")
    private void sendAck( TerminalResponse response, TlvItem tagCashRegNumber ) throws ServiceException7
    {
        // potwierdzenie odebrania statusu
        TlvItem tagResponse = TlvItem.responseCode(
            (byte)0x00,
            (byte)0x00
        );
        // The acknowledgement carries the same register id tag as the request and a response code
        // tag of two zero bytes.
        sendBytes( buildFrame( 0x9016, tagCashRegNumber, tagResponse ) );
    }

    /**
     * Tworzy ramke do wysłania.
     *
     * @param operation kod operacji
     * @return ramka do wysłania
     */
    private byte[] buildFrame( int operation, TlvItem... items )
    {
        // Picks the frame layout by connectionType; any value other than 0 or 1 returns null.
        switch ( params.connectionType )
        {
        case 0:
            return buildSerialFrame( operation, items );
        case 1:
            return buildTcpFrame( operation, items );
        default:
            return null;
        }
    }

    /**
     * Tworzy ramke do wysłania przez RS-232.
     *
     * @param operation kod operacji
     * @return ramka do wysłania
     */
    private byte[] buildSerialFrame( int operation, TlvItem... items )
    {
        // The operation code is written big-endian in two bytes, e.g. 0x9016 gives 90 16.
        byte[] opBytes = new byte[]{
            (byte)((operation >> 8) & 0xFF),
            (byte)(operation & 0xFF),
        };
        byte[][] tagsBytes = new byte[items.length][];
        for ( int i = 0; i < items.length; i++ )
        {
            tagsBytes[i] = items[i].getBytes();
        }
        byte[] body = StringUtils.concat( tagsBytes );

        // długość ramki bez znaków START+LENGTH
        int length = opBytes.length + body.length;
        // The length counts operation plus tag bytes, not 0xF4 or the length bytes themselves;
        // only its low 16 bits are kept. E.g. a 10-byte body gives 12, written 00 0C.
        byte[] lengthBytes = new byte[]{
            (byte)((length >> 8) & 0xFF),
            (byte)(length & 0xFF),
        };

        byte[] bytes = new byte[]{(byte)0xF4};
        bytes = StringUtils.concat( bytes, lengthBytes, opBytes, body );
        // The LRC is taken over 0xF4, length, operation and body before escaping, and is placed
        // after the end byte 3 without escaping.
        byte lrc = computeLrc( bytes );
        // Escaping after the LRC keeps the checksum over the unescaped content; the leading 2 and
        // trailing 3 are added afterwards, so they are never escaped.
        bytes = escapeBytes( bytes );

        // Layout: 2, escaped bytes, 3, LRC. For operation 0x9016 with no tags this is 02 F4 00 02
        // 90 16 03 70, since F4^00^02^90^16 = 0x70.
        return StringUtils.concat( new byte[][]{
            {2},
            bytes,
            {3, lrc},
        } );
    }

    /**
     * Tworzy ramke do wysłania przez TCP.
     *
     * @param operation kod operacji
     * @return ramka do wysłania
     */
    private byte[] buildTcpFrame( int operation, TlvItem... items )
    {
        // Builds the same inner frame as the serial path (0xF4, length, operation, tags) but adds
        // no LRC, no escaping and no 2/3 delimiters.
        byte[] opBytes = new byte[]{
            (byte)((operation >> 8) & 0xFF),
            (byte)(operation & 0xFF),
        };
        byte[][] tagsBytes = new byte[items.length][];
        for ( int i = 0; i < items.length; i++ )
        {
            tagsBytes[i] = items[i].getBytes();
        }
        byte[] body = StringUtils.concat( tagsBytes );

        // długość ramki bez znaków START+LENGTH
        int length = opBytes.length + body.length;
        byte[] lengthBytes = new byte[]{
            (byte)((length >> 8) & 0xFF),
            (byte)(length & 0xFF),
        };

        byte[] bytes = new byte[]{(byte)0xF4};
        bytes = StringUtils.concat( bytes, lengthBytes, opBytes, body );
        // The prefix is the length of the whole inner frame, big-endian in two bytes: a 10-byte
        // body gives 1+2+2+10 = 15 bytes, so the prefix is 00 0F.
        int lengthAll = bytes.length;
        byte[] lengthAllBytes = new byte[]{
            (byte)((lengthAll >> 8) & 0xFF),
            (byte)(lengthAll & 0xFF)
        };
        return StringUtils.concat( new byte[][]{
            lengthAllBytes,
            bytes
        } );
    }

    /**
     * Oblicza Longitudinal Redundency Check.
     *
     * @param bytes bajty do obliczenia
     * @return wynik LRC
     */
    private byte computeLrc( byte[] bytes )
    {
        // XOR of every byte; an empty array gives 0, and F4 00 0C gives 0xF8.
        byte lrc = 0;
        for ( int i = 0; i < bytes.length; i++ )
        {
            lrc ^= bytes[i];
        }
        return lrc;
    }

    /**
     * Wyszukanie bajtów wymagających zaznaczenia escape'a.
     *
     * @param bytes bajty do przeszukania
     * @return bajty z dodanymi znakami escape
     */
    private byte[] escapeBytes( byte[] bytes )
    {
        ArrayList<Byte> array = new ArrayList<Byte>();
        for ( byte value : bytes )
        {
            array.add( value );
        }
        // Walks backwards, so inserting 16 before index i never shifts bytes still to be visited.
        // Each 3 or 16 gains one 16 in front, e.g. F4 03 10 becomes F4 10 03 10 10.
        for ( int i = array.size() - 1; i >= 0; i-- )
        {
            final byte value = array.get( i );
            if ( value == 3 || value == 16 )
            {
                array.add( i, (byte)16 );
            }
        }

        byte[] result = new byte[array.size()];
        for ( int i = 0; i < result.length; i++ )
        {
            result[i] = array.get( i );
        }
        return result;
    }

    /**
     * Odbiór odpowiedzi terminala.
     *
     * @return bajty odpowiedzi
     * @throws SocketTimeoutException timaout odczytu
     * @throws TimeoutException timaout odczytu
     * @throws ServiceException7 problem logiczny
     */
    private byte[] readResponse() throws SocketTimeoutException, TimeoutException, ServiceException7
    {
        // Dispatches by medium; an unknown connectionType throws here instead of returning null.
        switch ( params.connectionType )
        {
        case 0:
            return readSerialResponse();
        case 1:
            return readTcpResponse();
        default:
            throw new ServiceException7( "Nieznane medium komunikacyjne (TCP/IP, czy RS-232)." );
        }
    }

    /**
     * Odbiór odpowiedzi terminala.
     *
     * @return bajty odpowiedzi
     * @throws ServiceException7 problem logiczny
     * @throws TimeoutException timaout odczytu
     */
    private byte[] readSerialResponse() throws TimeoutException, ServiceException7
    {
        // odbiór całego pakietu
        ArrayList<Byte> array = new ArrayList<Byte>();
        byte byteCode;
        do
        {
            // A 16 is dropped and the byte after it is kept as data, undoing escapeBytes; the loop
            // stops once the kept byte is 3.
            byteCode = readByte();
            if ( byteCode == 16 )
            {
                byteCode = readByte();
            }
            array.add( byteCode );
        }
        while ( byteCode != 3 );

        // The byte after the end byte is the LRC and is read without escape handling.
        array.add( readByte() );
        byte[] bytes = new byte[array.size()];

        for ( int i = 0; i < bytes.length; i++ )
        {
            bytes[i] = array.get( i );
        }

        // sprawdzenie LRC
        params.log.log( Level.INFO, "<- " + StringUtils.formatHex( bytes ) );
        // The check skips the first byte and the last two (end byte and LRC); the returned array
        // still holds the delimiters and the LRC.
        byte lrc = computeLrc( StringUtils.subArray( bytes, 1, bytes.length - 3 ) );
        if ( lrc != bytes[bytes.length - 1] )
        {
            throw new ServiceException7( "Nie zgadza się LRC otrzymanego pakietu" );
        }
        return bytes;
    }

    /**
     * Odbiór odpowiedzi terminala.
     *
     * @return bajty odpowiedzi
     * @throws ServiceException7 problem logiczny
     * @throws SocketTimeoutException wyjątek socketu
     */
    private byte[] readTcpResponse() throws SocketTimeoutException, ServiceException7
    {
        // Reconnects when closeTcpSocket has cleared the streams.
        if ( params.input == null )
        {
            openTcpSocket();
        }
        ArrayList<Byte> array = new ArrayList<Byte>();
        byte byteCode;
        ArrayList<Byte> bf = new ArrayList<Byte>();
        try
        {
            // toRead stays -1 until two bytes have arrived, so the loop cannot end before the
            // length is known.
            int toRead = -1;
            int bytesRead = 0;
            // odbiór całego pakietu
            do
            {
                try
                {
                    // read() returns -1 at end of stream, which is reported as a read error.
                    int r = params.input.read();
                    if ( r == -1 )
                        throw new IOException( "Połączenie zamknięte przez terminal." );
                    byteCode = (byte) r;
                }
                catch ( SocketTimeoutException ex )
                {
                    throw ex;
                }
                bf.add( byteCode );
                // The first two bytes are a big-endian count of the data that follows and are not
                // stored. E.g. 00 0F means 15 more bytes, and 00 00 ends the loop right after the
                // prefix.
                if ( bf.size() >= 2 )
                {
                    if ( bf.size() == 2 )
                    {
                        // dwa pierwsze bajty to długość pakietu
                        toRead = (bf.get( 1 ) & 0xFF) + 256 * (bf.get( 0 ) & 0xFF);
                    }
                    else
                    {
                        array.add( byteCode );
                        bytesRead++;
                    }
                }
            }
            while ( toRead != bytesRead );
        }
        catch ( SocketTimeoutException ex )
        {
            // Socket timeouts pass through unchanged so runCardTransaction can ask the cashier;
            // other I/O errors, including end of stream, become ServiceException7.
            throw ex;
        }
        catch ( IOException e )
        {
            throw new ServiceException7( "Błąd podczas odczytu danych z portu TCP", e );
        }
        finally
        {
            byte[] bytes = new byte[array.size()];
            for ( int i = 0; i < bytes.length; i++ )
            {
                bytes[i] = array.get( i );
            }
            bytes = StringUtils.concat( new byte[][]{
                {2},
                bytes,
                {3, 0}
            } );
        }
        byte[] bytes = new byte[array.size()];
        for ( int i = 0; i < bytes.length; i++ )
        {
            bytes[i] = array.get( i );
        }
        // Wraps the data as 2, data, 3, 0, the outer shape of a serial frame with zero in the LRC
        // slot, so both read paths return the same layout.
        bytes = StringUtils.concat( new byte[][]{
            {2},
            bytes,
            {3, 0}
        } );
        return bytes;
    }

    /**
     * Otwarcie połączenia z terminalem.
     */
    private void openConnection() throws ServiceException7
    {
        // Unknown media throw here, at the first call of runCardTransaction, before anything is
        // sent.
        switch ( params.connectionType )
        {
        case 0:
            openSerialPort();
            break;
        case 1:
            openTcpSocket();
            break;
        default:
            throw new ServiceException7( "Nieznane medium komunikacyjne (TCP/IP, czy RS-232)." );
        }
    }

    /**
     * Zamknięcie połączenia z terminalem.
     */
    private void closeConnection()
    {
        // Logs rather than throws, because it runs from a finally block.
        switch ( params.connectionType )
        {
        case 0:
            closeSerialPort();
            break;
        case 1:
            closeTcpSocket();
            break;
        default:
            params.log.log( Level.WARNING, "Nieznane medium komunikacyjne (TCP/IP, czy RS-232)." );
            break;
        }
    }

    /**
     * Otwarcie RS-232.
     */
    private void openSerialPort() throws ServiceException7
    {
        try
        {
            // An already open port is reused with its current settings; a newly opened one gets
            // 500 ms, which runCardTransaction then replaces with 5000 ms.
            if ( !params.serialPort.isOpen() )
            {
                params.serialPort.openFromConfig( params.rs232ConnectString );
                params.serialPort.setTimeout( 500 );
            }
        }
        catch ( ESerialPortException ex )
        {
            throw new ServiceException7( "Błąd otwarcia portu szeregowego", ex );
        }
    }

    /**
     * Nawiązanie połączenia z TCP.
     */
    private void openTcpSocket() throws ServiceException7
    {
        try
        {
            // Always creates a new socket and stores it and its streams in params. Connect
            // failures, including a connect timeout, are IOExceptions and become ServiceException7
            // below.
            params.socket = new Socket();
            // The connect timeout is waitTimeoutMs times 1000, while each later read is limited to
            // waitTimeoutMs by setSoTimeout.
            params.socket.connect( new InetSocketAddress( params.hostIp, params.portIp ), params.waitTimeoutMs * 1000 );
            params.socket.setSoTimeout( params.waitTimeoutMs );
            params.input = params.socket.getInputStream();
            params.output = params.socket.getOutputStream();
        }
        catch ( IOException ex )
        {
            throw new ServiceException7( "Błąd otwarcia portu TCP/IP", ex );
        }
    }

    /**
     * Zamknięcie RS-232.
     */
    private void closeSerialPort()
    {
        // Skips closing when the port is already closed, so repeated calls do nothing.
        if ( params.serialPort.isOpen() )
        {
            params.serialPort.close();
        }
    }

    /**
     * Zamknięcie połączenia TCP/IP.
     */
    private void closeTcpSocket()
    {
        // A failed close is only logged; socket, input and output are cleared in every case, so
        // the next send or read opens a fresh connection.
        if ( params.socket != null )
        {
            try
            {
                params.socket.close();
            }
            catch ( IOException ex )
            {
                params.log.log( Level.SEVERE, "Zamykanie portu TCP/IP nie powiodło się" );
            }
            params.socket = null;
        }
        params.input = null;
        params.output = null;
    }

    /**
     * Odbiór pojedynczego bajtu.
     *
     * @return bajt
     * @throws TimeoutException timeout
     * @throws ServiceException7 przerwane połączenie
     */
    private byte readByte() throws TimeoutException, ServiceException7
    {
        // Only the serial port is read byte by byte; any other medium throws.
        if ( params.connectionType == 0 )
        {
            try
            {
                if ( !params.serialPort.isOpen() )
                {
                    throw new ServiceException7( "Próba odczytu znaku z nieotwartego portu." );
                }
                byte res = params.serialPort.readByte();
                // A byte count of 0 after the read is treated as a timeout and raised as
                // TimeoutException, which callers handle apart from communication errors.
                if ( params.serialPort.getBytesReceived() == 0 )
                {
                    throw new TimeoutException( "Terminal nie odpowiada." );
                }
                return res;
            }
            catch ( ESerialPortException ex )
            {
                throw new ServiceException7( "Błąd komunikacji.", ex );
            }
        }
        else
        {
            throw new ServiceException7( "Nieznane medium komunikacyjne (TCP/IP, czy RS-232)." );
        }
    }

    /**
     * Wysłanie bajtów do terminala.
     *
     * @throws ServiceException7 przerwane połączenie
     */
    private void sendBytes( byte[] bytes ) throws ServiceException7
    {
        // Each frame is logged in hex before sending, even if sending then fails.
        params.log.log( Level.INFO, "-> " + StringUtils.formatHex( bytes ) );
        if ( params.connectionType == 0 )
        {
            // Serial sending needs openSerialPort to have run first; unlike TCP, this path does
            // not reopen.
            if ( !params.serialPort.isOpen() )
            {
                throw new ServiceException7( "Próba wysłania znaków na nieotwarty port." );
            }
            try
            {
                params.serialPort.writeBytes( bytes, true );
            }
            catch ( ESerialPortException ex )
            {
                throw new ServiceException7( "Błąd wysyłania danych do terminala.", ex );
            }
        }
        else
            if ( params.connectionType == 1 )
            {
                // TCP opens a socket on demand when the output stream was cleared.
                if ( params.output == null )
                {
                    openTcpSocket();
                }
                try
                {
                    params.output.write( bytes );
                }
                catch ( IOException ex )
                {
                    throw new ServiceException7( "Błąd wysyłania danych do terminala.", ex );
                }
            }
            else
            {
                throw new ServiceException7( "Nieznane medium komunikacyjne (TCP/IP, czy RS-232)." );
            }
    }

    /**
     * Ustawienie czasu oczekiwania na odpowiedź terminala.
     */
    private void setTimeout( int millisecondse )
    {
        // Only the serial port timeout changes; for TCP the value is ignored.
        switch ( params.connectionType )
        {
        case 0:
            params.serialPort.setTimeout( millisecondse );
            break;
        case 1:
            break;
        }
    }

    /**
     * Komunikat statusu błedu.
     *
     * @param errorCode kod błedu
     */
    @SuppressWarnings("AssignmentToMethodParameter")
    private String describeError( int errorCode )
    {
        String text = "";
        // The high byte selects the category; only category 0x10 also checks the low byte. E.g.
        // 0x0312 gives the terminal-handling text plus " (0x0312).", while 0x1099 matches nothing
        // and yields "Nieznany kod błędu: 0x1099".
        switch ( errorCode & 0xFF00 )
        {
        case 0x0000:
            text = "Nie podano szczególnego powodu";
            break;
        case 0x0300:
            text = "Błąd związany z obsługą terminala";
            break;
        case 0x0400:
            text = "Bład związany z drukarką";
            break;
        case 0x0500:
            text = "Błąd komunikacji terminal-centrum";
            break;
        case 0x0200:
            text = "Błąd związany z PIN-padem";
            break;
        case 0x0100:
            text = "Błąd protokołu komunikacyjnego";
            break;
        case 0x1000:
            switch ( errorCode & 0x00FF )
            {
            case 1:
            case 2:
                text = "Serwer: \"na konsultację!\"";
                break;
            case 0x55:
                text = "Nieprawidłowy PIN";
                break;
            case 0x51:
                text = "Odmowa wykonania transakcji";
                break;
            case 0x54:
                text = "Karta przeterminowana";
                break;
            case 0x43:
                text = "Karta zatrzymana";
                break;
            case 0xA6:
                text = "Karta ICC - proszę włożyć";
                break;
            case 0xA5:
                text = "Karta nieważna";
                break;
            case 0xA4:
                text = "Błąd odczytu karty";
                break;
            case 0xA3:
                text = "Karta nieobsługiwana";
                break;
            case 0xA2:
                text = "Nieprawidłowe dane karty";
                break;
            case 0xA0:
            case 0xA1:
                text = "Brak danych karty";
                break;
            case 0xFA:
                text = "Nieobsługiwana aplikacja na karcie";
                break;
            case 0xF7:
                text = "Błąd biblioteki EMV";
                break;
            case 0xF0:
                text = "Transakcja nieobsługiwana";
                break;
            case 0xFF:
                text = "Upłynął czas oczekiwania";
                break;
            case 0xFC:
                text = "Karta ICC zablokowana";
                break;
            case 0xFB:
                text = "Błąd karty ICC";
                break;
            case 0xF8:
                text = "Błąd komunikacji EMV";
                break;
            case 0xF9:
                text = "Nieudane potwierdzenie kwoty";
                break;
            case 0xF6:
                text = "Transakcja anulowana";
                break;
            case 0xF5:
                text = "Zbyt duża kwota zwrotu";
                break;
            case 0xF4:
                text = "Zbyt mała kwota zwrotu";
                break;
            case 0xF3:
                text = "Zbyt duża kwota";
                break;
            case 0xF2:
                text = "Zbyt mała kwota";
                break;
            case 0xF1:
                text = "Kod karty nie może być wpisany ręcznie";
                break;
            }
            break;
        case 0x1500:
            text = "Błąd konfiguracji terminala";
            break;
        }
        return text.length() == 0
               ? String.format( "Nieznany kod błędu: 0x%04X", errorCode )
               : String.format( "%s (0x%04X).", text, errorCode );
    }

    /**
     * Komunikat statusu obsługi transakcji.
     *
     * @param transactionStatus kod statusu obsługi transakcji
     */
    private String describeStatus( int transactionStatus )
    {
        String text = "";
        // Only the low byte matters: 0x0130 and 0x0030 both give the PIN message. An unmatched low
        // byte reports the full value, e.g. 0x0045 gives "Nieznany kod błędu: 0x0045".
        switch ( transactionStatus & 0x00FF )
        {
        case 0x00:
            text = "Stan bezczynności";
            break;
        case 0x10:
            text = "Oczekiwanie na potwierdzenie kwoty...";
            break;
        case 0x20:
            text = "Oczekiwanie na odczyt karty...";
            break;
        case 0x30:
            text = "Oczekiwanie na PIN...";
            break;
        case 0x50:
            text = "Wysyłanie danych...";
            break;
        case 0x60:
            text = "Odbiór danych...";
            break;
        case 0x80:
            text = "Oczekiwanie na reakcję klienta...";
            break;
        case 0x90:
            text = "Przetwarzanie...";
            break;
        case 0xa0:
            text = "Oczekiwanie na usnięcie karty...";
            break;
        case 0xb0:
            text = "Drukowanie potwierdzenia (kopia)...";
            break;
        case 0xc0:
            text = "Drukowanie potwierdzenia (oryginał)...";
            break;
        }
        return text.length() == 0
               ? String.format( "Nieznany kod błędu: 0x%04X", transactionStatus )
               : String.format( "%s", text );
    }

    @Override
    public boolean isAsynchronous()
    {
        // Asynchronous exactly when the terminal reports it is.
        return params.isAsynchronous();
    }
}
