/*
 * Carries three replication support flags, false unless set, and packs them into a new FieldStruct
 * under fixed field names.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;

public class ReplFlags {

	public boolean kontLojSupported = false;
	public boolean formPlatnPos7Supported = false;
	public boolean upgrade1240Supported = false;

	public FieldAccessor toStruct() {

		FieldStruct inst = new FieldStruct();

		inst.setBoolean("JestObslugaKontLoj", kontLojSupported);
		inst.setBoolean("JestObslugaFormPlatnPos7", formPlatnPos7Supported);
		inst.setBoolean("JestUpgrade1240", upgrade1240Supported);

		return inst;
	}

}
