/*
 * Parses and builds terminal messages in a little-endian layout: a 4-byte length, a 2-byte field,
 * a 2-byte command or status word, then TLV elements. parse fills the fields from received bytes
 * and must succeed before findTag or getTags are used. buildPacket writes the same header layout
 * for sending.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;

public class TerminalResponse2
{
    private int length;
    private int sequence;
    private int status;
    private TlvElement[] tags;

    TerminalResponse2()
    {
    }

    /**
     * Parsuje ramkę odebraną z terminala.
     *
     * @param response treść odebranej ramki
     */
    void parse( byte[] response ) throws ServiceException7
    {
        // <długość>        4s
        // <id wiadomości>  2s
        // <status>         2s
        // <dane>           ...
        if ( response.length < 4 + 2 + 2 )
        {
            throw new ServiceException7( "Nieprawidłowa długość odebranego pakietu" );
        }
        try
        {
            String sLenth = StringUtils.toHexString(
                new byte[]{
                    response[3],
                    response[2],
                    response[1],
                    response[0]
                }
            );
            // The 4 length bytes are little-endian: reversed into a hex string, 0A 00 00 00 reads
            // as 10, and 8 header bytes are added to give 18. Values above 0x7FFFFFFF fail
            // parseInt and surface as the parse error below.
            length = Integer.parseInt( sLenth, 16 ) + 8;
            // Bytes 4 and 5 are read big-endian and signed by BigInteger, e.g. 00 02 gives 2 and
            // 80 00 gives -32768.
            sequence = new BigInteger( StringUtils.subArray( response, 4, 2 ) ).intValue();
            // Bytes 6 and 7 are little-endian, e.g. 34 12 gives 0x1234.
            status = (response[6] & 0xff) + (response[7] & 0xff) * 256;
            ArrayList<TlvElement> tagsList = new ArrayList<TlvElement>();
            int offset = 8;
            byte[] tagsBytes = StringUtils.subArray( response, offset, response.length - offset );
            offset = 0;
            TlvElement tagObj;
            // Each TlvElement reports its own encoded size, which advances the offset; exactly 8
            // input bytes leave an empty tag array.
            while ( offset < tagsBytes.length )
            {
                tagObj = new TlvElement();
                tagObj.parse( tagsBytes, offset );
                tagsList.add( tagObj );
                offset += tagObj.size();
            }
            tags = tagsList.toArray( new TlvElement[tagsList.size()] );
        }
        catch ( Exception ex )
        {
            // Any parsing failure, including malformed tags, is wrapped in ServiceException7; tags
            // is assigned only at the end, so it keeps its previous value.
            throw new ServiceException7( "Błąd parsowania pakietu", ex );
        }
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Zwraca tag o podanym identyfikatorze lub null, jeśli go nie ma.
     */
    public TlvElement findTag( int tagId )
    {
        // Returns the first match in received order; tags is null until parse succeeds.
        for ( TlvElement tag : tags )
        {
            if ( tag.getTagValue() == tagId )
            {
                return tag;
            }
        }
        return null;
    }

    /**
     * Zwraca tablicę tagów TLV w odpowiedzi.
     */
    public TlvElement[] getTags()
    {
        // Returns the internal array itself, so changes made by the caller are seen by findTag.
        return tags;
    }

    /**
     * Tworzy pakiet do wysłania.
     *
     * @param command kod zapytania
     * @param tags tagi danych
     * @return bajty gotowe do wysłania
     */
    static byte[] buildPacket( String command, TlvElement... tags )
    {
        byte[] protocolId = new byte[]{(byte)0x00, (byte)0x02};
        // The command string is parsed as hex and written low byte first, e.g. "9000" gives 00 90;
        // bits above 16 are dropped.
        int commandId = (int)Long.parseLong( command, 16 );
        byte[] commandBytes = new byte[]{
            (byte)(commandId & 0x00FF),
            (byte)((commandId >> 8) & 0x000000FF)
        };
        byte[][] tagsBytes = new byte[tags.length][];
        for ( int i = 0; i < tags.length; i++ )
        {
            tagsBytes[i] = tags[i].toBytes();
        }
        byte[] body = StringUtils.concat( tagsBytes );

        // The length counts only the tag bytes, not the 8-byte header, matching the 8 that parse
        // adds back; a 5-byte body gives 05 00 00 00.
        int msgLen = body.length;
        byte[] msgLenBytes = new byte[]{
            (byte)(msgLen & 0x000000FF),
            (byte)((msgLen >> 8) & 0x000000FF),
            (byte)((msgLen >> 16) & 0x000000FF),
            (byte)((msgLen >> 24) & 0x000000FF)
        };

        return StringUtils.concat( msgLenBytes, protocolId, commandBytes, body );
    }
}
