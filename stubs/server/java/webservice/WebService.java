package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in of the web service the app talks to. It keeps its state in memory for one run, starting
 * from the data file, and computes every answer from that state and the requests. Requests are
 * routed by the last path segment of the URL, whatever the host.
 */
public class WebService {

    /** Every key of a registration or school, so each answer carries all of them ("" for none). */
    private static final List<String> FIELDS = Arrays.asList("registration_id", "udise_id", "school_name",
            "school_status_id", "school_status", "registration_status_id", "registration_status", "init_year",
            "registration_date", "registration_type", "school_type_name", "school_type_id", "school_category_id",
            "school_category_name", "school_management_id", "school_management_name", "estab_year", "lowest_class",
            "highest_class", "total_enrollment", "total_teacher", "state_id", "state_name", "district_id",
            "district_name", "block_id", "block_name", "cluster_id", "cluster_name", "village_id", "village_name",
            "pincode", "std_code", "phone", "email", "mobile", "is_editable");

    /** The fields a new registration takes from the request. */
    private static final List<String> INPUT = Arrays.asList("school_name", "state_id", "district_id", "block_id",
            "cluster_id", "village_id", "pincode", "school_type_id", "school_category_id", "school_management_id",
            "lowest_class", "highest_class", "total_enrollment", "total_teacher", "estab_year", "std_code", "phone",
            "mobile", "email");

    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private ExecutorService httpsExecutor;

    private WebService(JsonObject state) {
        this.state = state;
    }

    public static WebService start() throws Exception {
        String dataFile = System.getProperty("webservice.data", "stubs/server/data.json");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        WebService service = new WebService(data);
        service.init();

        char[] password = System.getProperty("webservice.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("webservice.keystore",
                "target/webservice/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                service.serve(exchange);
            }
        };
        service.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        service.https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        service.httpsExecutor = Executors.newCachedThreadPool();
        service.https.setExecutor(service.httpsExecutor);
        service.https.createContext("/", handler);
        service.https.start();
        return service;
    }

    public void stop() {
        https.stop(0);
        httpsExecutor.shutdownNow();
    }

    /** The live state: the data file's lists plus registrations, tokens and otps. */
    public JsonObject state() {
        return state;
    }

    private void init() {
        if (!state.has("registrations")) {
            state.add("registrations", new JsonArray());
        }
        state.add("tokens", new JsonObject());
        state.add("otps", new JsonObject());
        for (JsonElement e : state.getAsJsonArray("schools")) {
            complete(e.getAsJsonObject());
        }
    }

    // ---- transport ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> p = new HashMap<>();
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString().trim() : v.toString());
                }
            }
            String path = exchange.getRequestURI().getPath();
            String route = path.substring(path.lastIndexOf('/') + 1);
            JsonObject error = new JsonObject();
            JsonObject data;
            synchronized (this) {
                data = answer(route, p, error);
            }
            if (data == null) {
                send(exchange, 404, "{\"error\":{\"route\":\"Unknown route " + route + "\"}}");
                return;
            }
            JsonObject response = new JsonObject();
            JsonObject apiDetails = new JsonObject();
            apiDetails.addProperty("status", "true");
            response.add("api_details", apiDetails);
            response.add("error", error);
            response.add("data", error.size() > 0 ? new JsonObject() : data);
            send(exchange, 200, response.toString());
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("server", e.toString());
            JsonObject response = new JsonObject();
            response.add("error", error);
            send(exchange, 500, response.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- routes ----

    /** The data object of the answer, or null for an unknown route. Rule breaks go into error. */
    private JsonObject answer(String route, Map<String, String> p, JsonObject error) {
        JsonObject data = new JsonObject();
        JsonObject user = user(p);
        switch (route) {
            case "authUser":
                return authUser(p);
            case "getAllState":
                data.add("states", copy(list("states")));
                return data;
            case "getAllDistrictsOfState":
                data.add("districts", where("districts", "state_id", p.get("stateId")));
                return data;
            case "getAllBlocksOfDistrict":
                data.add("blocks", where("blocks", "district_id", p.get("districtId")));
                return data;
            case "getAllClustersOfBlock":
                data.add("clusters", where("clusters", "block_id", p.get("blockId")));
                return data;
            case "getAllVillagesOfBlock":
                data.add("villages", where("villages", "block_id", p.get("blockId")));
                return data;
            case "getStateSchoolCategories":
                data.add("school_categories", ofState("school_categories", p.get("stateId")));
                return data;
            case "getStateSchoolManagements":
                data.add("school_managements", ofState("school_managements", p.get("stateId")));
                return data;
            case "getSchoolStatus":
                data.add("school_status", copy(list("school_statuses")));
                return data;
            case "getInitializedSchoolStatus":
                data.add("school_status", copy(list("registration_statuses")));
                return data;
            case "getAcademicSessions":
                data.add("sessions", state.getAsJsonArray("sessions").deepCopy());
                return data;
            case "getRejectReasons":
                data.add("reject_reasons", copy(list("reject_reasons")));
                return data;
            case "getOTP":
                return getOtp(p);
            case "saveInitializedSchoolData":
                return saveRegistration(p, user);
            case "getInitializedSchools":
                return getRegistrations(p, error);
            case "getInitializedSchoolData":
                return getRegistration(p, user);
            case "sendForVerification":
            case "approveSchool":
            case "rejectSchool":
            case "updateCluster":
                return act(route, p, user, error);
            case "getMasterSchools":
                return getMasterSchools(p);
            case "getSchool":
                return getSchool(p);
            case "editSchool":
                return editSchool(p, user, error);
            case "getSchoolStatistics":
                return statistics(user);
            default:
                return null;
        }
    }

    private JsonObject authUser(Map<String, String> p) {
        JsonObject data = new JsonObject();
        for (JsonObject u : list("users")) {
            if (s(u, "userID").equals(get(p, "userID")) && s(u, "password").equals(get(p, "password"))
                    && !get(p, "userID").isEmpty()) {
                String token = UUID.randomUUID().toString().replace("-", "");
                state.getAsJsonObject("tokens").addProperty(token, s(u, "user_id"));
                data.addProperty("status", "true");
                data.addProperty("message", "Login successful");
                for (String k : Arrays.asList("user_id", "user_level", "user_role", "user_type", "first_name",
                        "email", "mobile")) {
                    data.addProperty(k, s(u, k));
                }
                data.addProperty("user_token", token);
                for (String k : Arrays.asList("state_id", "district_id", "block_id", "cluster_id", "village_id")) {
                    data.addProperty(k, s(u, k));
                }
                fillNames(data);
                return data;
            }
        }
        data.addProperty("status", "false");
        data.addProperty("message", "Invalid user ID or password");
        return data;
    }

    private JsonObject getOtp(Map<String, String> p) {
        String mobile = get(p, "mobile");
        String otp = String.format("%04d", random.nextInt(10000));
        state.getAsJsonObject("otps").addProperty(mobile, otp);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("otp", otp);
        data.addProperty("message", "OTP sent");
        return data;
    }

    private JsonObject saveRegistration(Map<String, String> p, JsonObject user) {
        JsonObject reg = new JsonObject();
        for (String k : INPUT) {
            reg.addProperty(k, get(p, k));
        }
        if (user != null && s(user, "user_level").equalsIgnoreCase("cluster")) {
            reg.addProperty("cluster_id", s(user, "cluster_id"));
        }
        int next = 1001;
        for (JsonObject r : list("registrations")) {
            next = Math.max(next, toInt(s(r, "registration_id")) + 1);
        }
        reg.addProperty("registration_id", String.valueOf(next));
        reg.addProperty("udise_id", "");
        reg.addProperty("registration_status_id", "0");
        reg.addProperty("registration_date", today());
        reg.addProperty("init_year", today().substring(6));
        reg.addProperty("registration_type", user == null ? "School" : "Admin");
        reg.addProperty("school_status_id", s(list("school_statuses").get(0), "school_status_id"));
        reg.addProperty("is_editable", "false");
        reg.add("action_history", new JsonArray());
        complete(reg);
        history(reg, user, "Registered", "0");
        state.getAsJsonArray("registrations").add(reg);
        String message = "School registered successfully";
        if (user != null && s(user, "user_level").equalsIgnoreCase("block")) {
            reg.addProperty("udise_id", newUdise(s(reg, "block_id")));
            setStatus(reg, "4");
            history(reg, user, "Approved at registration", "0");
            message = "School registered and approved";
        }
        return result(reg, message);
    }

    private JsonObject getRegistrations(Map<String, String> p, JsonObject error) {
        Date from = date(get(p, "from_date"), "from_date", error);
        Date to = date(get(p, "to_date"), "to_date", error);
        if (error.size() > 0) {
            return new JsonObject();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : list("registrations")) {
            Date d = date(s(r, "registration_date"), "registration_date", new JsonObject());
            String type = get(p, "type");
            String wantedType = type.equals("0") ? "School" : type.equals("1") ? "Admin" : type;
            if (matches(r, p, "state_id", "district_id", "block_id", "cluster_id", "village_id")
                    && (get(p, "status").isEmpty() || get(p, "status").equals(s(r, "registration_status_id")))
                    && (type.isEmpty() || wantedType.equalsIgnoreCase(s(r, "registration_type")))
                    && (from == null || (d != null && !d.before(from)))
                    && (to == null || (d != null && !d.after(to)))
                    && searched(r, get(p, "search_text"), "school_name", "registration_id", "udise_id")) {
                found.add(r);
            }
        }
        sort(found, "registration_id", get(p, "sort_direction"));
        JsonObject data = new JsonObject();
        data.add("schools", page(found, p));
        data.addProperty("total_records", String.valueOf(found.size()));
        return data;
    }

    private JsonObject getRegistration(Map<String, String> p, JsonObject user) {
        JsonObject reg = find("registrations", "registration_id", get(p, "registration_id"));
        JsonObject data = new JsonObject();
        if (reg == null || (user == null && !s(reg, "mobile").equals(get(p, "mobile")))) {
            data.addProperty("status", "false");
            data.addProperty("message", "No registration found for this registration ID"
                    + (user == null ? " and mobile number" : ""));
            return data;
        }
        data = reg.deepCopy();
        data.addProperty("status", "true");
        data.addProperty("message", "");
        return data;
    }

    /** sendForVerification, approveSchool, rejectSchool and updateCluster. */
    private JsonObject act(String route, Map<String, String> p, JsonObject user, JsonObject error) {
        JsonObject reg = find("registrations", "registration_id", get(p, "registration_id"));
        if (user == null) {
            error.addProperty("user_id", "Please log in to act on a registration");
            return new JsonObject();
        }
        if (reg == null) {
            JsonObject data = new JsonObject();
            data.addProperty("status", "false");
            data.addProperty("message", "No registration found for this registration ID");
            return data;
        }
        String status = s(reg, "registration_status_id");
        String comment = get(p, "comment");
        String level = s(user, "user_level");
        switch (route) {
            case "sendForVerification": {
                JsonObject cluster = cluster(reg, get(p, "cluster_id"), error);
                if (!status.equals("0")) {
                    error.addProperty("status", "Only a pending registration can be sent for verification");
                }
                if (error.size() > 0) {
                    return new JsonObject();
                }
                reg.addProperty("cluster_id", s(cluster, "cluster_id"));
                fillNames(reg);
                setStatus(reg, "1");
                history(reg, user, comment, "1");
                return result(reg, "School sent for verification to " + s(cluster, "cluster_name"));
            }
            case "approveSchool": {
                String next = status.equals("1") ? "2" : status.equals("4") ? "6"
                        : Arrays.asList("0", "2", "8").contains(status) ? "4" : null;
                if (next == null) {
                    error.addProperty("status", "A registration that is " + s(reg, "registration_status")
                            + " cannot be approved");
                    return new JsonObject();
                }
                if (next.equals("4") && s(reg, "udise_id").isEmpty()) {
                    reg.addProperty("udise_id", newUdise(s(reg, "block_id")));
                }
                setStatus(reg, next);
                history(reg, user, comment, "0");
                return result(reg, "School approved successfully");
            }
            case "rejectSchool": {
                JsonObject reason = find("reject_reasons", "reject_reason_id", get(p, "reject_reason_id"));
                if (reason == null) {
                    error.addProperty("reject_reason_id", "Reject reason is required");
                } else if (s(reason, "comment_required").equalsIgnoreCase("true") && comment.isEmpty()) {
                    error.addProperty("comment", "Comment is required");
                }
                if (status.equals("5") || status.equals("6")) {
                    error.addProperty("status", "A registration that is " + s(reg, "registration_status")
                            + " cannot be rejected");
                }
                if (error.size() > 0) {
                    return new JsonObject();
                }
                setStatus(reg, level.equalsIgnoreCase("cluster") ? "8" : "5");
                JsonObject entry = history(reg, user, comment.isEmpty() ? s(reason, "reject_reason") : comment, "2");
                entry.addProperty("reject_reason_id", s(reason, "reject_reason_id"));
                entry.addProperty("reject_reason", s(reason, "reject_reason"));
                return result(reg, "School registration rejected");
            }
            default: { // updateCluster
                JsonObject cluster = cluster(reg, get(p, "cluster_id"), error);
                if (error.size() > 0) {
                    return new JsonObject();
                }
                reg.addProperty("cluster_id", s(cluster, "cluster_id"));
                fillNames(reg);
                history(reg, user, comment.isEmpty() ? "Cluster set to " + s(cluster, "cluster_name") : comment, "0");
                return result(reg, "Cluster updated to " + s(cluster, "cluster_name"));
            }
        }
    }

    private JsonObject getMasterSchools(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject school : masterSchools()) {
            if (matches(school, p, "state_id", "district_id", "block_id", "cluster_id", "village_id",
                    "school_category_id", "school_management_id", "school_type_id")
                    && (get(p, "status").isEmpty() || get(p, "status").equals(s(school, "school_status_id")))
                    && inSession(school, get(p, "session"))
                    && searched(school, get(p, "search_text"), "school_name", "udise_id")) {
                found.add(school);
            }
        }
        sort(found, "udise_id", get(p, "sort_direction"));
        JsonObject data = new JsonObject();
        data.add("schools", page(found, p));
        data.addProperty("total_records", String.valueOf(found.size()));
        return data;
    }

    private JsonObject getSchool(Map<String, String> p) {
        JsonObject school = masterSchool(get(p, "udise_id"));
        JsonObject data = new JsonObject();
        if (school == null || !inSession(school, get(p, "ac_year"))) {
            data.addProperty("status", "false");
            data.addProperty("message", "No school found for this UDISE code");
            return data;
        }
        data = school.deepCopy();
        data.remove("action_history");
        data.addProperty("status", "true");
        data.addProperty("is_editable", "true");
        data.addProperty("message", "");
        return data;
    }

    private JsonObject editSchool(Map<String, String> p, JsonObject user, JsonObject error) {
        JsonObject school = masterSchool(get(p, "udise_id"));
        if (user == null) {
            error.addProperty("user_id", "Please log in to edit a school");
            return new JsonObject();
        }
        JsonObject data = new JsonObject();
        if (school == null) {
            data.addProperty("status", "false");
            data.addProperty("message", "No school found for this UDISE code");
            data.addProperty("udise_id", get(p, "udise_id"));
            return data;
        }
        JsonObject edited = school.deepCopy();
        for (String k : Arrays.asList("school_name", "school_category_id", "school_management_id", "lowest_class",
                "highest_class", "school_type_id", "school_status_id")) {
            if (!get(p, k).isEmpty()) {
                edited.addProperty(k, get(p, k));
            }
        }
        for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
            school.add(e.getKey(), e.getValue());
        }
        fillNames(school);
        data.addProperty("status", "true");
        data.addProperty("message", "School details updated successfully");
        data.addProperty("udise_id", s(school, "udise_id"));
        return data;
    }

    /** Counts of registrations per registration status, within the logged-in user's area. */
    private JsonObject statistics(JsonObject user) {
        Map<String, String> area = new HashMap<>();
        if (user != null) {
            for (String k : Arrays.asList("state_id", "district_id", "block_id", "cluster_id")) {
                area.put(k, s(user, k));
            }
        }
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject status : list("registration_statuses")) {
            String id = s(status, "school_status_id");
            int count = 0;
            for (JsonObject r : list("registrations")) {
                if (id.equals(s(r, "registration_status_id"))
                        && matches(r, area, "state_id", "district_id", "block_id", "cluster_id")) {
                    count++;
                }
            }
            total += count;
            JsonObject row = new JsonObject();
            row.addProperty("school_status_id", id);
            row.addProperty("school_status", s(status, "school_status_name"));
            row.addProperty("number_of_schools", String.valueOf(count));
            row.addProperty("status_type", id.equals("4") || id.equals("6") ? "positive"
                    : id.equals("5") || id.equals("8") ? "negative" : "neutral");
            rows.add(row);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("total_schools", String.valueOf(total));
        JsonObject data = new JsonObject();
        data.add("school_statistics", rows);
        data.add("total_statistics", totals);
        return data;
    }

    // ---- helpers ----

    /** The logged-in user: by token, else by user_id; null when nobody is logged in. */
    private JsonObject user(Map<String, String> p) {
        String id;
        JsonObject tokens = state.getAsJsonObject("tokens");
        if (tokens.has(get(p, "user_token"))) {
            id = tokens.get(get(p, "user_token")).getAsString();
        } else {
            id = get(p, "user_id");
        }
        return id.isEmpty() ? null : find("users", "user_id", id);
    }

    /** The registration's answer: status, message, registration_id and udise_id. */
    private static JsonObject result(JsonObject reg, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "true");
        data.addProperty("message", message);
        data.addProperty("registration_id", s(reg, "registration_id"));
        data.addProperty("udise_id", s(reg, "udise_id"));
        return data;
    }

    private void setStatus(JsonObject reg, String status) {
        reg.addProperty("registration_status_id", status);
        if (status.equals("4") || status.equals("6")) {
            reg.addProperty("is_editable", "true");
        }
        fillNames(reg);
    }

    private JsonObject history(JsonObject reg, JsonObject user, String comment, String eventType) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user == null ? s(reg, "mobile") : s(user, "user_id"));
        entry.addProperty("user_name", user == null ? "School" : s(user, "first_name"));
        entry.addProperty("user_level", user == null ? "school" : s(user, "user_level"));
        entry.addProperty("status", s(reg, "registration_status"));
        entry.addProperty("comment", comment);
        entry.addProperty("action_date", today());
        entry.addProperty("event_type", eventType);
        if (!reg.has("action_history")) {
            reg.add("action_history", new JsonArray());
        }
        reg.getAsJsonArray("action_history").add(entry);
        return entry;
    }

    /** The chosen cluster, or an error. */
    private JsonObject cluster(JsonObject reg, String clusterId, JsonObject error) {
        JsonObject cluster = find("clusters", "cluster_id", clusterId);
        if (cluster == null) {
            error.addProperty("cluster_id", "Cluster is required");
        }
        return cluster;
    }

    /** The next free UDISE id of a block: the block id in 6 digits and a 5 digit number. */
    private String newUdise(String blockId) {
        String prefix = String.format("%06d", toInt(blockId));
        for (int n = 1; ; n++) {
            String id = prefix + String.format("%05d", n);
            if (masterSchool(id) == null && find("registrations", "udise_id", id) == null) {
                return id;
            }
        }
    }

    /** The master schools and the approved registrations. */
    private List<JsonObject> masterSchools() {
        List<JsonObject> schools = new ArrayList<>(list("schools"));
        for (JsonObject r : list("registrations")) {
            if (!s(r, "udise_id").isEmpty()
                    && (s(r, "registration_status_id").equals("4") || s(r, "registration_status_id").equals("6"))) {
                schools.add(r);
            }
        }
        return schools;
    }

    private JsonObject masterSchool(String udiseId) {
        for (JsonObject school : masterSchools()) {
            if (!udiseId.isEmpty() && s(school, "udise_id").equals(udiseId)) {
                return school;
            }
        }
        return null;
    }

    /** A school is in a session ("2025-26") once it was established, by that session's first year. */
    private static boolean inSession(JsonObject school, String session) {
        if (session.length() < 4 || s(school, "estab_year").isEmpty()) {
            return true;
        }
        return toInt(s(school, "estab_year")) <= toInt(session.substring(0, 4));
    }

    /** Sets every key of FIELDS ("" when missing) and the names that go with the ids. */
    private void complete(JsonObject o) {
        for (String k : FIELDS) {
            if (!o.has(k) || o.get(k).isJsonNull()) {
                o.addProperty(k, "");
            }
        }
        if (!o.has("action_history")) {
            o.add("action_history", new JsonArray());
        }
        fillNames(o);
    }

    /** Sets each *_name (and status name) from its id, "" when the id is empty or unknown. */
    private void fillNames(JsonObject o) {
        String[][] names = {
                {"states", "state_id", "state_name", "state_name"},
                {"districts", "district_id", "district_name", "district_name"},
                {"blocks", "block_id", "block_name", "block_name"},
                {"clusters", "cluster_id", "cluster_name", "cluster_name"},
                {"villages", "village_id", "village_name", "village_name"},
                {"school_categories", "school_category_id", "school_category_name", "school_category_name"},
                {"school_managements", "school_management_id", "school_management_name", "school_management_name"},
                {"school_types", "school_type_id", "school_type_name", "school_type_name"},
                {"school_statuses", "school_status_id", "school_status", "school_status_name"},
                {"registration_statuses", "registration_status_id", "registration_status", "school_status_name"}};
        for (String[] n : names) {
            if (o.has(n[1])) {
                JsonObject row = find(n[0], n[1].startsWith("registration") ? "school_status_id" : n[1], s(o, n[1]));
                o.addProperty(n[2], row == null ? "" : s(row, n[3]));
            }
        }
    }

    /** Every key given a value in p must equal the object's value. */
    private static boolean matches(JsonObject o, Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!get(p, k).isEmpty() && !get(p, k).equals(s(o, k))) {
                return false;
            }
        }
        return true;
    }

    private static boolean searched(JsonObject o, String text, String... keys) {
        if (text.isEmpty()) {
            return true;
        }
        for (String k : keys) {
            if (s(o, k).toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static void sort(List<JsonObject> rows, final String key, String direction) {
        Collections.sort(rows, (a, b) -> {
            String x = s(a, key);
            String y = s(b, key);
            int c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            return "ASC".equalsIgnoreCase(direction) ? c : -c;
        });
    }

    /** That page (1-based) of rows_limit rows; every row when row_limit is not set. */
    private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int page = Math.max(1, toInt(get(p, "page")));
        int limit = toInt(get(p, "row_limit"));
        int from = limit > 0 ? (page - 1) * limit : 0;
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    /** Rows that belong to every state (no state_id) or to the given state. */
    private JsonArray ofState(String key, String stateId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : list(key)) {
            if (s(row, "state_id").isEmpty() || s(row, "state_id").equals(stateId)) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    private JsonArray where(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject row : list(key)) {
            if (s(row, field).equals(value)) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject row : list(key)) {
            if (value != null && s(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (state.has(key)) {
            for (JsonElement e : state.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray copy(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row.deepCopy());
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String label(String key) {
        String words = key.replace("_id", "").replace('_', ' ');
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** A dd-MM-yyyy date, null when empty; an unreadable one is an error. */
    private static Date date(String text, String key, JsonObject error) {
        if (text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            error.addProperty(key, label(key) + " must be a date as dd-MM-yyyy");
            return null;
        }
    }
}
