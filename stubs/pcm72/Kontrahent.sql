-- Stand-in of the PC Market 7.2 back-office database (another program): table Kontrahent, the customers and suppliers.
create table Kontrahent (
    KontrId serial,
    Nazwa varchar(60),
    Skrot varchar(40),
    Miasto varchar(40),
    Kod varchar(10),
    Ulica varchar(60),
    Bank varchar(60),
    Konto varchar(40),
    Nip varchar(20),
    Telefon varchar(20),
    Aktywny integer default 1,
    KodKarty varchar(20),
    KartaAktywna integer default 0,
    TermWaznKarty timestamp,
    Staly integer default 0,
    Dostawca integer default 0,
    Producent integer default 0,
    Odbiorca integer default 1,
    RabatOdb numeric(15,4) default 0,
    PoziomRabatu integer default 0,
    Zmiana timestamp default localtimestamp
);
