package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.utils.Observer.C14ObservableObject;

/**
 * Represents the items data which can be set in a Inbox
 */
public class InboxItem extends C14ObservableObject implements  InboxRowItem {

    /**
     * This member represents the InboxItem id.
     */
    public final Integer id;

    /**
     * This member represents the InboxItem date.
     */
    public final String date;

    /**
     * This member represents the InboxItem departmentId.
     */
    public  Integer departmentId;

    /**
     * This member represents the InboxItem department.
     */
    public final String department;

    /**
     * This member represents the InboxItem title.
     */
    public final String title;

    /**
     * This member represents the InboxItem description.
     */
    public final String description;

    /**
     * This member represents the InboxItem visited status
     */
    private Integer visited = 0;

    /**
     * This member represents the InboxItem deleted status
     */
    private Integer deleted = 0;

    /**
     * Constructor
     * @param id as int
     * @param date as String
     * @param departmentId as int
     * @param department as String
     * @param title as String
     * @param description as String
     */
    public InboxItem(int id, String date, int departmentId,String department, String title, String description) {
        // This constructor leaves visited and deleted at their default of 0.
        this.id = id;
        this.date = date;
        // departmentId is not final, unlike the other data fields, so it can change after
        // construction.
        this.departmentId = departmentId;
        this.department = department;
        this.title = title;
        this.description = description;
    }

    /**
     * Constructor
     * @param inid
     * @param date
     * @param departmentId
     * @param department
     * @param title
     * @param message
     * @param read
     */
    public InboxItem(int inid,String date, int departmentId,String department, String title, String message, int read) {
        // inid is stored as id and message as description.
        this.id = inid;
        this.date = date;
        this.departmentId = departmentId;
        this.department = department;
        this.title = title;
        this.description = message;
        // read becomes the visited status; deleted still starts at 0.
        this.visited = read;
    }
    /**
     * Get method to get visited status
     * @return
     */
    public Integer getVisited() {
        // May return null if null was set, since the field is a boxed Integer.
        return visited;
    }

    /**
     * set method to set visited status
     * @param visited
     */
    public void setVisited(Integer visited) {
        // Accepts null; later reads then return null, not 0.
        this.visited = visited;
    }

    /**
     * Get method to get deleted status
     * @return
     */
    public Integer getDeleted() {
        return deleted;
    }

    /**
     * set method to set deleted status
     * @param deleted
     */
    public void setDeleted(Integer deleted) {
        // Accepts null, like setVisited.
        this.deleted = deleted;
    }

    /**
     * Inbox entries built from this class are never section headers.
     */
    @Override
    public boolean isSection() {
        return false;
    }


}
