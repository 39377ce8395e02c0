-- Stand-in of the PC Market 7.2 back-office database (another program): table KontoBankowe, the bank accounts (Aktywne: in use; Domyslne: the default one).
create table KontoBankowe (
    KBId serial,
    Nazwa varchar(60),
    Numer varchar(60),
    Domyslne integer,
    Typ integer,
    Sufix varchar(20),
    BankId integer,
    WalId integer,
    PowKBId integer,
    MagId integer,
    Aktywne integer,
    Zmiana timestamp,
    CentrKBId integer
);
