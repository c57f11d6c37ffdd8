/*
 * Replacement of the app's backend server and of Google's Places (text search, details) and userinfo web
 * services, for the tests and the start. It keeps users, assets, services and uploaded files in memory and
 * serves the files back over http; the configuration a backend holds (categories, forms, brands, service
 * centres) is read from stubs/server/data. Mail and SMS it would send are printed on System.out.
 * Run alone, from the project root, after `mvn test-compile`:
 *   java -cp target/test-classes:$HOME/.m2/repository/org/nanohttpd/nanohttpd/2.3.1/nanohttpd-2.3.1.jar:$HOME/.m2/repository/org/codehaus/jackson/jackson-mapper-asl/1.9.13/jackson-mapper-asl-1.9.13.jar:$HOME/.m2/repository/org/codehaus/jackson/jackson-core-asl/1.9.13/jackson-core-asl-1.9.13.jar stubserver.BackendServer 8080
 */
package stubserver;

import fi.iki.elonen.NanoHTTPD;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer extends NanoHTTPD {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final List<String> PROFILE = Arrays.asList("name", "gender", "dob", "marital_status", "company",
            "city", "address", "phone_number", "email", "pincode", "about", "profile_pic");
    private static final String DEACTIVATED = "Your Account is Deactivated, please contact Admin";

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir = dataDir();
    private final File fileDir;
    private final List<Map<String, Object>> categories, brands, centres;
    private final Map<String, Map<String, Object>> forms;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Asset> assets = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> services = new LinkedHashMap<>();
    private final List<String[]> messages = new ArrayList<>();
    private int userSeq, assetSeq, serviceSeq, fileSeq;

    static class User {
        String id, salt, hash, activationToken, otp;
        boolean activated, active = true, phoneVerified;
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    static class Asset {
        String id, userId, category;
        Map<String, Object> info;
    }

    @SuppressWarnings("unchecked")
    public BackendServer(int port) {
        super("127.0.0.1", port);
        try {
            categories = mapper.readValue(new File(dataDir, "categories.json"), List.class);
            brands = mapper.readValue(new File(dataDir, "brands.json"), List.class);
            centres = mapper.readValue(new File(dataDir, "service_centres.json"), List.class);
            forms = mapper.readValue(new File(dataDir, "forms.json"), Map.class);
            fileDir = Files.createTempDirectory("stubserver-files").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable in " + dataDir, e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in serving at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    // ---- test hooks (what a backend's admin or a mailbox would give) ----

    /** Every mail and SMS printed so far, in order. */
    public synchronized List<String> messages() {
        List<String> texts = new ArrayList<>();
        for (String[] m : messages) texts.add(m[1]);
        return texts;
    }

    /** The text of the last mail or SMS sent to an email address or phone number, or null. */
    public synchronized String lastMailTo(String to) {
        String[] m = lastMessage(to);
        return m == null ? null : m[1];
    }

    /** The link in the last mail sent to this address (the activation link), or null. */
    public synchronized String lastLinkTo(String to) {
        String[] m = lastMessage(to);
        return m == null ? null : m[2];
    }

    /** Deactivates or reactivates an account, as the backend's admin would. */
    public synchronized void setActive(String email, boolean active) {
        User u = byEmail(email);
        if (u == null) throw new IllegalArgumentException("no account " + email);
        u.active = active;
    }

    // ---- HTTP ----

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            String type = session.getHeaders().get("content-type");
            if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            if (session.getMethod() == Method.POST) session.parseBody(files);
            String path = session.getUri().replaceAll("^/+|/+$", "");
            if (path.startsWith("files/")) return file(fileDir, path.substring(6));
            if (path.startsWith("icons/")) return file(new File(dataDir, "icons"), path.substring(6));
            if (path.equals("activate")) return activate(param(session.getParameters(), "token"));
            if (path.equals("oauth2/v1/userinfo")) return userInfo(param(session.getParameters(), "access_token"));
            Object reply = route(path, session.getParameters(), files);
            if (reply == null) return jsonResponse(Response.Status.NOT_FOUND, obj("response_code", 404, "message", "No such endpoint: " + path));
            return jsonResponse(Response.Status.OK, reply);
        } catch (Exception e) {
            e.printStackTrace();
            return jsonResponse(Response.Status.INTERNAL_ERROR, obj("response_code", 500, "message", String.valueOf(e)));
        }
    }

    private Object route(String path, Map<String, List<String>> p, Map<String, String> files) throws IOException {
        switch (path) {
            case "login": return login(p);
            case "registration": return registration(p);
            case "forget_password": return forgetPassword(p);
            case "remote_social_login": return socialLogin(p);
            case "get_profile": return getProfile(p);
            case "update_profile": return updateProfile(p, files);
            case "update_phone": return updatePhone(p);
            case "send_otp": return sendOtp(p);
            case "set_verified": return setVerified(p);
            case "get_categories": return getCategories(p);
            case "get_category_form": return getCategoryForm(p);
            case "get_brands": return obj("response_code", 200, "result", brands);
            case "save_asset": return saveAsset(p, files, false);
            case "update_asset": return saveAsset(p, files, true);
            case "get_category_assets": return getCategoryAssets(p);
            case "get_assets": return getAssets(p);
            case "delete_asset": return deleteAsset(p);
            case "get_user_dashboard": return dashboard(p);
            case "get_user_graph": return graph(p);
            case "more_info": return moreInfo(p, "total");
            case "more_info/assets_warrantied": return moreInfo(p, "warranty");
            case "more_info/assets_not_warrantied": return moreInfo(p, "not_warranty");
            case "more_info/asset_insuranced": return moreInfo(p, "insurance");
            case "save_service": return saveService(p);
            case "get_services": return getServices(p);
            case "delete_service": return deleteService(p);
            case "maps/api/place/textsearch/json": return placesSearch(p);
            case "maps/api/place/details/json": return placeDetails(p);
            default: return null;
        }
    }

    // ---- accounts ----

    private Object login(Map<String, List<String>> p) {
        User u = byEmail(param(p, "email"));
        if (u == null || u.hash == null || !u.hash.equals(hash(u.salt, param(p, "password")))) {
            return obj("is_active", true, "response_code", 401, "message", "Invalid email or password");
        }
        if (!u.activated || !u.active) {
            return obj("is_active", false, "response_code", 403, "message", u.activated ? DEACTIVATED : "Account not activated yet");
        }
        return obj("is_active", true, "response_code", 200, "id", u.id, "message", "Login successful");
    }

    private Object registration(Map<String, List<String>> p) {
        String email = param(p, "email");
        if (empty(email) || empty(param(p, "password"))) return obj("response_code", 400, "message", "Email and password are required");
        if (byEmail(email) != null) return obj("response_code", 409, "message", "This email is already registered");
        User u = newUser(email, param(p, "name"));
        u.profile.put("phone_number", or(param(p, "phone_number"), ""));
        setPassword(u, param(p, "password"));
        u.activationToken = token();
        String link = getBaseUrl() + "activate?token=" + u.activationToken;
        send(email, "Activate your account", "Hello " + u.profile.get("name")
                + ",\nthank you for registering. Open the link below to activate your account.", link);
        return obj("response_code", 200, "id", u.id, "message", "Registration successful, please check your mail to activate your account");
    }

    private Response activate(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.activationToken)) {
                u.activated = true;
                u.activationToken = null;
                return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=UTF-8",
                        "Your account " + u.profile.get("email") + " is activated. You can log in now.");
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=UTF-8", "This activation link is not valid.");
    }

    private Object forgetPassword(Map<String, List<String>> p) {
        User u = byEmail(param(p, "email"));
        if (u == null) return obj("response_code", 404, "message", "No account is registered with this email");
        String password = pick("abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ", 5) + pick("23456789", 2) + pick("@$!%*#?&", 1);
        setPassword(u, password);
        send(u.profile.get("email"), "Your new password", "Hello " + u.profile.get("name")
                + ",\nyour password has been reset. Your new password is: " + password, null);
        return obj("response_code", 200, "message", "A new password has been mailed to you");
    }

    private Object socialLogin(Map<String, List<String>> p) {
        String email = param(p, "email");
        if (empty(email)) return obj("response_code", 400, "message", "Email is required");
        User u = byEmail(email);
        if (u == null) u = newUser(email, param(p, "name"));
        if (!u.active) return obj("response_code", 403, "message", DEACTIVATED);
        u.activated = true;
        if (empty(u.profile.get("name"))) u.profile.put("name", or(param(p, "name"), ""));
        return obj("response_code", 200, "message", "Login successful", "result", obj("id", u.id));
    }

    private Object getProfile(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return obj("is_active", false, "response_code", u == null ? 404 : 403, "result", null);
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : PROFILE) result.put(key, or(u.profile.get(key), ""));
        if (empty(u.profile.get("company"))) result.put("company", "NIL");
        return obj("is_active", true, "response_code", 200, "result", result);
    }

    private Object updateProfile(Map<String, List<String>> p, Map<String, String> files) throws IOException {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        for (String key : Arrays.asList("name", "dob", "company", "address", "city", "pincode", "gender", "marital_status", "about")) {
            if (param(p, key) != null) u.profile.put(key, param(p, key));
        }
        String part = filePart(files, "profile_pic");
        if (part != null) u.profile.put("profile_pic", store(files.get(part), param(p, part)));
        return obj("is_active", true, "response_code", 200, "message", "Profile updated");
    }

    private Object updatePhone(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        if (empty(param(p, "phone_number"))) return obj("is_active", true, "response_code", 400, "message", "Phone number is required");
        u.profile.put("phone_number", param(p, "phone_number"));
        u.phoneVerified = false;
        return otp(u);
    }

    private Object sendOtp(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        if (empty(u.profile.get("phone_number"))) return obj("is_active", true, "response_code", 404, "message", "No phone number to verify");
        return otp(u);
    }

    private Object otp(User u) {
        String otp = pick("0123456789", 6);
        String number = u.profile.get("phone_number");
        u.otp = otp;
        send(number, null, "Your verification code is " + otp, null);
        return obj("is_active", true, "response_code", 200, "message", "A verification code has been sent to " + number);
    }

    private Object setVerified(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        if (empty(u.profile.get("phone_number"))) return obj("is_active", true, "response_code", 404, "message", "No phone number to verify");
        if (u.otp == null || !u.otp.equals(param(p, "otp"))) return obj("is_active", true, "response_code", 401, "message", "The verification code is not valid");
        u.otp = null;
        u.phoneVerified = true;
        return obj("is_active", true, "response_code", 200, "message", "Phone number " + u.profile.get("phone_number") + " verified");
    }

    // ---- catalogue ----

    private Object getCategories(Map<String, List<String>> p) {
        String userId = param(p, "user_id");
        boolean active = userId == null || signedIn(users.get(userId));
        return obj("is_active", active, "response_code", 200, "message", "Categories", "result", categories);
    }

    private Object getCategoryForm(Map<String, List<String>> p) {
        Map<String, Object> form = forms.get(param(p, "category_id"));
        if (form == null) return obj("response_code", 404, "message", "Unknown category");
        return obj("response_code", 200, "result", form.get("form"));
    }

    // ---- assets ----

    @SuppressWarnings("unchecked")
    private Object saveAsset(Map<String, List<String>> p, Map<String, String> files, boolean update) throws IOException {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        Map<String, Object> form = forms.get(param(p, "category"));
        if (form == null) return obj("response_code", 404, "message", "Unknown category");
        Asset asset = update ? assets.get(param(p, "id")) : new Asset();
        if (asset == null || (update && !asset.userId.equals(u.id))) return obj("response_code", 404, "message", "Asset not found");
        Map<String, Object> oldFiles = update ? (Map<String, Object>) asset.info.get("file_info") : new HashMap<String, Object>();
        Map<String, Object> info = new LinkedHashMap<>(), fileInfo = new LinkedHashMap<>();
        for (Map<String, Object> field : fields(form)) {
            String name = (String) field.get("name"), type = (String) field.get("type"), label = (String) field.get("label");
            if ("upload".equals(type)) {
                String part = filePart(files, name);
                if (part != null) {
                    String url = store(files.get(part), param(p, part));
                    fileInfo.put(name, obj("label", label, "file", url, "is_image", isImage(url),
                            "isProductimage", name.equals(form.get("product_photo"))));
                } else if (oldFiles.containsKey(name)) {
                    fileInfo.put(name, oldFiles.get(name));
                }
            } else if ("checkbox".equals(type) || "multi_select".equals(type)) {
                List<String> values = p.get(name + "[]");
                if (values != null && !values.isEmpty()) info.put(name, obj("label", label, "value", values));
            } else if (!empty(param(p, name))) {
                info.put(name, obj("label", label, "value", param(p, name)));
            }
            if ("true".equals(field.get("required")) && !info.containsKey(name) && !fileInfo.containsKey(name)) {
                return obj("response_code", 400, "message", "please enter " + label);
            }
        }
        info.put("file_info", fileInfo);
        if (!update) {
            asset.id = String.valueOf(++assetSeq);
            asset.userId = u.id;
            assets.put(asset.id, asset);
        }
        asset.category = param(p, "category");
        asset.info = info;
        return obj("response_code", 200, "message", update ? "Asset updated" : "Asset saved");
    }

    private Object getCategoryAssets(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        List<Object> result = new ArrayList<>();
        for (Asset a : assetsOf(u, param(p, "category_id"))) {
            result.add(obj("id", a.id, "name", role(a, "name"), "brand", role(a, "brand"), "info", a.info));
        }
        if (result.isEmpty()) return obj("is_active", true, "response_code", 404, "message", "No assets in this category", "result", result);
        return obj("is_active", true, "response_code", 200, "result", result);
    }

    private Object getAssets(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        List<Object> result = new ArrayList<>();
        for (Asset a : assetsOf(u, param(p, "category"))) {
            result.add(obj("id", a.id, "name", role(a, "name"), "brand", role(a, "brand")));
        }
        if (result.isEmpty()) return obj("response_code", 404, "message", "No assets in this category", "result", result);
        return obj("response_code", 200, "result", result);
    }

    private Object deleteAsset(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        Asset a = assets.get(param(p, "asset_id"));
        if (a == null || !a.userId.equals(u.id)) return obj("response_code", 404, "message", "Asset not found");
        assets.remove(a.id);
        services.values().removeIf(s -> a.id.equals(s.get("asset_id")));
        return obj("response_code", 200, "message", "Asset deleted");
    }

    // ---- dashboard, graph, more info ----

    private Object dashboard(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, true);
        LocalDate today = LocalDate.now();
        BigDecimal total = BigDecimal.ZERO;
        int warrantied = 0, assetCount = 0, insured = 0;
        int[] warranty = new int[3], insurance = new int[3];
        for (Asset a : assetsOf(u, null)) {
            assetCount++;
            total = total.add(price(role(a, "price")));
            LocalDate w = date(role(a, "warranty_date")), i = date(role(a, "insurance_date"));
            if (w != null && !w.isBefore(today)) warrantied++;
            if (i != null && !i.isBefore(today)) insured++;
            count(warranty, w, today);
            count(insurance, i, today);
        }
        Map<String, Object> user = obj("name", or(u.profile.get("name"), ""), "email", u.profile.get("email"),
                "profile_pic", or(u.profile.get("profile_pic"), ""), "mobile_verified", u.phoneVerified ? "YES" : "NO",
                "phone_number", or(u.profile.get("phone_number"), ""));
        return obj("is_active", true, "response_code", 200, "result", obj(
                "costDetails", obj("totalCost", total.stripTrailingZeros().toPlainString(), "totalCostIcon", "ic_total_cost"),
                "warranty", obj("warrantiedCount", s(warrantied), "warrantiedCountIcon", "ic_warranty",
                        "notWarrantiedCount", s(assetCount - warrantied), "notWarrantiedCountIcon", "ic_not_warranty",
                        "warrantyEndedLastMonthCount", s(warranty[0]), "warrantyEndedLastMonthCountIcon", "ic_warranty_last_month",
                        "warrantyEndingNextWeekCount", s(warranty[1]), "warrantyEndingNextWeekCountIcon", "ic_warranty_next_week",
                        "warrantyEndingNextMonthCount", s(warranty[2]), "warrantyEndingNextMonthCountIcon", "ic_warranty_next_month"),
                "insurance", obj("insuredCount", s(insured), "insuredCountIcon", "ic_insured",
                        "insuranceEndedLastMonthCount", s(insurance[0]), "insuranceEndedLastMonthCountIcon", "ic_insurance_last_month",
                        "insuranceEndingNextWeekCount", s(insurance[1]), "insuranceEndingNextWeekCountIcon", "ic_insurance_next_week",
                        "insuranceEndingNextMonthCount", s(insurance[2]), "insuranceEndingNextMonthCountIcon", "ic_insurance_next_month"),
                "user_info", user));
    }

    /** counts[0]: ended in the month before today; [1]: ends within a week from today; [2]: within a month. */
    private static void count(int[] counts, LocalDate d, LocalDate today) {
        if (d == null) return;
        if (!d.isBefore(today.minusMonths(1)) && d.isBefore(today)) counts[0]++;
        if (!d.isBefore(today) && !d.isAfter(today.plusWeeks(1))) counts[1]++;
        if (!d.isBefore(today) && !d.isAfter(today.plusMonths(1))) counts[2]++;
    }

    private Object graph(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        List<Object> labels = new ArrayList<>(), series = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            labels.add(c.get("category"));
            series.add(s(assetsOf(u, (String) c.get("id")).size()));
        }
        return obj("response_code", 200, "result", obj("labels", labels, "series", series));
    }

    private Object moreInfo(Map<String, List<String>> p, String tile) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        LocalDate today = LocalDate.now();
        List<Object> result = new ArrayList<>();
        for (Asset a : assetsOf(u, null)) {
            LocalDate w = date(role(a, "warranty_date")), i = date(role(a, "insurance_date"));
            Map<String, Object> row = obj("assest name", role(a, "name"), "assest cost", role(a, "price"));
            if (tile.equals("total")) row.put("purchase date", role(a, "purchase_date"));
            else if (tile.equals("warranty") && w != null && !w.isBefore(today)) row.put("warranty expiry date", role(a, "warranty_date"));
            else if (tile.equals("not_warranty") && (w == null || w.isBefore(today))) row.put("warranty expiry date", role(a, "warranty_date"));
            else if (tile.equals("insurance") && i != null && !i.isBefore(today)) row.put("insurance expiry date", role(a, "insurance_date"));
            else continue;
            result.add(row);
        }
        return obj("response_code", 200, "result", result);
    }

    // ---- services ----

    private Object saveService(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        Asset a = assets.get(param(p, "asset_id"));
        if (a == null || !a.userId.equals(u.id)) return obj("response_code", 404, "message", "Asset not found");
        String id = or(param(p, "id"), "").trim();
        Map<String, String> service = id.isEmpty() ? new LinkedHashMap<String, String>() : services.get(id);
        if (service == null || (!id.isEmpty() && !u.id.equals(service.get("user_id")))) {
            return obj("response_code", 404, "message", "Service not found");
        }
        if (id.isEmpty()) {
            id = String.valueOf(++serviceSeq);
            service.put("id", id);
            services.put(id, service);
        }
        for (String key : Arrays.asList("date", "service_center", "city", "phone", "address", "pincode", "service_info")) {
            service.put(key, or(param(p, key), ""));
        }
        service.put("user_id", u.id);
        service.put("asset_id", a.id);
        return obj("response_code", 200, "message", "Service details saved");
    }

    private Object getServices(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        List<Object> result = new ArrayList<>();
        if (!signedIn(u)) return obj("response_code", u == null ? 404 : 403, "result", result);
        for (Map<String, String> s : services.values()) {
            if (u.id.equals(s.get("user_id")) && s.get("asset_id").equals(param(p, "asset_id"))) {
                result.add(obj("id", s.get("id"), "date", s.get("date"), "service_center", s.get("service_center"),
                        "city", s.get("city"), "phone", s.get("phone"), "address", s.get("address"),
                        "pincode", s.get("pincode"), "service_info", s.get("service_info")));
            }
        }
        return obj("response_code", result.isEmpty() ? 404 : 200, "result", result);
    }

    private Object deleteService(Map<String, List<String>> p) {
        User u = users.get(param(p, "user_id"));
        if (!signedIn(u)) return refused(u, false);
        Map<String, String> s = services.get(param(p, "id"));
        if (s == null || !u.id.equals(s.get("user_id"))) return obj("response_code", 404, "message", "Service not found");
        services.remove(s.get("id"));
        return obj("response_code", 200, "message", "Service details deleted");
    }

    // ---- Google's Places and userinfo ----

    private Object placesSearch(Map<String, List<String>> p) {
        // Any non-empty key is accepted here; the real Places service denies requests whose key it
        // does not accept.
        if (empty(param(p, "key"))) return obj("status", "REQUEST_DENIED", "error_message", "This request needs an API key.", "results", new ArrayList<>());
        if (empty(param(p, "query"))) return obj("status", "INVALID_REQUEST", "results", new ArrayList<>());
        // A centre matches only when one of its brands appears as a whole word in the query, while
        // the real text search matches free text against all places it knows. The spaces padded on
        // both ends do this: "alpha tv repair" becomes " alpha tv repair ", which contains " alpha
        // " but not " alp ".
        String query = " " + param(p, "query").toLowerCase().replace('+', ' ').replaceAll("\\s+", " ") + " ";
        final double[] at = latLng(param(p, "location"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : centres) {
            for (Object brand : (List<?>) c.get("brands")) {
                if (query.contains(" " + brand.toString().toLowerCase() + " ")) {
                    hits.add(c);
                    break;
                }
            }
        }
        // A parsable location gives a strict nearest-first order by great-circle distance, while
        // the real service uses location only to bias its relevance ranking.
        if (at != null) hits.sort((x, y) -> Double.compare(distance(at, x), distance(at, y)));
        List<Object> results = new ArrayList<>();
        // All hits come back in one reply, with no 20-result page limit or next_page_token as the
        // real service has. Each hit carries only these four of the real result fields.
        for (Map<String, Object> c : hits) {
            results.add(obj("place_id", c.get("place_id"), "name", c.get("name"), "formatted_address", c.get("formatted_address"), "geometry", geometry(c)));
        }
        return obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private Object placeDetails(Map<String, List<String>> p) {
        if (empty(param(p, "key"))) return obj("status", "REQUEST_DENIED", "error_message", "This request needs an API key.");
        for (Map<String, Object> c : centres) {
            if (c.get("place_id").equals(param(p, "placeid"))) {
                // Details carry only these five fields; the real service returns more, such as
                // address components.
                return obj("status", "OK", "result", obj("name", c.get("name"), "formatted_address", c.get("formatted_address"),
                        "icon", getBaseUrl() + "icons/service_center.png", "geometry", geometry(c),
                        "international_phone_number", c.get("international_phone_number")));
            }
        }
        return obj("status", empty(param(p, "placeid")) ? "INVALID_REQUEST" : "NOT_FOUND");
    }

    /** The GoogleAuthUtil stand-in issues "gtoken-" + the URL-encoded account name. */
    private Response userInfo(String token) throws IOException {
        // The token is read only from the access_token parameter and is never checked with Google.
        // Any "gtoken-" token whose rest decodes to an email-shaped account is accepted, whereas
        // the real endpoint validates the OAuth token.
        String account = token != null && token.startsWith("gtoken-") ? URLDecoder.decode(token.substring(7), "UTF-8") : "";
        if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return jsonResponse(Response.Status.UNAUTHORIZED, obj("error", obj("code", 401, "message", "Invalid Credentials")));
        }
        User u = byEmail(account);
        String name = u != null && !empty(u.profile.get("name")) ? u.profile.get("name") : nameFrom(account);
        // The reply has only email, name and picture; the real userinfo also gives fields such as
        // id and verified_email.
        return jsonResponse(Response.Status.OK, obj("email", account, "name", name,
                "picture", u == null ? "" : or(u.profile.get("profile_pic"), "")));
    }

    // ---- helpers ----

    private User newUser(String email, String name) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.profile.put("email", email);
        u.profile.put("name", or(name, ""));
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.profile.get("email").equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    private static boolean signedIn(User u) {
        return u != null && u.activated && u.active;
    }

    private static Map<String, Object> refused(User u, boolean withActive) {
        Map<String, Object> reply = withActive ? obj("is_active", false) : obj();
        reply.put("response_code", u == null ? 404 : 403);
        reply.put("message", u == null ? "Unknown user" : DEACTIVATED);
        return reply;
    }

    private void setPassword(User u, String password) {
        u.salt = token();
        u.hash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        return pick("0123456789abcdef", 32);
    }

    private String pick(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private void send(String to, String subject, String body, String link) {
        String text = (subject == null ? "SMS to: " + to : "MAIL to: " + to + "\nSubject: " + subject) + "\n" + body
                + (link == null ? "" : "\nActivation link: " + link);
        messages.add(new String[]{to, text, link});
        System.out.println("----- " + text + "\n-----");
    }

    private String[] lastMessage(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i)[0].equalsIgnoreCase(to)) return messages.get(i);
        return null;
    }

    /** NanoHTTPD 2.3.1 names the k-th file part (k > 0) of a request by its field name + k. */
    private static String filePart(Map<String, String> files, String name) {
        for (int k = 0; k <= files.size(); k++) if (files.containsKey(k == 0 ? name : name + k)) return k == 0 ? name : name + k;
        return null;
    }

    /** Copies an uploaded part out of NanoHTTPD's temp file; returns its http URL. */
    private String store(String tempPath, String fileName) throws IOException {
        String name = (++fileSeq) + "_" + or(fileName, "file").replaceAll("[^A-Za-z0-9._-]", "_");
        Files.copy(new File(tempPath).toPath(), new File(fileDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return getBaseUrl() + "files/" + name;
    }

    private Response file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
        }
        String mime = URLConnection.guessContentTypeFromName(name);
        return newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime, new FileInputStream(f), f.length());
    }

    private static boolean isImage(String url) {
        return url.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)$");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> fields(Map<String, Object> form) {
        List<Map<String, Object>> fields = new ArrayList<>();
        for (Map<String, Object> entry : (List<Map<String, Object>>) form.get("form")) fields.add((Map<String, Object>) entry.get("data"));
        return fields;
    }

    /** The asset's value for a role its category's form gives a field: name, brand, price or a tracked date. */
    @SuppressWarnings("unchecked")
    private String role(Asset a, String role) {
        Map<String, Object> form = forms.get(a.category);
        for (Map<String, Object> f : fields(form)) {
            boolean match = role.equals("name") ? f.get("name").equals(form.get("name_field"))
                    : role.equals("brand") ? "brand".equals(f.get("type"))
                    : role.equals("price") ? "true".equals(f.get("isPrice"))
                    : f.get("trackType") != null && ((List<Map<String, Object>>) f.get("trackType")).contains(obj("value", role, "selected", "true"));
            Map<String, Object> entry = (Map<String, Object>) a.info.get(f.get("name"));
            if (match) return entry == null ? "" : String.valueOf(entry.get("value"));
        }
        return "";
    }

    private List<Asset> assetsOf(User u, String category) {
        List<Asset> list = new ArrayList<>();
        for (Asset a : assets.values()) if (a.userId.equals(u.id) && (category == null || category.equals(a.category))) list.add(a);
        return list;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim(), DATE);
        } catch (Exception e) {
            return null;
        }
    }

    private static BigDecimal price(String s) {
        try {
            return new BigDecimal(s.replace("$", "").replace(",", "").trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static double[] latLng(String s) {
        try {
            String[] parts = s.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    private static double distance(double[] at, Map<String, Object> c) {
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(((Number) c.get("lat")).doubleValue());
        double dLat = lat2 - lat1, dLng = Math.toRadians(((Number) c.get("lng")).doubleValue() - at[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, Object> geometry(Map<String, Object> c) {
        return obj("location", obj("lat", c.get("lat"), "lng", c.get("lng")));
    }

    private static String nameFrom(String email) {
        StringBuilder name = new StringBuilder();
        for (String part : email.substring(0, email.indexOf('@')).split("[._-]+")) {
            if (part.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }

    private static String param(Map<String, List<String>> p, String name) {
        List<String> values = p.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String or(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static String s(int n) {
        return String.valueOf(n);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private Response jsonResponse(Response.Status status, Object body) {
        try {
            return newFixedLengthResponse(status, "application/json; charset=UTF-8", mapper.writeValueAsString(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File dataDir() {
        String configured = System.getProperty("stubserver.data");
        if (configured != null) return new File(configured);
        try {
            File d = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/server/data").isDirectory()) return new File(d, "stubs/server/data");
            }
        } catch (Exception ignored) {
            // no code source (e.g. an instrumenting class loader): fall back to the working directory
        }
        return new File("stubs/server/data");
    }
}
