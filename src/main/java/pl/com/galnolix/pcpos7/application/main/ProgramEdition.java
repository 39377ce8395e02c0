/*
 * Seven edition constants with no behaviour; declaration order fixes their ordinals.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum ProgramEdition {

	 PcPos7, PcPos7_Param_Config, PosAdmin, MiniMarket, PcPos7Petrol, PcPos7Gastronom,PcPos7GastronomNet
}
