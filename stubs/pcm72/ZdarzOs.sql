-- Stand-in of the PC Market 7.2 back-office database (another program): table ZdarzOs, the events of a customer's personal data consents (KontrId, Kiedy).
create table ZdarzOs (
    KontrId integer not null,
    Kiedy varchar(40) not null,
    Akcja integer,
    TypOsId integer,
    ZgId integer,
    NowyStatus integer,
    Wersja varchar(40),
    Zmiana timestamp
);
