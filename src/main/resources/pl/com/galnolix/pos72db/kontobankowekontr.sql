-- KontoBankoweKontr table of the PC-POS Premium database: the columns the program's SQL uses; KBKId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE KontoBankoweKontr (
    KBKId SERIAL,
    BankId INTEGER,
    Creation TIMESTAMP,
    CurrencyId INTEGER,
    CustomerId INTEGER,
    Domyslne INTEGER,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Nazwa VARCHAR(100),
    Numer VARCHAR(100),
    PowKBKId INTEGER,
    Sufix VARCHAR(100),
    Typ INTEGER,
    WykazVat INTEGER,
    PRIMARY KEY (KBKId)
);
