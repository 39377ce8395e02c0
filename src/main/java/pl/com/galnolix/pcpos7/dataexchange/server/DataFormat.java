/*
 * Lists the exchange data formats, each with a numeric code and a flag for the Pcm72 family; both
 * Pcm72 premium variants share code 1.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

enum DataFormat {
    EUROPOSSM(4, false),
    NONE(0, false),
    PCM72_ONLINE(2, true),
    PCM72_PREMIUM(1, true),
    POS3(3, false),
    PCM72_PREMIUM_MULTIPOS(1, true);

    private int code;
    private boolean pcm72;

    DataFormat(int code, boolean pcm72) {
        this.code = code;
        this.pcm72 = pcm72;
    }

    int getCode() {
        return code;
    }

    boolean isPcm72() {
        return pcm72;
    }
}
