/*
 * The decode method returns the standard Base64 encoding of the given bytes as a single string
 * without line breaks.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.Base64;

import unnamed.ByteDecoder;

class Base64Encoder implements ByteDecoder {
    @Override
    public String decode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
