-- Stand-in of the PC Market 7.2 back-office database (another program): table Paragon, the receipts of the registers.
create table Paragon (
    ParId serial,
    KasaId integer,
    Zmiana timestamp
);
