/*
 * Reads a serial card reader in the background: it opens the port from a configured connect
 * string, gathers bytes into frames split by read timeouts, parses each frame into four track
 * strings and hands any non-empty result to the controller's notifyTracks. The thread starts
 * itself in the constructor, uses the controller's config, logger and port, and closes the port
 * once requestStop() is seen.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;

class CardReaderThread extends Thread {

    final SerialMsrReader controller;

    private boolean stopRequested = false;

    CardReaderThread( SerialMsrReader controller ) {
        super();
        this.controller = controller;
        setName( "TMsrToshiba.TComThread" );
        start();
    }

    /**
     * Paired synchronized access makes the flag set from another thread visible to the loop, which
     * checks it only after each read burst.
     */
    public synchronized void requestStop() {
        stopRequested = true;
    }

    private synchronized boolean isStopRequested() {
        return stopRequested;
    }

    @Override
    public void run() {
        String connecString = controller.config.getStringOr( "Toshiba_ConnectString", "Port:COM5|Speed:BR__9600|Parity:PARITY_ODD|StopBits:STOPBITS_1|DataBits:DATABITS_8" );

        controller.logger.log( Level.FINER, "Otwieranie portu szeregowego czytnika kart wg: " + connecString );
        try {
            controller.serialPort.openFromConfig( connecString );
        } catch( ESerialPortException ex ) {
            controller.logger.log( Level.SEVERE, "B\u0142\u0105d otwarcia portu szeregowego czytnika kart magnetycznych: " + ex.getMessage() );
            // On open failure the thread ends at once, without reading or calling close().
            return;
        }

        // The timeout splits the stream: the inner loop appends while bytes keep arriving and ends
        // at the first read that times out.
        controller.serialPort.setTimeout( 150 );
        StringBuilder sb = new StringBuilder();
        do {
            try {
                char ch;
                sb.setLength( 0 );
                do {
                    ch = (char)controller.serialPort.readByte();
                    // readByte() still returns a value on timeout, so only a positive received count marks
                    // a real byte.
                    if( controller.serialPort.getBytesReceived() > 0 ) {
                        sb.append( ch );
                    }
                }
                while( controller.serialPort.getBytesReceived() > 0 );

                if( sb.length() > 0 ) {
                    processFrame( sb );
                }
            } catch( ESerialPortException e ) {
                controller.logger.log( Level.SEVERE, "IOException: " + e.getMessage() );
            }
        } while( !isStopRequested() );

        controller.serialPort.close();
    }

    /**
     * Frames must start with STX (0x02) and end with ETX (0x03) or are dropped. Example: STX '{' A
     * B C ETX STX '|' 1 2 ETX gives track 1 "ABC", track 2 "12" and empty tracks 3 and 4.
     */
    private void processFrame( StringBuilder sb ) {
        if( sb.charAt( 0 ) != 0x02 ) {
            return;
        }
        if( sb.charAt( sb.length() - 1 ) != 0x03 ) {
            return;
        }

        // Każda ścieżka: STX, znak identyfikatora ścieżki, dane, ETX
        StringBuilder sbTrack = new StringBuilder();
        String sTrack1 = "";
        String sTrack2 = "";
        String sTrack3 = "";
        String sTrack4 = "";
        char trackId = 0;
        // After a reset with no id pending, the next character becomes the track id; data under an
        // unknown id is collected but never stored.
        for( int i = 0; i < sb.length(); i++ ) {
            if( sb.charAt( i ) == 0x02 ) {
                sbTrack.setLength( 0 );
            } else if( (sbTrack.length() == 0) && (trackId == 0) ) {
                trackId = sb.charAt( i );
            } else if( sb.charAt( i ) == 0x03 ) {
                switch( trackId ) {
                    case '{':
                        sTrack1 = sbTrack.toString();
                        break;
                    case '|':
                        sTrack2 = sbTrack.toString();
                        break;
                    case '}':
                        sTrack3 = sbTrack.toString();
                        break;
                    case '~':
                        sTrack4 = sbTrack.toString();
                        break;
                }
                sbTrack.setLength( 0 );
                trackId = 0;
            } else {
                sbTrack.append( sb.charAt( i ) );
            }
        }

        /*
         Jeżeli pojawiła się litera 'E' (error) to znaczy, że odczyt nie powiódł się.
         Takie dane oznaczamy, jako puste.
         */
        if( sTrack1.equals( "E" ) ) {
            sTrack1 = "";
        }
        if( sTrack2.equals( "E" ) ) {
            sTrack2 = "";
        }
        if( sTrack3.equals( "E" ) ) {
            sTrack3 = "";
        }
        if( sTrack4.equals( "E" ) ) {
            sTrack4 = "";
        }

        // Frames whose tracks are all empty or failed notify nothing.
        if( sTrack1.length() + sTrack2.length() + sTrack3.length() + sTrack4.length() == 0 ) {
            return;
        }

        controller.notifyTracks( sTrack1, sTrack2, sTrack3, sTrack4 );
    }

}
