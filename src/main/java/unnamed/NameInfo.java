/*
 * Holds a customer's name, address, tax and bank fields behind CustomerInfo2, and every field
 * starts as an empty string. Most members return a field as it is. getAddressLine and getCityLine
 * build printable address lines from several fields. Five fields have setters; the rest are
 * package-private.
 */
package unnamed;

class NameInfo implements CustomerInfo2 {
   @Override
   public String getCustomerId() {
      return customerId;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public String getShortName() {
      return shortName;
   }

   @Override
   public String getStreet() {
      return street;
   }

   @Override
   public String getZipCode() {
      return zipCode;
   }

   @Override
   public String getCity() {
      return city;
   }

   @Override
   public String getNip() {
      return nip;
   }

   @Override
   public String getEmail() {
      return email;
   }

   @Override
   public String getPhoneNumber() {
      return phoneNumber;
   }

   @Override
   public String getHouseNumber() {
      return house;
   }

   @Override
   public String getApartmentNumber() {
      return apartment;
   }

   @Override
   public String getVoivodeship() {
      return voivodeship;
   }

   @Override
   public String getCounty() {
      return county;
   }

   @Override
   public String getCommune() {
      return commune;
   }

   @Override
   public String getPostOffice() {
      return postOffice;
   }

   @Override
   public String getRegistrationNumber() {
      return registrationNumber;
   }

   @Override
   public String getVatNumber() {
      return vatNumber;
   }

   @Override
   public String getCountryCode() {
      return countryCode;
   }

   @Override
   public String getCountryName() {
      return countryName;
   }

   /**
    * Builds "street house/apartment" and uses the city when there is no street. For example,
    * street "Long", house "5" and apartment "2" give "Long 5/2", while city "Oak" with no street
    * and house "5" gives "Oak 5". An empty house or apartment is left out together with its
    * separator.
    */
   @Override
   public String getAddressLine() {
      String line = "";
      // Relies on street, city, house and apartment being non-null; they start as empty strings.
      if (this.street.length() > 0)
         line += street;
      else
         line += this.city;
      if (this.house.length() > 0)
         line += " " + house;
      if (this.apartment.length() > 0)
         line += "/" + apartment;
      return line;
   }

   @Override
   public String getCityLine() {
      String line = "";
      // The city goes first only when there is a street and a post office that differs from the
      // city ignoring case. For example, street "Main", city "Elm", zip "00-001" and post office
      // "Oak" give "Elm, 00-001 Oak".
      if ((this.street.length() > 0) && (this.postOffice.length() > 0) && (!city.equalsIgnoreCase(postOffice)))
         line += this.city;
      if (this.zipCode.length() > 0) {
         if (line.length() > 0)
            line += ", ";
         line += this.zipCode;
      }
      // The last part is the post office, or the city when there is none. For example, no street,
      // zip "00-001" and city "Elm" give "00-001 Elm", and with the zip also empty the result is "
      // Elm".
      if (this.postOffice.length() > 0)
         line += " " + this.postOffice;
      else
         line += " " + this.city;
      return line;
   }

   String customerId = "";
   String name = "";
   String shortName = "";
   String street = "";
   String zipCode = "";
   String city = "";
   String nip = "";
   String email = "";
   String phoneNumber = "";
   String house = "";
   String apartment = "";
   String voivodeship = "";
   String county = "";
   String commune = "";
   String postOffice = "";
   String registrationNumber = "";
   String vatNumber = "";
   String countryCode = "";
   String countryName = "";
   /**
    * A free-form address that the line builders do not use; only setAddress and getAddress touch
    * it.
    */
   String address = "";
   String bankName = "";
   String bankAccount = "";
   String transfer1 = "";
   String transfer2 = "";

   @Override
   public String getAddress() {
      return address;
   }

   @Override
   public String getBankName() {
      return bankName;
   }

   @Override
   public String getBankAccount() {
      return bankAccount;
   }

   @Override
   public String getTransfer1() {
      return transfer1;
   }

   @Override
   public String getTransfer2() {
      return transfer2;
   }

   @Override
   public void setNip(String nip) {
      this.nip = nip;
   }

   @Override
   public void setAddress(String address) {
      this.address = address;
   }

   @Override
   public void setZipCode(String zipCode) {
      this.zipCode = zipCode;
   }

   @Override
   public void setCity(String city) {
      this.city = city;
   }

   @Override
   public void setCountryName(String countryName) {
      this.countryName = countryName;
   }
}
