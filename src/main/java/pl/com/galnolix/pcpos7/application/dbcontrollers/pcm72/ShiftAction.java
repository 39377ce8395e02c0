package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Rodzaj operacji na zmianie
 */
enum ShiftAction {
    OPEN_SHIFT,
    CLOSE_SHIFT,
    ONE_POSITION,
    SHIFT_REFRESH
}
