package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Tryb pracy kasy
 */
enum RoamingMode {

    KASPAR,

    WEDRUJACY
}
