-- Stand-in of the PC Market 7.2 back-office database (another program): table Bank, the banks.
create table Bank (
    BankId serial,
    Nazwa varchar(100),
    Adres varchar(100),
    Aktywny integer,
    Zmiana timestamp
);
