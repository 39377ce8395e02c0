package pl.com.galnolix.petrol.common;

public enum IFuel$FuelType { FLUID, GAS;

   /**
    * Matches names without regard to case; an unknown name gives FLUID instead of failing.
    */
   public static IFuel$FuelType parseType(String name) {
       for (IFuel$FuelType fuelType : values()) {
           if (fuelType.name().compareToIgnoreCase(name) == 0) return fuelType;
       }
       return FLUID;
   }
}
