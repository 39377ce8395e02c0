-- Stand-in of the PC Market 7.2 back-office database (another program): table Uzytkownik, the operators (Haslo is ConnectionFactory.encryptPassword(Identyfikator, password)).
create table Uzytkownik (
    UzId serial,
    Identyfikator varchar(40),
    Haslo varchar(255),
    Nazwisko varchar(60),
    Aktywny integer,
    NrKasjera integer,
    Rola varchar(40),
    KodKasjera varchar(40),
    Zmiana timestamp,
    NrSzuflady integer default 0
);
