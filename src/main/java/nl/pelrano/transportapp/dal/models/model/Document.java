package nl.pelrano.transportapp.dal.models.model;

import java.io.Serializable;

/**
 * A document in a Directory: its title and its path on the server. The browser opens
 * Config.getUrl() + "/" + getUrl().
 */
public class Document implements Serializable {

    private String title;
    private String path;

    public Document(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getName() {
        return this.title;
    }

    public String getUrl() {
        return this.path;
    }
}
