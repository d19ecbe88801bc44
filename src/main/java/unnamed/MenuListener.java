package unnamed;

/** Told when the entries of a shared menu change. */
interface MenuListener {
    void menusChanged(MenuEntry[] entries);
}
