-- Stand-in of the PC Market 7.2 back-office database (another program): table Asort, the product groups (assortments).
create table Asort (
    AsId serial,
    Nazwa varchar(40),
    Marza numeric(15,4),
    OpcjaMarzy integer,
    HurtRabat numeric(15,4),
    OpcjaRabatu integer,
    NocNarzut numeric(15,4),
    OpcjaNarzutu integer,
    CentrAsId integer
);
