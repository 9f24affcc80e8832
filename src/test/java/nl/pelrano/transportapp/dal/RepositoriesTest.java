/*
 * Checks the data layer's repositories against rows placed exactly as a sync places them. setUp
 * must run first: it binds DbHelper to the test application, constructs IoCLoader before any
 * repository is looked up, and opens a SyncDAO on the app's own database name and version. Each
 * test then writes rows through row or its shorthands assignment and mail, fetches a repository by
 * interface name from IoC, and checks reads as well as writes that go back through a repository or
 * a model. The helper today turns an hour offset into epoch millis, so rows land on either side of
 * today's date filters.
 */
package nl.pelrano.transportapp.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import nl.pelrano.transportapp.config.DBConfig;
import nl.pelrano.transportapp.dal.common.DbHelper;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.common.IoCLoader;
import nl.pelrano.transportapp.dal.models.model.DayOff;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.synchronisation.SyncDAO;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The repositories as the screens reach them (IoC), over rows written the way the sync writes
 * them (SyncDAO on the same database file, columns by name, dates as epoch millis).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoriesTest {

    /**
     * Writer for the test rows; every insert goes through its HandleSync, the entry point the sync
     * uses.
     */
    private SyncDAO sync;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Bound first, so the loader and the SyncDAO are both created after the shared helper
        // knows this application.
        DbHelper.INSTANCE.setDbHelper(app);
        // Only the constructor runs and the object is dropped; the later IoC.getImplementerFor
        // calls need it to have run.
        new IoCLoader();
        // Name and version come from the app's configuration, so the rows go into the database the
        // repositories read.
        sync = new SyncDAO(app, DBConfig.INSTANCE.getDbName(), null, SyncConfig.INSTANCE.getDatabaseversion());
    }

    @Test
    public void assignmentComesWithLocationCompanyAndTruck() {
        // Location, company and truck get ids 1, 2 and 3, so each foreign key of assignment 101
        // has to be followed to its own table for the asserts to pass.
        row("TRANSPORT_ASSIGNMENT_LOCATION", "_id", 1, "CITY", "Rotterdam", "STREET", "Waalhaven Oostzijde",
                "HOUSENUMBER", "45", "ZIPCODE", "3087 BM", "COUNTRY", "Nederland", "LATITUDE", "51.8930", "LONGITUDE", "4.4386");
        row("TRANSPORT_ASSIGNMENT_COMPANY", "_id", 2, "NAME", "Van Dijk Logistiek B.V.", "CONTACT_PERSON", "Kees van Dijk",
                "PHONENUMBER", "010-4281100");
        row("TRUCK", "_id", 3, "TRUCK", "BX-123-Z", "TRAILER", "OV-45-TR");
        // Planned at 07:00 today with type "unloading", the type the first assertion expects to
        // read as "Lossen".
        assignment(101, today(7), "open", "unloading", 1, 2, 3);

        TransportAssignment a = repository(ITransportAssignmentRepository.class).find(101L);

        assertEquals("Lossen Rotterdam", a.getType().translated() + " " + a.getAssignmentLocation().getCity());
        // Traced from the row: street and house number, a comma, then zip code and city; the
        // country column does not appear.
        assertEquals("Waalhaven Oostzijde 45, 3087 BM Rotterdam", a.getAssignmentLocation().getFormattedAddressString());
        assertEquals("Kees van Dijk", a.getAssignmentCompany().getContactPerson());
        assertEquals("OV-45-TR", a.getAssignmentTruck().getTrailer());
    }

    @Test
    public void dashboardCountsTodaysFinishedAssignments() {
        // Two assignments fall today, at 07:00 and 15:00; 103, at 24 + 8 hours, is 08:00 tomorrow
        // and stays out of today's counts.
        assignment(101, today(7), "open", "loading", 1, 1, 1);
        assignment(102, today(15), "open", "unloading", 1, 1, 1);
        assignment(103, today(24 + 8), "open", "loading", 1, 1, 1);
        ITransportAssignmentRepository repository = repository(ITransportAssignmentRepository.class);

        TransportAssignment finished = repository.find(101L);
        finished.setStatus("completed");
        // Written back through the repository, so the counts below read the stored status: 2 today
        // in all, of which only 102 is unfinished.
        repository.update(finished);

        assertEquals(2, repository.totalToday(1));
        assertEquals(1, repository.notFinishedToday(1));
    }

    @Test
    public void readingAMailLowersTheUnreadCount() {
        // User 7 gets three mails, one of them read (id 3); mail 4 goes to user 8 and stays out of
        // user 7's figures, which gives 2 unread of 3.
        mail(1, 7, 0, today(6));
        mail(2, 7, 0, today(9));
        mail(3, 7, 1, today(8));
        mail(4, 8, 0, today(9));
        // Tied to mail 2 by EMAIL_ID; it comes back through that mail's getImages list.
        row("EMAIL_ATTACHMENT", "_id", 1, "EMAIL_ID", 2, "FILENAME", "planning.txt", "MIMETYPE", "text/plain",
                "FILE_PATH", "planning.txt");
        IMailRepository repository = repository(IMailRepository.class);
        assertEquals("2/3", repository.numberUnread(7) + "/" + repository.total(7));
        // Mail 2, created at 09:00, is the latest of user 7's mails and is expected first in the
        // inbox.
        assertEquals(2L, (long) repository.getInboxForUser(7).get(0).getId());

        Email mail = repository.find(2);
        assertEquals("text/plain", mail.getImages().get(0).getMimetype());
        mail.setRead(true);
        // Saved by the model's own update rather than through the repository.
        mail.update();

        // A fresh repository lookup confirms that the read flag reached the database: 2 unread
        // become 1.
        assertEquals(1, repository(IMailRepository.class).numberUnread(7));
    }

    @Test
    public void photoNamesAreKeptPerOwnerAndType() {
        IFileRepository repository = repository(IFileRepository.class);
        // Owner 5 gets two delivery photos and one delivery-note photo and owner 6 gets one, so
        // both the owner filter and the type filter are exercised.
        repository.add(5L, "deliveryImages", "a.jpg");
        repository.add(5L, "deliveryImages", "b.jpg");
        repository.add(5L, "deliveryNoteImages", "c.jpg");
        repository.add(6L, "deliveryImages", "d.jpg");

        // Only the row matching owner, type and name together is removed.
        repository.delete(5L, "deliveryImages", "a.jpg");

        assertEquals(Arrays.asList("b.jpg"), repository.getFileNames(5L, "deliveryImages"));
        assertEquals(Arrays.asList("c.jpg"), repository.getFileNames(5L, "deliveryNoteImages"));
        assertEquals(7L, (long) repository.getIncrementId("deliveryImages"));
    }

    @Test
    public void dashboardShowsTheUsersLatestPeriod() {
        // User 3 has a period ending 28 days ago and one ending today; the later one, with 128
        // days, is expected. User 4's row ends later still but belongs to another user.
        row("PERSONAL_DASHBOARD", "_id", 1, "USER_ID", 3, "NUMBER_DAYS_WITHOUT_DAMAGE", 100, "PERIOD_END", today(-24 * 28));
        row("PERSONAL_DASHBOARD", "_id", 2, "USER_ID", 3, "NUMBER_DAYS_WITHOUT_DAMAGE", 128, "PERIOD_END", today(0));
        row("PERSONAL_DASHBOARD", "_id", 3, "USER_ID", 4, "NUMBER_DAYS_WITHOUT_DAMAGE", 5, "PERIOD_END", today(24));
        IPersonalDashboardRepository repository = repository(IPersonalDashboardRepository.class);

        assertEquals(128, (int) repository.getData(3).getNumber_days_without_damage());
        assertNull(repository.getData(9));
    }

    @Test
    public void dayOffsAreListedByStatus() throws Exception {
        // The dates here are stored as date strings, unlike the epoch millis of the other tables.
        row("DAY_OFF", "_id", 1, "USER_ID", 3, "STATUS", "Accepted", "DATE_BEGIN", "2030-05-01", "DATE_END", "2030-05-03",
                "WHOLE_DAYS", 1);
        row("DAY_OFF", "_id", 2, "USER_ID", 4, "STATUS", "Pending", "DATE_BEGIN", "2030-05-06", "DATE_END", "2030-05-06",
                "WHOLE_DAYS", 1);
        IDayOffRepository repository = repository(IDayOffRepository.class);
        // A server-shaped reply with its data wrapper, stored as a pending half-day request of
        // user 3 next to the seeded rows.
        repository.createDayOff(new JSONObject("{\"data\":{\"id\":9,\"user_id\":3,\"status\":\"Pending\",\"reason\":\"Tandarts\","
                + "\"datetime_begin\":\"2030-06-02 08:00:00\",\"datetime_end\":\"2030-06-02 12:00:00\","
                + "\"date_begin\":\"2030-06-02\",\"date_end\":\"2030-06-02\",\"whole_days\":0}}"));

        List<DayOff> pending = repository(IDayOffRepository.class).getForUserByStatus(3L, "Pending");
        assertEquals(1, pending.size());
        assertEquals("2030-06-02", pending.get(0).getDate_begin());
        assertEquals("2030-05-01", repository.getForUserByStatus(3L, "Accepted").get(0).getDate_begin());
        // A reply without the date and reason fields is not stored, and createDayOff answers null.
        assertNull(repository.createDayOff(new JSONObject("{\"data\":{\"id\":10,\"user_id\":3,\"status\":\"Pending\"}}")));
    }

    @SuppressWarnings("unchecked")
    private <T> T repository(Class<T> type) {
        // IoC keys implementers by interface name; the unchecked cast holds only while the
        // registered implementer has that interface.
        return (T) IoC.INSTANCE.getImplementerFor(type.getName());
    }

    /** Today at the given hour (may pass midnight either way), as epoch millis. */
    private static long today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Added after the time is zeroed, so negative or large hours roll into other days: 32 is
        // 08:00 tomorrow and -672 is midnight 28 days back.
        c.add(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    private void assignment(long id, long planned, String status, String type, long location, long company, long truck) {
        // Fills the columns the assignment queries read; freight, sequence and trip are fixed, and
        // only ids, time, status and type vary.
        row("TRANSPORT_ASSIGNMENT", "_id", id, "TIME_PLANNED", planned, "FREIGHT", "pallets", "STATUS", status,
                "ASSIGNMENT_TYPE", type, "SEQUENCE", 1, "TRIP", 1, "LOCATION_ID", location, "COMPANY_ID", company,
                "TRUCK_ID", truck);
    }

    private void mail(long id, long toUser, int read, long created) {
        row("EMAIL", "_id", id, "TO_USER_ID", toUser, "READ", read, "CREATED_AT", created, "SENDER_NAME", "Planning",
                "SENDER_EMAIL", "planning@example.nl", "SUBJECT", "Rit " + id, "MESSAGE_HTML", "<p>Rit " + id + "</p>");
    }

    /**
     * Takes alternating column names and values; names must be Strings and the count must be even,
     * or the cast or the i + 1 index fails.
     */
    private void row(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            String column = (String) columnsAndValues[i];
            Object value = columnsAndValues[i + 1];
            // Strings stay text; every other value is cast to Number and stored as a long, which
            // covers int literals and epoch millis alike.
            if (value instanceof String) {
                values.put(column, (String) value);
            } else {
                values.put(column, ((Number) value).longValue());
            }
        }
        sync.HandleSync(table, values);
    }
}
