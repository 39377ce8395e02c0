-- Stand-in of the PC Market 7.2 back-office database (another program): table Przydzial, the product groups assigned to a register.
create table Przydzial (
    AsId integer not null,
    KasaId integer not null
);
