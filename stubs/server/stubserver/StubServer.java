/*
 * Serves an HTTP API on the loopback address from a JSON tree that is read once from a data file,
 * with its relative "today" strings turned into real dates at load time. Each exchange is parsed
 * into a path, query fields and either urlencoded fields or multipart fields and files, then
 * routed while holding the lock on the state object, so handlers change rows one request at a
 * time; any exception becomes a 500 reply carrying a reason. Every uploaded file part is logged
 * under "uploads" before routing. GET returns per-user sync tables, config, directories and stored
 * files, and POST records actions by changing rows or appending them to state arrays, taking new
 * ids as the largest existing id plus one. Replies are JSON, either {"status":"ok"}, data, or
 * {"reason": ...}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which can't be had.
 * A small HTTP server on the loopback address that keeps its state in memory, seeded from
 * {@code stubs/server/data.json} (or the file named by the system property {@code stubserver.data}).
 * Date strings in the data file are written relative to the day the file is loaded:
 * {@code "today 08:30"}, {@code "today+7 00:00"} become {@code yyyy-MM-dd HH:mm:ss},
 * {@code "today-1"} becomes {@code yyyy-MM-dd}. Files it serves live in {@code files/} next to the
 * data file: {@code files/attachments/<file_path>} and {@code files/documents/<path>}.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(?: (\\d\\d:\\d\\d))?");
    private static final Pattern START = Pattern.compile("transport-assignments/(\\d+)/start");
    private static final Pattern ANSWERS = Pattern.compile("questionpath/answers/(\\d+)");
    private static final List<String> SYNC_TABLES =
            List.of("transport_assignment", "meta_data", "question", "email", "day_off", "personal_dashboard");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject state;
    private final Path files;
    /** Bytes of files sent with a mail, by the file_path of the attachment delivered with it. */
    private final Map<String, byte[]> mailedFiles = new HashMap<>();

    /** One uploaded file part of a multipart POST. */
    private record Part(String name, String filename, String contentType, byte[] bytes) { }

    /** A parsed request: path without outer slashes, query and form fields, uploaded files. */
    private record Request(String method, String path, Map<String, String> query, Map<String, String> form,
                           List<Part> parts) {
        String field(String key) {
            return form.containsKey(key) ? form.get(key) : query.get(key);
        }
    }

    private record Reply(int status, String type, byte[] body) { }

    private StubServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            state = resolveDates(JsonParser.parseReader(reader), LocalDate.now()).getAsJsonObject();
        }
        files = dataFile.toAbsolutePath().getParent().resolve("files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the given port of this machine's loopback address (0: a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")));
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live in-memory state, shaped as data.json; synchronize on it when changing it. */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(Integer.getInteger("stubserver.port", 8080));
        System.out.println("Stub server listening on " + stub.getUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            synchronized (state) {
                reply = route(request);
            }
        } catch (Exception e) {
            reply = fail(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private Reply route(Request r) throws IOException {
        JsonObject user = find("users", "id", r.field("user_id"));
        for (Part part : r.parts()) {
            JsonObject upload = object("path", r.path(), "user_id", r.field("user_id"), "name", part.name(),
                    "filename", part.filename(), "content_type", part.contentType());
            upload.addProperty("size", part.bytes().length);
            list("uploads").add(upload);
        }
        if (r.method().equals("GET")) {
            return get(r, user);
        }
        if (!r.method().equals("POST")) {
            return fail(405, "Methode niet toegestaan");
        }
        Matcher start = START.matcher(r.path());
        Matcher answers = ANSWERS.matcher(r.path());
        if (start.matches() || answers.matches()) {
            JsonObject assignment = find("transport_assignment", "id", start.matches() ? start.group(1) : answers.group(1));
            if (assignment == null || user == null || !same(assignment.get("user_id"), user.get("id"))) {
                return fail(404, "Opdracht niet gevonden");
            }
            if (start.matches()) {
                assignment.addProperty("status", "started");
                assignment.addProperty("time_actual", r.field("start_date").replace('T', ' '));
                return ok();
            }
            for (int i = 0; r.form().containsKey("answers[" + i + "][question_id]"); i++) {
                list("answers").add(object("transport_assignment_id", answers.group(1), "user_id", r.field("user_id"),
                        "question_id", r.field("answers[" + i + "][question_id]"),
                        "answer", r.field("answers[" + i + "][answer]")));
            }
            assignment.addProperty("status", r.form().getOrDefault("status", "completed"));
            return ok();
        }
        switch (r.path()) {
            case "users/authenticate": {
                JsonObject found = find("users", "email", r.field("email"));
                if (found == null || !found.get("password").getAsString().equals(r.field("password"))) {
                    return fail(401, "Onjuist e-mailadres of wachtwoord");
                }
                JsonObject shown = found.deepCopy();
                shown.remove("password");
                JsonObject body = new JsonObject();
                body.add("user", shown);
                return json(200, body);
            }
            case "users/reset-password": {
                if (find("users", "email", r.field("email")) == null) {
                    return fail(404, "Onbekend e-mailadres");
                }
                list("password_resets").add(object("email", r.field("email"), "at", now()));
                return ok();
            }
            case "log/usage":
                list("usage_log").add(object("user_id", r.field("user_id"), "event_type", r.field("event_type"),
                        "device_type", r.field("device_type"), "at", now()));
                return ok();
            default:
                break;
        }
        if (user == null) {
            return fail(404, "Gebruiker niet gevonden");
        }
        switch (r.path()) {
            case "users/authenticate/still-valid":
                return ok();
            case "users/password":
                if (r.field("new_password") == null || r.field("new_password").isEmpty()) {
                    return fail(400, "Nieuw wachtwoord ontbreekt");
                }
                if (!user.get("password").getAsString().equals(r.field("old_password"))) {
                    return fail(401, "Huidig wachtwoord klopt niet");
                }
                user.addProperty("password", r.field("new_password"));
                return ok();
            case "users/push-token":
                list("push_tokens").add(object("user_id", r.field("user_id"), "token", r.field("token"), "at", now()));
                return ok();
            case "commands/send": {
                JsonObject command = find("commands", "id", r.field("command_id"));
                if (command == null) {
                    return fail(404, "Onbekend commando");
                }
                list("commands_sent").add(object("user_id", r.field("user_id"), "command_id", r.field("command_id"),
                        "title", command.get("title").getAsString(), "at", now()));
                return ok();
            }
            case "reports/damage":
            case "reports/maintenance":
                list("reports").add(object("type", r.path().substring("reports/".length()), "user_id", r.field("user_id"),
                        "vehicle_identification", r.field("vehicle_identification"),
                        "description", r.field("description"), "at", now()));
                return ok();
            case "day-off/create":
                return createDayOff(r);
            case "email/new":
                return sendMail(r);
            case "email/read":
            case "email/delete": {
                JsonObject mail = find("email", "id", r.field("id"));
                if (mail == null || !same(mail.get("to_user_id"), user.get("id"))) {
                    return fail(404, "Bericht niet gevonden");
                }
                if (r.path().equals("email/read")) {
                    mail.addProperty("read", 1);
                } else {
                    list("email").remove(mail);
                }
                return ok();
            }
            default:
                return fail(404, "Onbekend pad: " + r.path());
        }
    }

    private Reply get(Request r, JsonObject user) throws IOException {
        String path = r.path();
        if (SYNC_TABLES.contains(path)) {
            JsonArray rows = new JsonArray();
            String userId = user == null ? null : user.get("id").getAsString();
            for (JsonElement element : list(path)) {
                JsonObject row = element.getAsJsonObject();
                String owner = switch (path) {
                    case "question" -> userId;
                    case "email" -> row.get("to_user_id").getAsString();
                    case "meta_data" -> owner(row.get("transport_assignment_id").getAsString());
                    default -> row.get("user_id").getAsString();
                };
                if (owner != null && owner.equals(userId)) {
                    rows.add(path.equals("transport_assignment") ? assignmentRow(row) : row);
                }
            }
            return json(200, rows);
        }
        switch (path) {
            case "version":
                return json(200, object("version_number", state.get("version").getAsString()));
            case "transport-assignments/config/1":
                return json(200, list("questionpath_config"));
            case "commands":
            case "directories": {
                if (user == null) {
                    return fail(404, "Gebruiker niet gevonden");
                }
                JsonObject body = new JsonObject();
                body.add(path, list(path));
                return json(200, body);
            }
            default:
                break;
        }
        if (path.startsWith("email/attachment/")) {
            String filePath = path.substring("email/attachment/".length());
            for (JsonElement mail : list("email")) {
                for (JsonElement attachment : mail.getAsJsonObject().getAsJsonArray("attachments")) {
                    JsonObject a = attachment.getAsJsonObject();
                    if (a.get("file_path").getAsString().equals(filePath)) {
                        byte[] bytes = mailedFiles.get(filePath);
                        return new Reply(200, a.get("mimetype").getAsString(), bytes != null ? bytes
                                : Files.readAllBytes(files.resolve("attachments").resolve(filePath)));
                    }
                }
            }
        } else if (isDocument(list("directories"), path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            return new Reply(200, type == null ? "application/octet-stream" : type,
                    Files.readAllBytes(files.resolve("documents").resolve(path)));
        }
        return fail(404, "Niet gevonden: " + path);
    }

    /** A new day off is stored as Pending; a date in the past or a day already asked for is refused. */
    private Reply createDayOff(Request r) {
        LocalDate begin = LocalDate.parse(r.field("date_begin"));
        LocalDate end = LocalDate.parse(r.field("date_end"));
        if (begin.isBefore(LocalDate.now()) || end.isBefore(begin)) {
            return fail(422, "De gekozen datum ligt in het verleden");
        }
        for (JsonElement element : list("day_off")) {
            JsonObject other = element.getAsJsonObject();
            if (same(other.get("user_id"), new JsonPrimitive(r.field("user_id")))
                    && !other.get("status").getAsString().equals("Declined")
                    && !begin.isAfter(LocalDate.parse(other.get("date_end").getAsString()))
                    && !end.isBefore(LocalDate.parse(other.get("date_begin").getAsString()))) {
                return fail(409, "Voor deze dag is al vrij aangevraagd");
            }
        }
        JsonObject dayOff = new JsonObject();
        dayOff.addProperty("id", nextId("day_off"));
        dayOff.addProperty("user_id", Integer.parseInt(r.field("user_id")));
        dayOff.addProperty("status", "Pending");
        dayOff.addProperty("datetime_begin", begin + " " + r.field("time_begin") + ":00");
        dayOff.addProperty("datetime_end", end + " " + r.field("time_end") + ":00");
        dayOff.addProperty("reason", r.field("reason"));
        dayOff.addProperty("date_begin", begin.toString());
        dayOff.addProperty("date_end", end.toString());
        dayOff.addProperty("time_begin", r.field("time_begin"));
        dayOff.addProperty("time_end", r.field("time_end"));
        dayOff.addProperty("whole_days", Integer.parseInt(r.field("whole_days")));
        list("day_off").add(dayOff);
        JsonObject body = new JsonObject();
        body.add("data", dayOff);
        return json(200, body);
    }

    /** Stores a sent mail and delivers it, with its files, to every user with the address it was sent to. */
    private Reply sendMail(Request r) {
        JsonObject sent = object("user_id", r.field("user_id"), "from_email", r.field("from_email"),
                "from_name", r.field("from_name"), "to_email", r.field("to_email"), "to_name", r.field("to_name"),
                "subject", r.field("subject"), "message", r.field("message"), "at", now());
        JsonArray deliveredTo = new JsonArray();
        for (JsonElement element : list("users")) {
            JsonObject to = element.getAsJsonObject();
            String address = r.field("to_email") == null ? "" : r.field("to_email").trim();
            if (!address.equalsIgnoreCase(to.get("email").getAsString())
                    && !address.equalsIgnoreCase(to.get("transport_app_email").getAsString())) {
                continue;
            }
            int mailId = nextId("email");
            JsonObject mail = new JsonObject();
            mail.addProperty("id", mailId);
            mail.add("to_user_id", to.get("id"));
            mail.addProperty("read", 0);
            mail.addProperty("created_at", now());
            mail.addProperty("sender_name", r.field("from_name"));
            mail.addProperty("sender_email", r.field("from_email"));
            mail.addProperty("subject", r.field("subject"));
            mail.addProperty("message_html", r.field("message") == null ? "" : r.field("message"));
            JsonArray attachments = new JsonArray();
            mail.add("attachments", attachments);
            list("email").add(mail);
            for (Part part : r.parts()) {
                int attachmentId = 1;
                for (JsonElement m : list("email")) {
                    for (JsonElement a : m.getAsJsonObject().getAsJsonArray("attachments")) {
                        attachmentId = Math.max(attachmentId, a.getAsJsonObject().get("id").getAsInt() + 1);
                    }
                }
                JsonObject attachment = object("filename", part.filename(), "mimetype", part.contentType(),
                        "file_path", part.filename());
                attachment.addProperty("id", attachmentId);
                attachment.addProperty("email_id", mailId);
                attachments.add(attachment);
                mailedFiles.put(part.filename(), part.bytes());
            }
            deliveredTo.add(to.get("id"));
        }
        sent.add("delivered_to", deliveredTo);
        list("sent_mails").add(sent);
        return ok();
    }

    // ---------------------------------------------------------------- state helpers

    private JsonArray list(String key) {
        return state.getAsJsonArray(key);
    }

    /** The row of the list whose key holds the value (text compared, case ignored), or null. */
    private JsonObject find(String key, String column, String value) {
        for (JsonElement element : list(key)) {
            JsonElement field = element.getAsJsonObject().get(column);
            if (value != null && field != null && !field.isJsonNull() && field.getAsString().equalsIgnoreCase(value.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && a.getAsString().equals(b.getAsString());
    }

    private String owner(String assignmentId) {
        JsonObject assignment = find("transport_assignment", "id", assignmentId);
        return assignment == null ? null : assignment.get("user_id").getAsString();
    }

    /** An assignment as the sync maps it: its columns, and its location, company and truck nested. */
    private JsonObject assignmentRow(JsonObject assignment) {
        JsonObject row = assignment.deepCopy();
        row.remove("user_id");
        row.add("location", find("transport_assignment_location", "id", row.remove("location_id").getAsString()));
        row.add("company", find("transport_assignment_company", "id", row.remove("company_id").getAsString()));
        row.add("truck", find("truck", "id", row.remove("truck_id").getAsString()));
        return row;
    }

    private static boolean isDocument(JsonArray directories, String path) {
        for (JsonElement element : directories) {
            JsonObject directory = element.getAsJsonObject();
            for (JsonElement document : directory.getAsJsonArray("documents")) {
                if (document.getAsJsonObject().get("path").getAsString().equals(path)) {
                    return true;
                }
            }
            if (isDocument(directory.getAsJsonArray("childs"), path)) {
                return true;
            }
        }
        return false;
    }

    private int nextId(String key) {
        int id = 1;
        for (JsonElement element : list(key)) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
        }
        return id;
    }

    private static String now() {
        return LocalDateTime.now().format(DATETIME);
    }

    /** Replaces every "today[+-N][ HH:mm]" string with the date (and time) it stands for. */
    private static JsonElement resolveDates(JsonElement element, LocalDate today) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue(), today));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDates(array.get(i), today));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(element.getAsString());
            if (m.matches()) {
                LocalDate day = today.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                return new JsonPrimitive(m.group(2) == null ? day.toString() : day + " " + m.group(2) + ":00");
            }
        }
        return element;
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok() {
        return json(200, object("status", "ok"));
    }

    private static Reply fail(int status, String reason) {
        return json(status, object("reason", reason));
    }

    // ---------------------------------------------------------------- parsing

    private static Request parse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        List<Part> parts = new ArrayList<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1), form, parts);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), form);
        }
        return new Request(exchange.getRequestMethod(), path, query, form, parts);
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body at its boundary into text fields and file parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<Part> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
            String name = header(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = header(headers, "filename=\"([^\"]*)\"");
            if (filename == null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String contentType = header(headers, "(?im)^content-type:\\s*([^\\r\\n;]+)");
                parts.add(new Part(name, filename, contentType == null ? "application/octet-stream" : contentType, content));
            }
            at = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
