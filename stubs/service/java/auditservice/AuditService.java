/*
 * Stand-in for the audit app's web service (AuditAppp2/AuditAppNew.svc), for the app's tests and
 * for the start: it answers every call the app's WebServiceClient makes, with JSON shaped as the
 * app's response models read it. State lives in memory, seeded from a small data file (users,
 * departments with plants, audit types, the current app version). Runs in-process through
 * start(port) / call(name, request) / stop(), or as its own program through main.
 * With it runs the FTP server that takes the app's image uploads (Apache FtpServer, anonymous,
 * into the uploads folder), whose files the service serves under AuditAppp2/uploads/.
 */
package auditservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuditService {
    public static final String PREFIX = "/AuditAppp2/AuditAppNew.svc/";
    public static final String UPLOADS = "/AuditAppp2/uploads/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("M-d-yyyy");
    private static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter REPORT_DATE = DateTimeFormatter.ofPattern("M/dd/yyyy hh:mm:ss a", Locale.US);
    private static final DateTimeFormatter REPORT_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String[] TIME_PATTERNS = {"h:mm a", "h:mm:ss a", "H:mm:ss", "H:mm"};

    /** The seed file's shape. */
    static final class Seed {
        String versionCode, versionName;
        List<Dept> departments;
        List<Named> auditTypes;
        List<User> users;
    }

    static final class Named {
        String id, name;
    }

    static final class Dept {
        String id, name;
        List<Named> plants;
    }

    static final class User {
        String id, password, name, role, department;
    }

    static final class Template {
        String id, name, typeId, scheduleDate, scheduleTime, creator;
        boolean fixed;
        JsonArray headers;
    }

    /** One employee-template assignment. */
    static final class Pair {
        String empId, templateId;
        boolean assigned = true, started;
    }

    static final class Audit {
        String id, empId, templateId, typeId, name, dept, plant, area, shift, doneBy, info;
        LocalDate date;
        LocalTime time;
        LocalDateTime created;
        boolean draft;
        JsonArray headers;
    }

    /** Dashboard filter: dates already narrowed to the financial year, plus department and plant. */
    private static final class Filter {
        LocalDate from, to;
        String dept, plant;
    }

    private final Seed seed;
    private final File outbox;
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, Template> templates = new LinkedHashMap<>();
    private final List<Pair> pairs = new ArrayList<>();
    private final Map<String, Audit> audits = new LinkedHashMap<>();
    private int deviceSeq, templateSeq, auditSeq, mailSeq;
    private HttpServer server;
    private File uploads;
    private FtpServer ftp;
    private int ftpPort;

    private AuditService(Seed seed, File outbox) {
        this.seed = seed;
        this.outbox = outbox;
    }

    public static AuditService start(int port) {
        return start(port, 0);
    }

    /** Starts the service on port and the FTP stand-in on ftpPort (0: a free port each). */
    public static AuditService start(int port, int ftpPort) {
        String seedPath = System.getProperty("auditservice.seed", "stubs/service/seed.json");
        File outbox = new File(System.getProperty("auditservice.outbox", "target/outbox"));
        try (Reader r = Files.newBufferedReader(new File(seedPath).toPath(), StandardCharsets.UTF_8)) {
            AuditService service = new AuditService(GSON.fromJson(r, Seed.class), outbox);
            service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            service.server.createContext(PREFIX, service::handle);
            service.server.createContext(UPLOADS, service::serveUpload);
            service.server.start();
            service.startFtp(new File(System.getProperty("auditservice.ftpRoot", "target/ftp")), ftpPort);
            return service;
        } catch (IOException | FtpException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startFtp(File root, int port) throws IOException, FtpException {
        uploads = new File(root, "uploads");
        Files.createDirectories(uploads.toPath());
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(root.getAbsolutePath());
        anonymous.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(anonymous);
        ftp = factory.createServer();
        ftp.start();
        ftpPort = factory.getListener("default").getPort();
    }

    public String ftpUrl() {
        return "ftp://127.0.0.1:" + ftpPort + "/";
    }

    /** Stops the FTP stand-in alone (the service goes on). */
    public void stopFtp() {
        ftp.stop();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        ftp.stop();
    }

    public static void main(String[] args) {
        AuditService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(service.baseUrl());
        System.out.println(service.ftpUrl());
    }

    /** GET AuditAppp2/uploads/NAME: an uploaded image's bytes. */
    private void serveUpload(HttpExchange ex) throws IOException {
        File file = new File(uploads, new File(ex.getRequestURI().getPath().substring(UPLOADS.length())).getName());
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        ex.sendResponseHeaders(file.isFile() ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        int status = 200;
        JsonObject out;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement rq = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            out = call(name, rq != null && rq.isJsonObject() ? rq.getAsJsonObject() : new JsonObject());
            if (out == null) {
                status = 404;
                out = error("Unknown call: " + name);
            }
        } catch (JsonParseException e) {
            status = 400;
            out = error("Malformed JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error(e.toString());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    /**
     * Answers one call as the HTTP endpoint does: {"<name>Result": ...}. Returns null for a name
     * the service does not serve (HTTP 404).
     */
    public synchronized JsonObject call(String name, JsonObject rq) {
        if (rq == null) {
            rq = new JsonObject();
        }
        JsonElement r;
        try {
            switch (name) {
                case "GetApplicationVersion": r = appVersion(); break;
                case "GetAllLoginDetails": r = login(rq); break;
                case "UserLogout": r = logout(rq); break;
                case "GetAuditTypes": r = auditTypes(); break;
                case "getDepartmentList": r = departments(); break;
                case "GetUsersListUnderDepartment": r = usersUnderDepartments(); break;
                case "CreateTempelate": r = saveTemplate(rq, false); break;
                case "EditTempelate": r = saveTemplate(rq, true); break;
                case "GetDetailsOfTempelateById": r = templateDetail(rq); break;
                case "GetTemplateList": r = templateList(); break;
                case "AssignTemplateToUser": r = assign(rq); break;
                case "GetListofAssignedUsers": r = assignedUsers(); break;
                case "UnAssignUser": r = unassign(rq); break;
                case "GetAssignedTemplates": r = assignedTemplates(rq); break;
                case "StartAudit": r = startAudit(rq); break;
                case "SaveAuditTempelate": r = saveAudit(rq); break;
                case "GetReportDetailsOfTempelateById": r = reportDetail(rq); break;
                case "GetAuditList": r = auditList(rq); break;
                case "GetAuditListByFilter": r = auditListByFilter(rq); break;
                case "GetuserDepartmentAuditList": r = departmentAuditList(rq); break;
                case "GetReportsFilter": r = reportsFilter(rq); break;
                case "GetAuditsCount":
                case "GetAuditCountDeptWise": r = counts(rq); break;
                case "GetInitialAuditsCount": r = departmentCounts(rq, true); break;
                case "GetCompletedAuditsCount": r = departmentCounts(rq, false); break;
                case "GetInitialAuditListDeptWise": r = typeLists(rq, true); break;
                case "GetCompletedAuditListDeptWise": r = typeLists(rq, false); break;
                case "GetAuditReport": r = mailReport(rq); break;
                default: return null;
            }
        } catch (IllegalArgumentException e) {
            r = failure(e.getMessage());
            ((JsonObject) r).add("resultList", new JsonArray());
        }
        JsonObject out = new JsonObject();
        out.add(name + "Result", r);
        return out;
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject result(String code, String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", status);
        o.addProperty("Message", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return result("200", "OK", message);
    }

    private static JsonObject failure(String text) {
        return result("404", text, text);
    }

    /** Success with the items as resultList; an empty list is a 404 with noneText, when one is given. */
    private static JsonObject list(JsonArray items, String noneText) {
        if (items.size() == 0 && noneText != null) {
            throw new IllegalArgumentException(noneText);
        }
        JsonObject o = ok("");
        o.add("resultList", items);
        return o;
    }

    private static IllegalArgumentException bad(String text) {
        return new IllegalArgumentException(text);
    }

    // ---------------------------------------------------------------- version, login, lists of seed data

    private JsonObject appVersion() {
        JsonObject v = new JsonObject();
        v.addProperty("CurrentVersion", seed.versionCode);
        v.addProperty("CurrentVersionName", seed.versionName);
        JsonObject o = ok("");
        o.add("Result", v);
        return o;
    }

    private JsonObject login(JsonObject rq) {
        User u = user(str(rq, "UserId"));
        JsonArray result = new JsonArray();
        if (u == null || !u.password.equals(str(rq, "Password"))) {
            JsonObject o = failure("Invalid User Id or Password");
            o.add("result", result);
            return o;
        }
        String device = String.valueOf(++deviceSeq);
        sessions.put(device, u.id);
        JsonObject p = new JsonObject();
        p.addProperty("EmpId", u.id);
        p.addProperty("EmpName", u.name);
        p.addProperty("RoleId", u.role);
        p.addProperty("RoleName", roleName(u.role));
        p.addProperty("DeviceInfoID", device);
        p.addProperty("DeviceID", str(rq, "DeviceID"));
        p.addProperty("UniqueDeviceInfoID", str(rq, "UniqueDeviceID"));
        result.add(p);
        JsonObject o = ok("Login successful");
        o.add("result", result);
        return o;
    }

    private JsonArray logout(JsonObject rq) {
        boolean ended = sessions.remove(String.valueOf(str(rq, "DeviceInfoID"))) != null;
        JsonObject o = new JsonObject();
        o.addProperty("OutputCode", ended ? "200" : "404");
        o.addProperty("OutputDescription", ended ? "Logged out successfully" : "No such login");
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private JsonObject auditTypes() {
        JsonArray a = new JsonArray();
        for (Named t : seed.auditTypes) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", t.id);
            o.addProperty("AuditType", t.name);
            a.add(o);
        }
        return list(a, null);
    }

    private JsonObject departments() {
        JsonArray a = new JsonArray();
        for (Dept d : seed.departments) {
            JsonArray plants = new JsonArray();
            for (Named p : d.plants) {
                JsonObject o = new JsonObject();
                o.addProperty("plantId", p.id);
                o.addProperty("plantName", p.name);
                plants.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("departmentId", d.id);
            o.addProperty("departmentName", d.name);
            o.add("plant", plants);
            a.add(o);
        }
        return list(a, null);
    }

    private JsonObject usersUnderDepartments() {
        JsonArray a = new JsonArray();
        for (Dept d : seed.departments) {
            JsonArray users = new JsonArray();
            for (User u : seed.users) {
                if (d.id.equals(u.department)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("empNo", u.id);
                    o.addProperty("empName", u.name);
                    o.addProperty("roleName", roleName(u.role));
                    users.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("departmentId", d.id);
            o.addProperty("departmentName", d.name);
            o.add("userlst", users);
            a.add(o);
        }
        return list(a, null);
    }

    // ---------------------------------------------------------------- templates and assignments

    private JsonObject saveTemplate(JsonObject rq, boolean edit) {
        String name = str(rq, "AuditName");
        String typeId = str(rq, "AuditTypeId");
        if (empty(name)) {
            throw bad("Please enter audit name");
        }
        if (typeName(typeId) == null) {
            throw bad("Unknown audit type");
        }
        JsonArray headers = headers(rq.get("lstHeaders"), false);
        if (headers.size() == 0) {
            throw bad("Please add at least one header");
        }
        Template t;
        if (edit) {
            t = templates.get(str(rq, "MasterTemplateId"));
            if (t == null) {
                throw bad("Template not found");
            }
        } else {
            t = new Template();
            t.id = String.valueOf(++templateSeq);
            t.creator = str(rq, "EmpId");
            templates.put(t.id, t);
            User creator = user(t.creator);
            if (creator != null && "2".equals(creator.role)) {
                Pair p = new Pair();
                p.empId = creator.id;
                p.templateId = t.id;
                pairs.add(p);
            }
        }
        t.name = name.trim();
        t.typeId = typeId;
        t.fixed = "1".equals(str(rq, "Isfixed"));
        t.headers = headers;
        if (!edit || !empty(str(rq, "scheduleDate"))) {
            t.scheduleDate = str(rq, "scheduleDate");
            t.scheduleTime = str(rq, "scheduleTime");
        }
        JsonObject o = ok(edit ? "Template Updated Successfully" : "Template Created Successfully");
        o.addProperty("templateId", t.id);
        return o;
    }

    private JsonObject templateDetail(JsonObject rq) {
        Template t = template(str(rq, "templateId"));
        JsonObject o = new JsonObject();
        o.addProperty("Id", t.id);
        o.addProperty("AuditName", t.name);
        o.addProperty("AuditTypeId", t.typeId);
        o.addProperty("AuditType", typeName(t.typeId));
        o.addProperty("Isfixed", t.fixed);
        o.add("lstHeaders", t.headers.deepCopy());
        JsonArray a = new JsonArray();
        a.add(o);
        return list(a, null);
    }

    private JsonObject templateList() {
        JsonArray groups = new JsonArray();
        for (Named type : seed.auditTypes) {
            JsonArray items = new JsonArray();
            for (Template t : templates.values()) {
                if (type.id.equals(t.typeId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("templateId", t.id);
                    o.addProperty("templatename", t.name);
                    items.add(o);
                }
            }
            if (items.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("audittype", type.name);
                g.add("templatename", items);
                groups.add(g);
            }
        }
        return list(groups, "No template found");
    }

    private JsonObject assign(JsonObject rq) {
        List<String> emps = ids(str(rq, "EmpIds"));
        List<String> temps = ids(str(rq, "TemplateIds"));
        if (emps.isEmpty() || temps.isEmpty()) {
            throw bad("Please select at least one user and one template");
        }
        for (String e : emps) {
            if (user(e) == null) {
                throw bad("User not found: " + e);
            }
        }
        for (String t : temps) {
            template(t);
        }
        for (String e : emps) {
            for (String t : temps) {
                Pair p = pair(e, t);
                if (p == null) {
                    p = new Pair();
                    p.empId = e;
                    p.templateId = t;
                    pairs.add(p);
                }
                p.assigned = true;
            }
        }
        return ok("Template Assigned Successfully");
    }

    private JsonObject assignedUsers() {
        JsonArray a = new JsonArray();
        for (Pair p : pairs) {
            JsonObject o = new JsonObject();
            o.addProperty("EmpId", p.empId);
            o.addProperty("EmpName", user(p.empId).name);
            o.addProperty("TemplateId", p.templateId);
            o.addProperty("TemplateName", templates.get(p.templateId).name);
            o.addProperty("IsAssigned", p.assigned);
            o.addProperty("IsStarted", p.started);
            a.add(o);
        }
        return list(a, "No template assigned");
    }

    private JsonObject unassign(JsonObject rq) {
        Pair p = assignedPair(str(rq, "Empid"), str(rq, "MasterTemplateId"));
        if (p.started) {
            throw bad("You can not unassign started template");
        }
        p.assigned = false;
        return ok("Template Unassigned Successfully");
    }

    private JsonObject assignedTemplates(JsonObject rq) {
        String empId = str(rq, "LoginId");
        if (user(empId) == null) {
            throw bad("User not found");
        }
        JsonArray groups = new JsonArray();
        for (Named type : seed.auditTypes) {
            JsonArray items = new JsonArray();
            for (Pair p : pairs) {
                Template t = templates.get(p.templateId);
                if (p.assigned && p.empId.equals(empId) && type.id.equals(t.typeId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("templateId", t.id);
                    o.addProperty("templatename", t.name);
                    o.addProperty("IsStarted", p.started);
                    o.addProperty("Isfixed", t.fixed);
                    items.add(o);
                }
            }
            if (items.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("audittype", type.name);
                g.addProperty("AuditTypeId", type.id);
                g.add("templatename", items);
                groups.add(g);
            }
        }
        return list(groups, "No template assigned");
    }

    private JsonObject startAudit(JsonObject rq) {
        Pair p = assignedPair(str(rq, "Empid"), str(rq, "MasterTemplateId"));
        if ("1".equals(str(rq, "IsStart"))) {
            p.started = true;
        }
        return ok("Audit Started Successfully");
    }

    // ---------------------------------------------------------------- audits

    private JsonObject saveAudit(JsonObject rq) {
        String auditId = str(rq, "AuditId");
        String isDraft = str(rq, "IsDraft");
        if (!"1".equals(isDraft) && !"0".equals(isDraft)) {
            throw bad("IsDraft must be 1 (draft) or 0 (completed)");
        }
        Template t = null;
        Audit a;
        if (given(auditId)) {
            a = audit(auditId);
            if (!a.draft) {
                throw bad("Audit is already completed");
            }
        } else {
            t = template(str(rq, "MasterTemplateId"));
            if (user(str(rq, "EmpId")) == null) {
                throw bad("User not found");
            }
            a = new Audit();
        }
        LocalDate date = parseDate(str(rq, "date"), SENT_DATE);
        LocalTime time = parseTime(str(rq, "time"));
        Dept d = dept(str(rq, "DepartmentName"));
        if (d == null) {
            throw bad("Please select Department Name");
        }
        String plant = str(rq, "plant");
        if (given(plant) && plantName(d, plant) == null) {
            throw bad("Please select Plant");
        }
        JsonArray headers = headers(rq.get("lstHeaders"), true);
        if (t != null) {
            a.id = String.valueOf(++auditSeq);
            a.empId = str(rq, "EmpId");
            a.templateId = t.id;
            a.typeId = t.typeId;
            a.name = t.name;
            a.created = LocalDateTime.now().withNano(0);
            audits.put(a.id, a);
        }
        if (!empty(str(rq, "AuditName"))) {
            a.name = str(rq, "AuditName");
        }
        a.dept = d.id;
        a.plant = given(plant) ? plant : "";
        a.area = str(rq, "area");
        a.shift = str(rq, "Shift");
        a.doneBy = str(rq, "doneBy");
        a.info = str(rq, "Additionalinfo");
        a.date = date;
        a.time = time;
        a.headers = headers;
        a.draft = "1".equals(isDraft);
        JsonObject o = ok(a.draft ? "Audit saved as draft" : "Audit submitted successfully");
        o.addProperty("AuditId", a.id);
        return o;
    }

    private JsonObject reportDetail(JsonObject rq) {
        Audit a = audit(str(rq, "templateId"));
        JsonObject o = new JsonObject();
        o.addProperty("Id", a.id);
        o.addProperty("EmpId", a.empId);
        o.addProperty("AuditName", a.name);
        o.addProperty("AuditTypeId", a.typeId);
        o.addProperty("AuditType", typeName(a.typeId));
        o.addProperty("DepartmentName", a.dept);
        o.addProperty("Plant", a.plant);
        o.addProperty("Area", a.area);
        o.addProperty("Shift", a.shift);
        o.addProperty("Date", REPORT_DATE.format(a.date.atTime(a.time)));
        o.addProperty("Time", REPORT_TIME.format(a.time));
        o.addProperty("Doneby", a.doneBy);
        o.addProperty("IsDraft", String.valueOf(a.draft));
        o.addProperty("IsCompleted", String.valueOf(!a.draft));
        o.addProperty("CreatedDatetime", REPORT_DATE.format(a.created));
        JsonArray info = new JsonArray();
        for (String s : infos(a)) {
            JsonObject i = new JsonObject();
            i.addProperty("AdditionalInfo", s);
            info.add(i);
        }
        o.add("lstAdditionalInfo", info);
        JsonArray headers = a.headers.deepCopy();
        for (JsonElement h : headers) {
            for (JsonElement sub : h.getAsJsonObject().getAsJsonArray("lstSubHeaders")) {
                for (JsonElement image : sub.getAsJsonObject().getAsJsonArray("Images")) {
                    String name = str(image.getAsJsonObject(), "ImageName");
                    image.getAsJsonObject().addProperty("ImageName", "http://127.0.0.1:" + port() + UPLOADS + name);
                }
            }
        }
        o.add("lstHeaders", headers);
        JsonArray list = new JsonArray();
        list.add(o);
        return list(list, null);
    }

    private JsonObject auditList(JsonObject rq) {
        String empId = str(rq, "loginId");
        List<Audit> found = new ArrayList<>();
        for (Audit a : audits.values()) {
            if (a.empId.equals(empId)) {
                found.add(a);
            }
        }
        return list(byType(found), "No audit found");
    }

    /** The caller's audits kept to the filter screen's non-empty fields (names match in part); none is a 404, as unfiltered. */
    private JsonObject auditListByFilter(JsonObject rq) {
        String empId = str(rq, "userId");
        String date = str(rq, "date");
        LocalDate day = given(date) ? parseDate(date, FILTER_DATE) : null;
        String time = str(rq, "time");
        List<Audit> found = new ArrayList<>();
        for (Audit a : audits.values()) {
            Dept d = dept(a.dept);
            if (a.empId.equals(empId)
                    && like(typeName(a.typeId), str(rq, "AuditTypeName"))
                    && like(d.name, str(rq, "deptName"))
                    && like(plantName(d, a.plant), str(rq, "plantName"))
                    && like(a.area, str(rq, "AreaName"))
                    && like(a.shift, str(rq, "shift"))
                    && like(a.doneBy, str(rq, "doneBy"))
                    && (day == null || day.equals(a.date))
                    && (!given(time) || parseTime(time).withSecond(0).equals(a.time.withSecond(0)))) {
                found.add(a);
            }
        }
        return list(byType(found), "No audit found");
    }

    /** Completed audits done by the other users of the caller's department. */
    private JsonObject departmentAuditList(JsonObject rq) {
        User me = user(str(rq, "loginId"));
        if (me == null) {
            throw bad("User not found");
        }
        List<Audit> found = new ArrayList<>();
        for (Audit a : audits.values()) {
            User by = user(a.empId);
            if (!a.draft && !by.id.equals(me.id) && by.department.equals(me.department)) {
                found.add(a);
            }
        }
        return list(byType(found), "No audit found");
    }

    private JsonObject reportsFilter(JsonObject rq) {
        LocalDate from = parseDate(str(rq, "dateFrom"), SENT_DATE);
        LocalDate to = parseDate(str(rq, "dateTo"), SENT_DATE);
        List<Audit> found = new ArrayList<>();
        for (Audit a : audits.values()) {
            if (!a.draft && !a.date.isBefore(from) && !a.date.isAfter(to)) {
                found.add(a);
            }
        }
        return list(byType(found), "No audit found");
    }

    // ---------------------------------------------------------------- dashboard counts and lists

    private JsonObject counts(JsonObject rq) {
        Filter f = filter(rq);
        int drafts = 0, completed = 0;
        for (Audit a : audits.values()) {
            if (keep(a, f)) {
                if (a.draft) {
                    drafts++;
                } else {
                    completed++;
                }
            }
        }
        JsonObject o = ok("");
        o.addProperty("totalAuditsCount", String.valueOf(drafts + completed));
        o.addProperty("initiatedAuditsCount", String.valueOf(drafts));
        o.addProperty("completedAuditsCount", String.valueOf(completed));
        return o;
    }

    private JsonObject departmentCounts(JsonObject rq, boolean drafts) {
        Filter f = filter(rq);
        JsonArray a = new JsonArray();
        for (Dept d : seed.departments) {
            int n = 0;
            for (Audit au : audits.values()) {
                if (au.draft == drafts && au.dept.equals(d.id) && keep(au, f)) {
                    n++;
                }
            }
            if (n > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("departmentId", d.id);
                o.addProperty("departmentName", d.name);
                o.addProperty("auditCount", String.valueOf(n));
                a.add(o);
            }
        }
        return list(a, "No audit found");
    }

    private JsonObject typeLists(JsonObject rq, boolean drafts) {
        Filter f = filter(rq);
        List<Audit> found = new ArrayList<>();
        for (Audit a : audits.values()) {
            if (a.draft == drafts && keep(a, f)) {
                found.add(a);
            }
        }
        return list(byType(found), "No audit found");
    }

    private Filter filter(JsonObject rq) {
        Filter f = new Filter();
        String year = str(rq, "financialYear");
        if (given(year)) {
            Matcher m = Pattern.compile("^\\s*(\\d{4})").matcher(year);
            if (!m.find()) {
                throw bad("Invalid financial year: " + year);
            }
            int y = Integer.parseInt(m.group(1));
            f.from = LocalDate.of(y, 4, 1);
            f.to = LocalDate.of(y + 1, 3, 31);
        }
        String from = str(rq, "fromDate"), to = str(rq, "toDate");
        if (given(from)) {
            LocalDate d = parseDate(from, SENT_DATE);
            f.from = f.from == null || d.isAfter(f.from) ? d : f.from;
        }
        if (given(to)) {
            LocalDate d = parseDate(to, SENT_DATE);
            f.to = f.to == null || d.isBefore(f.to) ? d : f.to;
        }
        f.dept = given(str(rq, "deptId")) ? str(rq, "deptId") : null;
        f.plant = given(str(rq, "plantId")) ? str(rq, "plantId") : null;
        return f;
    }

    private static boolean keep(Audit a, Filter f) {
        return (f.from == null || !a.date.isBefore(f.from)) && (f.to == null || !a.date.isAfter(f.to))
                && (f.dept == null || f.dept.equals(a.dept)) && (f.plant == null || f.plant.equals(a.plant));
    }

    /** Audits grouped under their audit types, in the seed's type order. */
    private JsonArray byType(List<Audit> found) {
        JsonArray groups = new JsonArray();
        for (Named type : seed.auditTypes) {
            JsonArray items = new JsonArray();
            for (Audit a : found) {
                if (type.id.equals(a.typeId)) {
                    items.add(item(a));
                }
            }
            if (items.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("audittype", type.name);
                g.addProperty("AuditTypeId", type.id);
                g.addProperty("auditReportCount", String.valueOf(items.size()));
                g.add("auditName", items);
                groups.add(g);
            }
        }
        return groups;
    }

    private static JsonObject item(Audit a) {
        int total = 0, yes = 0;
        for (JsonElement h : a.headers) {
            for (JsonElement s : h.getAsJsonObject().getAsJsonArray("lstSubHeaders")) {
                total++;
                if ("Yes".equalsIgnoreCase(str(s.getAsJsonObject(), "Answer"))) {
                    yes++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("auditId", a.id);
        o.addProperty("name", a.name);
        o.addProperty("auditdate", LIST_DATE.format(a.date));
        o.addProperty("IsDraft", String.valueOf(a.draft));
        o.addProperty("IsCompleted", String.valueOf(!a.draft));
        o.addProperty("totalSubheaders", total);
        o.addProperty("totalCompliances", yes);
        o.addProperty("totalNonCompliances", total - yes);
        return o;
    }

    // ---------------------------------------------------------------- mail stand-in

    private JsonObject mailReport(JsonObject rq) {
        Audit a = audit(str(rq, "auditId"));
        String email = str(rq, "email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw bad("Please enter a valid e-mail address");
        }
        email = email.trim();
        Dept d = dept(a.dept);
        StringBuilder sb = new StringBuilder();
        sb.append("To: ").append(email).append('\n');
        sb.append("Subject: Audit report - ").append(a.name).append("\n\n");
        sb.append("Audit: ").append(a.name).append('\n');
        sb.append("Audit type: ").append(typeName(a.typeId)).append('\n');
        sb.append("Department: ").append(d.name).append('\n');
        sb.append("Plant: ").append(text(plantName(d, a.plant))).append('\n');
        sb.append("Area: ").append(text(a.area)).append('\n');
        sb.append("Shift: ").append(text(a.shift)).append('\n');
        sb.append("Date: ").append(LIST_DATE.format(a.date)).append("  Time: ").append(REPORT_TIME.format(a.time)).append('\n');
        sb.append("Done by: ").append(text(a.doneBy)).append('\n');
        sb.append("Status: ").append(a.draft ? "Draft" : "Completed").append('\n');
        sb.append("Additional info: ").append(String.join(" | ", infos(a))).append('\n');
        for (JsonElement h : a.headers) {
            sb.append('\n').append(str(h.getAsJsonObject(), "Header")).append('\n');
            for (JsonElement s : h.getAsJsonObject().getAsJsonArray("lstSubHeaders")) {
                JsonObject sub = s.getAsJsonObject();
                sb.append("  - ").append(str(sub, "SubHeader")).append(": ").append(text(str(sub, "Answer"))).append('\n');
                if (!empty(str(sub, "Remarks"))) {
                    sb.append("    Remark: ").append(str(sub, "Remarks")).append('\n');
                }
            }
        }
        File file = new File(outbox, "mail-" + System.currentTimeMillis() + "-" + (++mailSeq) + "-audit-" + a.id + ".txt");
        try {
            Files.createDirectories(outbox.toPath());
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ok("Audit report has been sent to " + email);
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of the app's headers: Header, lstSubHeaders of SubHeader (and, for audits, Answer, Remarks, Images). */
    private static JsonArray headers(JsonElement in, boolean answers) {
        JsonArray out = new JsonArray();
        if (in == null || !in.isJsonArray()) {
            return out;
        }
        for (JsonElement he : in.getAsJsonArray()) {
            JsonObject h = he.getAsJsonObject();
            JsonArray subs = new JsonArray();
            JsonElement subsIn = h.get("lstSubHeaders");
            if (subsIn != null && subsIn.isJsonArray()) {
                for (JsonElement se : subsIn.getAsJsonArray()) {
                    JsonObject s = se.getAsJsonObject();
                    JsonObject c = new JsonObject();
                    c.addProperty("SubHeader", text(str(s, "SubHeader")));
                    if (answers) {
                        c.addProperty("Answer", str(s, "Answer"));
                        c.addProperty("Remarks", text(str(s, "Remarks")));
                        JsonArray images = new JsonArray();
                        JsonElement imagesIn = s.get("Images");
                        if (imagesIn != null && imagesIn.isJsonArray()) {
                            for (JsonElement ie : imagesIn.getAsJsonArray()) {
                                JsonObject image = new JsonObject();
                                image.addProperty("ImageName", str(ie.getAsJsonObject(), "ImageName"));
                                images.add(image);
                            }
                        }
                        c.add("Images", images);
                    }
                    subs.add(c);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("Header", text(str(h, "Header")));
            c.add("lstSubHeaders", subs);
            out.add(c);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A filter value counts as given unless it is null, blank or "0". */
    private static boolean given(String s) {
        return !empty(s) && !"0".equals(s.trim());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static boolean like(String value, String wanted) {
        return !given(wanted) || (value != null && value.toLowerCase(Locale.ROOT).contains(wanted.trim().toLowerCase(Locale.ROOT)));
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : text(csv).split(",")) {
            if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static List<String> infos(Audit a) {
        List<String> out = new ArrayList<>();
        if (a.info != null) {
            for (String s : a.info.split(",", -1)) {
                out.add(s);
            }
        }
        return out;
    }

    private static LocalDate parseDate(String s, DateTimeFormatter format) {
        try {
            return LocalDate.parse(text(s).trim(), format);
        } catch (DateTimeParseException e) {
            throw bad("Invalid date: " + s);
        }
    }

    /** Reads the app's times: "hh:mm a" from the audit form, "HH:mm" from the filter screen. */
    private static LocalTime parseTime(String s) {
        String t = text(s).replace('\u202f', ' ').replace('\u00a0', ' ').trim();
        for (String p : TIME_PATTERNS) {
            try {
                return LocalTime.parse(t, new DateTimeFormatterBuilder().parseCaseInsensitive()
                        .appendPattern(p).toFormatter(Locale.US));
            } catch (DateTimeParseException e) {
                // try the next pattern
            }
        }
        throw bad("Invalid time: " + s);
    }

    private static String roleName(String role) {
        return "1".equals(role) ? "Admin" : "2".equals(role) ? "Auditor" : "Manager";
    }

    private User user(String id) {
        for (User u : seed.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Dept dept(String id) {
        for (Dept d : seed.departments) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static String plantName(Dept d, String plantId) {
        for (Named p : d.plants) {
            if (p.id.equals(plantId)) {
                return p.name;
            }
        }
        return null;
    }

    private String typeName(String id) {
        for (Named t : seed.auditTypes) {
            if (t.id.equals(id)) {
                return t.name;
            }
        }
        return null;
    }

    private Template template(String id) {
        Template t = templates.get(id);
        if (t == null) {
            throw bad("Template not found");
        }
        return t;
    }

    private Audit audit(String id) {
        Audit a = audits.get(id);
        if (a == null) {
            throw bad("Audit not found");
        }
        return a;
    }

    private Pair pair(String empId, String templateId) {
        for (Pair p : pairs) {
            if (p.empId.equals(empId) && p.templateId.equals(templateId)) {
                return p;
            }
        }
        return null;
    }

    private Pair assignedPair(String empId, String templateId) {
        Pair p = pair(empId, templateId);
        if (p == null || !p.assigned) {
            throw bad("Template is not assigned to this user");
        }
        return p;
    }
}
