/*
 * Lets a caller switch the active exchange data format, a change that may fail with
 * ConfigException2.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.ConfigException2;

public interface DataFormatSetter {
    public void setDataFormat(DataFormat dataFormatEngine) throws ConfigException2;
}
