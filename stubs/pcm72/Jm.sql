-- Stand-in of the PC Market 7.2 back-office database (another program): table Jm, the units of measure.
create table Jm (
    JmId serial,
    Nazwa varchar(10),
    Precyzja integer,
    CentrJmId integer
);
