package unnamed;

/**
 * Shared constants for the loyalty service.
 */
public class ServiceConstants {

    /** Nazwa serwisu lojalnościowego. */
    public static String serviceName = "PCLoyaltyService";
}
