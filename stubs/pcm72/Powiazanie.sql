-- Stand-in of the PC Market 7.2 back-office database (another program): table Powiazanie, the links of a product to its returnable package.
create table Powiazanie (
    TowId integer not null,
    OpakId integer,
    Tandem integer,
    IleWOpak numeric(15,4)
);
