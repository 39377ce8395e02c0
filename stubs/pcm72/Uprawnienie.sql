-- Stand-in of the PC Market 7.2 back-office database (another program): table Uprawnienie, the operators' privileges (Rodzaj 57 cashier, 58 supervisor, 59 manager).
create table Uprawnienie (
    UzId integer not null,
    Rodzaj integer not null
);
