-- Stand-in of the PC Market 7.2 back-office database (another program): table FormaPlatnPos7, the POS payment forms.
create table FormaPlatnPos7 (
    FormaId serial,
    Nazwa varchar(40),
    Typ integer,
    Reszta integer,
    Autoryzacja integer,
    SerwisPlatniczy varchar(40),
    Aktywny integer,
    Zmiana timestamp,
    CentrFormaId integer
);
