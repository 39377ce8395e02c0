/*
 * Builds one row for DbImageStore. The key is "group/" plus the index in four uppercase hex digits
 * plus '1' for the final part, else '0'. For example, "ImgNames", 10, final gives
 * "ImgNames/000A1".
 */
package pl.com.galnolix.paramconfig;

/**
 * Klasa wspierająca serializację obrazów do bazy danych
 * 
 * 
 */
class ImageChunk
{
    String key;
    String value;
    final DbImageStore owner;

    public ImageChunk(DbImageStore owner, String group, int index, String value, boolean finalEntry)
    {
        this.owner = owner;
        this.value = value;
        this.key = String.format("%s/%04X%c", group, index, finalEntry ? '1' : '0');
    }

}
