/*
 * Parses one UDP datagram from a price checker and builds the reply to it. The constructor checks
 * the frame's start byte, number and type, and records either an acknowledgement or a text or
 * graphics request with its query text. Any failure is kept in error rather than thrown, so
 * callers read getError before using the frame. buildPacket then answers a request frame: it
 * echoes the frame number, type and query text around a three-line display block and addresses the
 * reply to the sender's host.
 */
package unnamed;

import java.net.DatagramPacket;

/**
 * Kodująco/dekodująca pakiety danych do/z
 * ElzabLAN.
 * <p/>
 */
class ElzabLanFrame {

    /**
     * Query text of a request; stays empty for acknowledgements and for frames that failed to
     * parse.
     */
    private String text = "";
    /**
     * Set only for text or graphics requests; null for an acknowledgement or a rejected frame.
     */
    private MessageType3 requestType = null;
    private byte[] data = new byte[0];
    private DatagramPacket packet = null;
    private Throwable error = null;
    /**
     * Unsigned value of the second byte; it is at least 128 for an accepted frame and is echoed in
     * the reply.
     */
    private int frameNumber;
    private boolean ack = false;

//---------------------------------------------------------------------
    ElzabLanFrame(DatagramPacket packet) {
        this.packet = packet;

        try {
            // The receive buffer is cut at its first zero byte. An empty result makes data[0]
            // throw an index exception, which is caught below like every other parse failure.
            data = trimZeros(packet.getData());

            if (data[0] != 2) {
                throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Brak_znaku_poczatku_bloku") + StringUtils.toHex(data));
            }

            this.frameNumber = StringUtils.toUnsigned(data[1]);
            if (this.frameNumber < 128) {
                throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Zly_numer_ramki") + StringUtils.toHex(data));
            }

            // Type byte 6 is an acknowledgement and must be closed by byte 3 at offset 3; it
            // carries no text and sets no requestType.
            if (data[2] == 6) {
                if (data[3] == 3) {
                    ack = true;
                } else {
                    throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Zly_format_ramki") + StringUtils.toHex(data));
                }
            } else if (data[2] == MessageType3.RequestText.getCode()) {
                requestType = MessageType3.RequestText;
                // The first CR ends the query text, and the byte right after it must be 3. A CR in
                // the last position makes that read throw, which is caught below.
                int crpos = indexOfCr(data);
                if (data[crpos + 1] == 3) {
                    // The text starts at offset 3, after the start byte, frame number and type.
                    // copyRange is given crpos - 3, for example 7 for a CR at offset 10.
                    text = StringUtils.bytesToString(StringUtils.copyRange(data, 3, crpos - 3));
                } else {
                    throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Brak_znaku_konca_ramki") + StringUtils.toHex(data));
                }
            } else if (data[2] == MessageType3.RequestGraphics.getCode()) {
                // Graphics requests are parsed exactly like text ones; only requestType differs,
                // and that later changes the reply layout.
                requestType = MessageType3.RequestGraphics;
                int crpos = indexOfCr(data);
                if (data[crpos + 1] == 3) {
                    text = StringUtils.bytesToString(StringUtils.copyRange(data, 3, crpos - 3));
                } else {
                    throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Brak_znaku_konca_ramki") + StringUtils.toHex(data));
                }
            } else {
                throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Zly_format_ramki") + StringUtils.toHex(data));
            }
        } catch (Throwable e) {
            error = e;
        }
    }

//---------------------------------------------------------------------
    String getText() {
        return text;
    }

//---------------------------------------------------------------------
    String getDataText() {
        return StringUtils.toHex(data);
    }

//---------------------------------------------------------------------
    Throwable getError() {
        return error;
    }

//---------------------------------------------------------------------
    String getHostAddress2() {
        return packet.getAddress().getHostAddress();
    }

//---------------------------------------------------------------------
    private int indexOfCr(byte[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 13) {
                return i;
            }
        }
        throw new Exception(PriceCheckerMessages.getInstance().getString("TPcLibElzabLan.Brak_znaku_CR") + StringUtils.toHex(data));
    }

//---------------------------------------------------------------------
    String getSource() {
        return packet.getAddress().getHostAddress() + ":" + frameNumber;
    }

    /**
     * Potwierdzenie
     */
    boolean isAck() {
        return ack;
    }

    /**
     * Obcina tabelę na pierwszym bajcie równym zero.
     */
    private byte[] trimZeros(byte[] data) {
        // If no zero byte is found, the whole buffer is kept; a zero inside a frame would also end
        // it there.
        int n = data.length;

        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                n = i;
                break;
            }
        }

        return StringUtils.copyRange(data, 0, n);
    }

    /**
     * Formatuje pakiet odpowiedzi.
     *
     * @param line1 - linia 1 bufora
     * @param line2 - linia 2 bufora
     * @param line3 - linia 3 bufora
     * @param rc - kod błędu
     * @param lineCount - liczba linii
     * @return pakiet do wysłania
     */
    DatagramPacket buildPacket(String line1, String line2, String line3, ResultCode5 rc, int lineCount) {
        // Graphics replies carry one extra byte 1 after the echoed query text; text replies carry
        // none.
        byte[] sbcr = requestType == MessageType3.RequestText
                ? new byte[]{}
                : new byte[]{1};

        // The reply is start byte 2, the request's frame number, its type code, the query text,
        // the graphics byte, the display block, the result code, the line count as two characters
        // and end byte 3; a count of 7 becomes "07". requestType.getCode() needs a parsed request
        // frame.
        byte[] frame = StringUtils.concat(new byte[]{2}, new byte[]{(byte) this.frameNumber},
                new byte[]{requestType.getCode()}, StringUtils.toBytes(text), sbcr, buildBlock(line1, line2, line3),
                new byte[]{rc.getCode()}, StringUtils.toBytesPadded((lineCount < 10 ? "0" : "") + String.valueOf(lineCount), 2),
                new byte[]{3}
        );

        // The reply goes to the request's sender address, but always to port 1001.
        return new DatagramPacket(frame, frame.length, packet.getAddress(), 1001);
    }

    /**
     * Buduje blok prezentacji z trzech wierszy.
     *
     * @param line1 - wiersz pierwszy
     * @param line2 - wiersz drugi
     * @param line3 - wiersz trzeci
     * @return linia prezentacji
     */
    private byte[] buildBlock(String line1, String line2, String line3) {
        int totalLen = requestType == MessageType3.RequestText ? 20 : 21;
        int lineLen = requestType == MessageType3.RequestText ? 20 : 32;

        line1 = StringUtils.encode(line1);
        line2 = StringUtils.encode(line2);
        line3 = StringUtils.encode(line3);

        byte[] bb1 = StringUtils.toBytes(line1);
        byte[] bb2 = StringUtils.toBytes(line2);
        byte[] bb3 = StringUtils.toBytes(line3);

        if ((requestType == MessageType3.RequestText) && (bb1.length > lineLen)) {
            bb1 = StringUtils.copyRange(bb1, 0, lineLen);
            bb1[lineLen - 1] = '.';
            bb1[lineLen - 2] = '.';
        } else if ((requestType == MessageType3.RequestGraphics) && (bb1.length > 2 * lineLen)) {
            bb1 = StringUtils.copyRange(bb1, 0, 2 * lineLen);
            bb1[2 * lineLen - 1] = '.';
            bb1[2 * lineLen - 2] = '.';
        } else if (bb1.length < lineLen) {
            bb1 = StringUtils.concat(bb1, new byte[]{'\n'});
        }

        int a = bb2.length + bb3.length;
        byte[] bb = new byte[]{};
        if (a < totalLen) {
            bb = new byte[totalLen - bb2.length - bb3.length];
            for (int i = 0; i < bb.length; i++) {
                bb[i] = ' ';
            }
        }

        if (bb2.length + bb3.length > lineLen) {
            bb2 = StringUtils.copyRange(bb2, 0, Math.max(0, lineLen - bb3.length));
        }

        return StringUtils.concat(bb1, bb2, bb, bb3);
    }
}
