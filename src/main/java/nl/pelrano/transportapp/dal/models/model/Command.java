/*
 * Pairs an int id with a title, both set only in the constructor and read through getters.
 */
package nl.pelrano.transportapp.dal.models.model;

public class Command {

    private int commandId;
    private String commandTitle;

    public Command(int id, String title) {
        this.commandId = id;
        this.commandTitle = title;
    }

    public int getId() {
        return commandId;
    }
    public String getTitle() { return commandTitle; }

}
