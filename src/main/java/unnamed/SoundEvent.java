package unnamed;

/**
 * Events that a status listener or barcode reader signals by sound.
 */
public enum SoundEvent {
    st_Error
}
