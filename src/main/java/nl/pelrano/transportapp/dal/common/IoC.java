package nl.pelrano.transportapp.dal.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds interface names to implementation class names (see IoCLoader) and creates the bound
 * implementations.
 */
public enum IoC {
    INSTANCE;

    private final Map<String, String> implementers = new HashMap<>();

    public void addImplementerFor(String interfaceName, String implementerName) {
        this.implementers.put(interfaceName, implementerName);
    }

    /**
     * A new instance of the class bound to interfaceName, made with its public no-argument
     * constructor; null when nothing is bound.
     */
    public Object getImplementerFor(String interfaceName) {
        String implementerName = this.implementers.get(interfaceName);
        if (implementerName == null) {
            return null;
        }
        try {
            return Class.forName(implementerName).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + implementerName, e);
        }
    }
}
