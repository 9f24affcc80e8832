package nl.pelrano.transportapp.dal.memory;

/**
 * Holds the shared menu store.
 */
public enum MenuStoreManager {
    /**
     * One MenuStore, created with the enum constant and shared app-wide.
     */
    INSTANCE;

    public MenuStore store;

    private MenuStoreManager() {
        store = new MenuStore();
    }
}
