-- Stand-in of the PC Market 7.2 back-office database (another program): table SzablonMenu, the menu templates.
create table SzablonMenu (
    SzablonMenuId serial,
    Nazwa varchar(60)
);
