package pl.com.galnolix.unifiedpos;

/**
 * Tryb kontrolera szuflady
 */
enum ControlMode {
    
    /**
     * Values are matched by exact name against DRR_ControlMode.
     */
    SetRTSHigh,
    SetDTRHigh,
    SendSequence
}
