-- Stand-in of the PC Market 7.2 back-office database (another program): table Zgoda, the consents a customer can give.
create table Zgoda (
    ZgId serial,
    Nazwa varchar(100),
    Aktywna integer,
    Zmiana timestamp,
    Wersja varchar(40),
    Zastosowania varchar(255),
    Komentarz varchar(255),
    CentrZgId integer
);
