/*
 * Stand-in for the hotel's feedback server, for tests and tries on this machine.
 * It answers the app's form-encoded POSTs to /welcome/<path> on 127.0.0.1, keeps its accounts
 * and feedback in memory, and prints the mails the real server would send on System.out.
 * The trial is always refused: login_check answers "expired!!" and serial_no answers 409.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackServer {

    static final int MAX_DEVICES = 2;
    static final String STATES_FILE = "/usr/share/iso-codes/json/iso_3166-2.json";

    static class Account {
        String name, email, username, password, phone, country, state, city, uniqueid;
        List<String> devices = new ArrayList<String>();
        List<JSONObject> answers = new ArrayList<JSONObject>();
        boolean cleared;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final SecureRandom random = new SecureRandom();
    static HttpServer server;
    static String form;
    static JSONArray subdivisions;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            // Another copy of this class (another class loader) already serves this port.
            return;
        }
        created.createContext("/welcome/", FeedbackServer::handle);
        created.start();
        server = created;
    }

    public static List<String> answers(String uniqueid) {
        List<String> list = new ArrayList<String>();
        synchronized (accounts) {
            Account account = accounts.get(uniqueid);
            if (account != null) {
                for (JSONObject answer : account.answers) {
                    list.add(answer.toString());
                }
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("feedback.weburl")).getPort();
        start(port);
        System.out.println("Feedback server stand-in listening on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/welcome/".length());
        Map<String, String> fields = readFields(exchange.getRequestBody());
        String body;
        try {
            synchronized (accounts) {
                body = answer(path, fields);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // serial_no is refused with 409, like an expired trial.
        int status = body == null ? 404 : path.equals("serial_no") ? 409 : 200;
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The answer to one request, or null for an unknown path. */
    static String answer(String path, Map<String, String> fields) throws IOException, JSONException {
        switch (path) {
            case "admin_registration": return register(fields);
            case "uniqueid_check": return checkUniqueid(fields);
            case "login_check": return login(fields);
            case "forgotten_password": return forgotPassword(fields);
            case "serial_no": return message("Message", "expired!!");
            case "form_creation": return account(fields) != null ? form() : "{\"nodes\":[]}";
            case "form_insertion": return insert(fields);
            case "get_graph": return graphMenu(fields);
            case "graph_user_total_count": return counts(fields, false);
            case "form_graph_count": return counts(fields, true);
            case "form_graph_details": return details(fields);
            case "get_states": return states(field(fields, "CountryCode"));
            case "get_button_status": return buttonStatus(fields);
            case "clear_data": return clearData(fields);
            case "get_full_data": return suggestions(fields);
            default: return null;
        }
    }

    static Map<String, String> readFields(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<String, String>();
        // The app's UrlEncodedFormEntity encodes its fields as ISO-8859-1.
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.ISO_8859_1),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.ISO_8859_1) : "");
        }
        return fields;
    }

    static String message(String key, String value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json.toString();
    }

    static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value != null ? value : "";
    }

    static Account account(Map<String, String> fields) {
        return accounts.get(field(fields, "uniqueid"));
    }

    static String register(Map<String, String> fields) throws JSONException {
        String email = field(fields, "email");
        String username = field(fields, "username");
        for (Account other : accounts.values()) {
            if (other.email.equals(email) || other.username.equals(username)) {
                return message("Message", "User with this emailid or username already registered!!");
            }
        }
        Account account = new Account();
        account.name = field(fields, "name");
        account.email = email;
        account.username = username;
        account.password = field(fields, "password");
        account.phone = field(fields, "phone");
        account.country = field(fields, "country");
        account.state = field(fields, "state");
        account.city = field(fields, "city");
        do {
            account.uniqueid = String.format("%08X", random.nextInt());
        } while (accounts.containsKey(account.uniqueid));
        accounts.put(account.uniqueid, account);
        System.out.println("mail to " + email + ": unique id " + account.uniqueid
                + ", username " + username);
        return message("Message", "Successfully Registered!!");
    }

    static String checkUniqueid(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        String device = field(fields, "device_id");
        if (account == null) {
            return message("Message", "Failed");
        }
        if (!account.devices.contains(device)) {
            if (account.devices.size() >= MAX_DEVICES) {
                return message("Message", "You reached maximum limit!!");
            }
            account.devices.add(device);
        }
        return message("Message", "Success");
    }

    static String login(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        String identity = field(fields, "login_identity");
        if (account == null || !account.password.equals(field(fields, "login_password"))
                || !(identity.equals(account.username) || identity.equals(account.email))) {
            return message("Message", "Login Failed!!");
        }
        // The credentials match, but the trial is always refused here.
        return message("Message", "expired!!");
    }

    static String forgotPassword(Map<String, String> fields) throws JSONException {
        String email = field(fields, "forgot_password_identity");
        for (Account account : accounts.values()) {
            if (account.email.equals(email)) {
                System.out.println("mail to " + email + ": password reset link");
                return message("Message", "An email has been send to reset your password!!");
            }
        }
        return message("Message", "Please enter valid email!!");
    }

    static String form() throws IOException {
        if (form == null) {
            try (InputStream in = FeedbackServer.class.getResourceAsStream("form.json")) {
                form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return form;
    }

    /** The form's radio fields, label to comma-separated options, in form order. */
    static Map<String, String> radioFields() throws IOException, JSONException {
        Map<String, String> radios = new LinkedHashMap<String, String>();
        JSONArray nodes = new JSONObject(form()).getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            JSONArray node = nodes.getJSONObject(i).getJSONArray("node");
            for (int j = 0; j < node.length(); j++) {
                JSONObject entry = node.getJSONObject(j);
                if (entry.getString("fieldtype").equals("radio")) {
                    radios.put(entry.getString("labels"), entry.getString("field_values"));
                }
            }
        }
        return radios;
    }

    static String insert(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        if (account == null) {
            return message("message", "Failed");
        }
        account.answers.add(new JSONObject(field(fields, "jsonpost")));
        return message("message", "Successfully Registered!!");
    }

    static String graphMenu(Map<String, String> fields) throws IOException, JSONException {
        JSONArray node = new JSONArray();
        if (account(fields) != null) {
            for (Map.Entry<String, String> radio : radioFields().entrySet()) {
                JSONObject entry = new JSONObject();
                entry.put("graph_field", radio.getKey());
                entry.put("valuess", radio.getValue());
                node.put(entry);
            }
        }
        JSONObject wrapper = new JSONObject();
        wrapper.put("node", node);
        JSONArray nodes = new JSONArray();
        nodes.put(wrapper);
        JSONObject json = new JSONObject();
        json.put("nodes", nodes);
        return json.toString();
    }

    /** Counts per option index of a radio field, or their percentages of all answers. */
    static String counts(Map<String, String> fields, boolean percent) throws IOException, JSONException {
        Account account = account(fields);
        if (account == null || account.answers.isEmpty()) {
            return "{}";
        }
        String label = field(fields, "graph_field");
        String options = radioFields().get(label);
        int optionCount = options != null ? options.split(",").length : 0;
        int total = account.answers.size();
        JSONObject json = new JSONObject();
        for (int i = 0; i < optionCount; i++) {
            int n = 0;
            for (JSONObject answer : account.answers) {
                if (answer.optString(label).equals(String.valueOf(i))) {
                    n++;
                }
            }
            if (percent) {
                json.put(String.valueOf(i), Math.round(n * 10000.0 / total) / 100.0);
            } else {
                json.put(String.valueOf(i), n);
            }
        }
        if (!percent) {
            json.put("total_count", total);
        }
        return json.toString();
    }

    static String details(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        String label = field(fields, "graph_field");
        String value = field(fields, "values");
        JSONObject customers = new JSONObject();
        if (account != null) {
            for (int i = 0; i < account.answers.size(); i++) {
                JSONObject answer = account.answers.get(i);
                if (answer.optString(label).equals(value)) {
                    JSONObject customer = new JSONObject();
                    customer.put("Name", answer.optString("Name"));
                    customer.put("Contact Number", answer.optString("Contact Number"));
                    customer.put("Email", answer.optString("Email"));
                    customers.put(String.valueOf(i), customer);
                }
            }
        }
        JSONArray nodes = new JSONArray();
        nodes.put(customers);
        JSONObject json = new JSONObject();
        json.put("nodes", nodes);
        return json.toString();
    }

    static String states(String countryCode) throws IOException, JSONException {
        if (subdivisions == null) {
            String text = new String(Files.readAllBytes(Paths.get(STATES_FILE)), StandardCharsets.UTF_8);
            subdivisions = new JSONObject(text).getJSONArray("3166-2");
        }
        JSONArray states = new JSONArray();
        for (int i = 0; i < subdivisions.length(); i++) {
            JSONObject subdivision = subdivisions.getJSONObject(i);
            if (subdivision.getString("code").startsWith(countryCode + "-")
                    && !subdivision.has("parent")) {
                JSONObject state = new JSONObject();
                state.put("name", subdivision.getString("name"));
                states.put(state);
            }
        }
        return states.toString();
    }

    static String buttonStatus(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        return message("status", account != null && account.cleared ? "1" : "0");
    }

    static String clearData(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        if (account == null) {
            return message("Message", "Failed");
        }
        account.answers.clear();
        account.cleared = true;
        return message("Message", "Success");
    }

    static String suggestions(Map<String, String> fields) throws JSONException {
        Account account = account(fields);
        JSONArray list = new JSONArray();
        if (account != null) {
            for (JSONObject answer : account.answers) {
                if (!answer.optString("Suggestion").isEmpty()) {
                    JSONObject suggestion = new JSONObject();
                    suggestion.put("Name", answer.optString("Name"));
                    suggestion.put("Contact Number", answer.optString("Contact Number"));
                    suggestion.put("Suggestion", answer.optString("Suggestion"));
                    list.put(suggestion);
                }
            }
        }
        return list.toString();
    }
}
