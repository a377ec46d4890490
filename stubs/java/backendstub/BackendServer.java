// Stand-in for the app's backend (api/backend/v2), the ViaCEP postal-code service, the statement images and the
// store page of the update prompt: a loopback HTTP server working from its own data files. Billing always stays
// unpaid and the server never makes an account a subscriber.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backendstub.Store.arr;
import static backendstub.Store.contains;
import static backendstub.Store.courseState;
import static backendstub.Store.find;
import static backendstub.Store.obj;
import static backendstub.Store.str;

public final class BackendServer {
    private static final String API = "/api/backend/v2/";
    private static final String APP_VERSION = "1.0.0";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Store store = new Store();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // access_token -> account e-mail key
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private record Reply(int code, String type, byte[] body) { }

    private BackendServer(int port) throws IOException {
        Matcher m = Pattern.compile("images/([\\w-]+)\\.png").matcher(GSON.toJson(store.exercises));
        while (m.find()) images.computeIfAbsent(m.group(1), BackendServer::png);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backendstub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live account store keyed by e-mail (lower case). */
    public Map<String, JsonObject> accounts() { return store.accounts; }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            synchronized (store) {
                r = dispatch(ex);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
            r = error(400, "Requisição inválida.");
        } catch (RuntimeException e) {
            r = error(500, "Erro interno do servidor.");
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        if (r.body().length > 0) ex.getResponseBody().write(r.body());
        ex.close();
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return json(code, o);
    }

    private static Reply ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        return json(200, o);
    }

    /** True when the method matches and the path segments match the pattern ("*" = any one segment). */
    private static boolean at(String method, String[] p, String wanted, String pattern) {
        String[] w = pattern.split("/");
        if (!method.equals(wanted) || w.length != p.length) return false;
        for (int i = 0; i < w.length; i++) if (!w[i].equals("*") && !w[i].equals(p[i])) return false;
        return true;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String newId(String prefix) {
        byte[] b = new byte[6];
        RANDOM.nextBytes(b);
        return prefix + HexFormat.of().formatHex(b);
    }

    private static String now() { return ISO.format(Instant.now()); }

    private static String hash(String email, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((Store.key(email) + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int color = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? color : 0xFFFFFF);
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- routes ----

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), m = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/ws/")) return cep(path.substring(4).split("/"));
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            byte[] png = images.get(path.substring(8, path.length() - 4));
            return png == null ? error(404, "Imagem não encontrada.") : new Reply(200, "image/png", png);
        }
        if (m.equals("GET") && path.equals("/store/apps/details")) return storePage();
        if (!path.startsWith(API)) return error(404, "Rota não encontrada.");

        String[] p = path.substring(API.length()).split("/");
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonElement parsed = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        JsonObject body = parsed == null || parsed.isJsonNull() ? new JsonObject() : parsed.getAsJsonObject();

        if (at(m, p, "POST", "auth/login")) return login(body);
        if (at(m, p, "POST", "user")) return signup(body);

        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String email = token == null ? null : tokens.get(token);
        JsonObject me = email == null ? null : store.accounts.get(email);
        if (at(m, p, "POST", "mobile/auth/me")) {
            return me != null ? json(200, user(me, token)) : error(token == null ? 401 : 403, "Sessão expirada. Entre novamente.");
        }
        if (me == null) return error(401, "Não autorizado.");

        if (at(m, p, "PUT", "mobile/user/token")) {
            me.add("firebaseTokenID", body.get("firebaseTokenID"));
            return ok();
        }
        if (at(m, p, "GET", "mobile/plans")) return json(200, store.plans);
        if (at(m, p, "POST", "payments/billet/transaction")) return payment(me, body, "boleto");
        if (at(m, p, "POST", "payments/card/transaction") || at(m, p, "POST", "payments/card/subscription")) return payment(me, body, "credit_card");

        if (at(m, p, "GET", "mobile/areas")) {
            JsonArray out = new JsonArray();
            store.areas.forEach(a -> out.add(store.areaView(a.getAsJsonObject())));
            return json(200, out);
        }
        if (at(m, p, "GET", "mobile/subareas")) {
            JsonArray out = new JsonArray();
            for (JsonElement s : store.subareas) {
                if (q.get("area") == null || q.get("area").equals(str(s.getAsJsonObject(), "area_slug"))) out.add(store.subareaView(s.getAsJsonObject()));
            }
            return json(200, out);
        }
        if (at(m, p, "GET", "mobile/lessons")) {
            String slug = q.get("subarea");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.lessons) {
                JsonObject l = e.getAsJsonObject();
                if (slug == null || slug.equals(str(l, "subarea_slug")) || slug.equals(str(l, "area_slug"))) out.add(store.lessonView(l, me, slug, false));
            }
            return json(200, out);
        }
        if (at(m, p, "GET", "mobile/search")) {
            String text = Store.plain(q.get("query")), area = q.get("area");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.lessons) {
                JsonObject l = e.getAsJsonObject();
                boolean inArea = area == null || area.isEmpty() || area.equals(str(l, "area_slug"));
                if (inArea && (Store.plain(str(l, "title")).contains(text) || Store.plain(str(l, "description")).contains(text))) out.add(store.lessonView(l, me, null, false));
            }
            return json(200, out);
        }
        if (p.length >= 3 && (p[0].equals("lessons") || p[1].equals("lessons"))) return lessons(m, p, body, me);
        if (p.length >= 2 && p[1].equals("comments")) return comments(m, p, body, me);
        if (p.length >= 2 && p[1].equals("courses")) return courses(m, p, body, me, ex);
        return error(404, "Rota não encontrada.");
    }

    private JsonObject user(JsonObject account, String token) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "email", "name", "picture", "situation", "preference"}) {
            if (account.has(k)) u.add(k, account.get(k));
        }
        u.addProperty("firstName", str(account, "name").trim().split("\\s+")[0]);
        u.addProperty("access_token", token);
        return u;
    }

    private String newToken(JsonObject account) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, Store.key(str(account, "email")));
        return token;
    }

    private Reply login(JsonObject body) {
        String email = str(body, "email"), password = str(body, "password");
        JsonObject account = email == null ? null : store.accounts.get(Store.key(email));
        if (account == null || password == null || !hash(email, password).equals(str(account, "passwordHash"))) {
            return error(401, "E-mail ou senha incorretos.");
        }
        if (body.has("firebaseTokenID")) account.add("firebaseTokenID", body.get("firebaseTokenID"));
        JsonObject r = new JsonObject();
        r.addProperty("ok", true);
        r.addProperty("access_token", newToken(account));
        if (account.has("preference")) r.add("preference", account.get("preference"));
        return json(200, r);
    }

    private Reply signup(JsonObject body) {
        String email = str(body, "email"), password = str(body, "password"), name = str(body, "name");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.isEmpty() || name == null || name.isBlank()) {
            return error(400, "Informe nome, e-mail válido e senha.");
        }
        if (store.accounts.containsKey(Store.key(email))) return error(409, "Este e-mail já está cadastrado.");
        JsonObject account = new JsonObject();
        account.addProperty("id", newId("u-"));
        account.addProperty("email", email.trim());
        account.addProperty("name", name.trim());
        account.addProperty("passwordHash", hash(email, password));
        account.addProperty("situation", "user");
        account.addProperty("preference", "medio");
        account.addProperty("createdAt", now());
        if (body.has("firebaseTokenID")) account.add("firebaseTokenID", body.get("firebaseTokenID"));
        store.accounts.put(Store.key(email), account);
        return json(201, user(account, newToken(account)));
    }

    /** Billing is never settled here: a card is refused, a bill waits; the account's situation is untouched. */
    private Reply payment(JsonObject me, JsonObject body, String method) {
        JsonObject plan = find(store.plans, "id", str(body, "plan"));
        if (plan == null) return error(400, "Plano não encontrado.");
        String status = method.equals("boleto") ? "waiting_payment" : "refused";
        JsonObject bill = new JsonObject(), history = new JsonObject(), installment = new JsonObject();
        bill.addProperty("id", newId("py-"));
        bill.addProperty("status", status);
        bill.addProperty("payment_method", method);
        bill.addProperty("totalValue", plan.get("price").getAsDouble());
        bill.addProperty("user", str(me, "id"));
        bill.addProperty("createdAt", now());
        history.addProperty("status", status);
        bill.add("history", new JsonArray());
        bill.getAsJsonArray("history").add(history);
        installment.addProperty("count", 1);
        installment.add("value", plan.get("price"));
        bill.add("installment", installment);
        JsonObject record = new JsonObject();
        record.addProperty("id", str(bill, "id"));
        record.addProperty("plan", str(plan, "id"));
        record.addProperty("status", status);
        record.addProperty("payment_method", method);
        record.addProperty("createdAt", str(bill, "createdAt"));
        arr(me, "payments").add(record);
        return json(200, bill);
    }

    private Reply lessons(String m, String[] p, JsonObject body, JsonObject me) {
        if (at(m, p, "GET", "mobile/lessons/*")) {
            JsonObject l = store.lesson(p[2]);
            return l == null ? error(404, "Aula não encontrada.") : json(200, store.lessonView(l, me, null, true));
        }
        boolean finished = at(m, p, "POST", "lessons/*/finished"), review = at(m, p, "POST", "mobile/lessons/*/review");
        if (!finished && !review) return error(404, "Rota não encontrada.");
        JsonObject l = store.lesson(finished ? p[1] : p[2]);
        if (l == null) return error(404, "Aula não encontrada.");
        if (finished) {
            if (!contains(arr(me, "lessonsDone"), str(l, "id"))) arr(me, "lessonsDone").add(str(l, "id"));
        } else {
            String value = str(body, "review");
            if (!"like".equals(value) && !"dislike".equals(value)) return error(400, "Avaliação inválida.");
            obj(me, "reviews").addProperty(str(l, "id"), value);
        }
        return ok();
    }

    private Reply comments(String m, String[] p, JsonObject body, JsonObject me) {
        if (at(m, p, "POST", "mobile/comments")) {
            String text = str(body, "text"), parentId = str(body, "parent");
            JsonObject l = store.lesson(str(body, "targetId"));
            if (l == null) return error(404, "Aula não encontrada.");
            if (text == null || text.isBlank()) return error(400, "Escreva o comentário.");
            JsonObject parent = parentId == null ? null : comment(parentId);
            if (parentId != null && parent == null) return error(404, "Comentário não encontrado.");
            JsonObject c = new JsonObject(), author = new JsonObject();
            c.addProperty("id", newId("cm-"));
            c.addProperty("targetId", str(l, "id"));
            if (parent != null) c.addProperty("parent", str(parent, "parent") != null ? str(parent, "parent") : str(parent, "id"));
            c.addProperty("text", text.trim());
            c.addProperty("createdAt", now());
            c.addProperty("isAdmin", false);
            c.add("likes", new JsonArray());
            for (String k : new String[]{"id", "name", "picture"}) if (me.has(k)) author.add(k, me.get(k));
            c.add("user", author);
            store.comments.add(c);
            return json(201, c);
        }
        JsonObject c = p.length >= 3 ? comment(p[2]) : null;
        if (c == null) return error(404, "Comentário não encontrado.");
        if (at(m, p, "DELETE", "mobile/comments/*")) {
            if (!str(me, "id").equals(str(c.getAsJsonObject("user"), "id"))) return error(403, "Você só pode excluir seus próprios comentários.");
            store.comments.removeIf(o -> o == c || str(c, "id").equals(str(o, "parent")));
            return ok();
        }
        if (at(m, p, "POST", "mobile/comments/*/like")) {
            JsonArray likes = arr(c, "likes"), next = new JsonArray();
            boolean liked = contains(likes, str(me, "id"));
            likes.forEach(u -> { if (!u.getAsString().equals(str(me, "id"))) next.add(u); });
            if (!liked) next.add(str(me, "id"));
            c.add("likes", next);
            return json(200, next);
        }
        return error(404, "Rota não encontrada.");
    }

    private JsonObject comment(String id) {
        for (JsonObject c : store.comments) if (id.equals(str(c, "id"))) return c;
        return null;
    }

    private Reply courses(String m, String[] p, JsonObject body, JsonObject me, HttpExchange ex) {
        if (at(m, p, "GET", "mobile/courses") || at(m, p, "GET", "mobile/courses/user")) {
            boolean mine = p.length == 3;
            JsonArray out = new JsonArray();
            for (JsonElement e : store.courses) {
                JsonObject state = courseState(me, e.getAsJsonObject());
                if (!mine || (state.has("startedAt") && !state.has("droppedOut"))) out.add(store.courseGeneral(e.getAsJsonObject(), me));
            }
            return json(200, out);
        }
        JsonObject course = p.length >= 4 ? store.course(p[2]) : null;
        if (course == null) return error(404, "Curso não encontrado.");
        JsonObject state = courseState(me, course);
        String id = str(course, "id");
        if (at(m, p, "GET", "mobile/courses/*/details")) return json(200, store.courseWithPrograms(course, me, false));
        if (at(m, p, "GET", "mobile/courses/*/load")) return json(200, store.courseWithPrograms(course, me, true));
        if (at(m, p, "POST", "mobile/courses/*/start")) {
            if (!state.has("_id")) state.addProperty("_id", newId("uc-"));
            if (!state.has("startedAt")) state.addProperty("startedAt", now());
            state.remove("droppedOut");
            JsonObject r = new JsonObject();
            r.add("_id", state.get("_id"));
            r.addProperty("course", id);
            r.add("startedAt", state.get("startedAt"));
            return json(200, r);
        }
        if (at(m, p, "POST", "mobile/courses/*/drop") || at(m, p, "POST", "mobile/courses/*/retake")) {
            if (!state.has("startedAt")) return error(400, "Este curso ainda não foi iniciado.");
            if (p[3].equals("drop")) state.addProperty("droppedOut", now()); else state.remove("droppedOut");
            JsonObject r = new JsonObject();
            r.addProperty("course", id);
            if (state.has("droppedOut")) r.add("droppedOut", state.get("droppedOut"));
            return json(200, r);
        }
        if (at(m, p, "POST", "mobile/courses/*/mark/program/*/selected")) {
            if (Store.program(course, p[5]) == null) return error(404, "Programa não encontrado.");
            state.addProperty("selectedProgram", p[5]);
            return ok();
        }
        if (at(m, p, "POST", "mobile/courses/*/mark/content/*/done")) {
            if (contentOf(course, p[5]) == null) return error(404, "Conteúdo não encontrado.");
            if (!contains(arr(state, "doneContent"), p[5])) arr(state, "doneContent").add(p[5]);
            JsonObject r = new JsonObject(), c = new JsonObject();
            c.addProperty("contentId", p[5]);
            c.addProperty("done", true);
            if (str(body, "program") != null) c.addProperty("programId", str(body, "program"));
            r.add("content", c);
            return json(200, r);
        }
        if (at(m, p, "GET", "mobile/courses/*/programs/*/content/*")) {
            JsonObject item = Store.content(Store.program(course, p[4]), p[6]);
            if (item == null) return error(404, "Conteúdo não encontrado.");
            JsonArray targets = new JsonArray();
            if (item.has("exercises")) item.getAsJsonArray("exercises").forEach(e -> targets.add(store.exerciseView(e.getAsString(), baseUrl())));
            JsonObject r = new JsonObject();
            r.add("targets", targets);
            return json(200, r);
        }
        if (at(m, p, "POST", "mobile/courses/*/content/*/exercises/*/verify")) {
            JsonObject item = contentOf(course, p[4]);
            if (item == null || !item.has("exercises") || !contains(item.getAsJsonArray("exercises"), p[6])) return error(404, "Exercício não encontrado.");
            JsonArray answer = body.has("answer") ? body.getAsJsonArray("answer") : new JsonArray();
            Set<String> right = new HashSet<>(), given = new HashSet<>();
            store.exercises.get(p[6]).getAsJsonArray("alternatives").forEach(a -> { if (a.getAsJsonObject().get("correct").getAsBoolean()) right.add(str(a.getAsJsonObject(), "_id")); });
            answer.forEach(a -> given.add(a.getAsString()));
            JsonObject saved = new JsonObject();
            saved.add("answer", answer);
            saved.addProperty("status", str(body, "status"));
            saved.addProperty("answeredAt", now());
            obj(state, "answers").add(p[4] + "/" + p[6], saved);
            JsonObject r = new JsonObject();
            r.addProperty("ok", true);
            r.addProperty("correct", !right.isEmpty() && right.equals(given));
            return json(200, r);
        }
        return error(404, "Rota não encontrada.");
    }

    private static JsonObject contentOf(JsonObject course, String contentId) {
        for (JsonElement program : course.getAsJsonArray("programs")) {
            JsonObject item = Store.content(program.getAsJsonObject(), contentId);
            if (item != null) return item;
        }
        return null;
    }

    private Reply cep(String[] p) {
        // The path must be "<cep>/json". Any other format gets 404 here, while ViaCEP also serves
        // formats such as xml.
        if (p.length != 2 || !p[1].equals("json")) return error(404, "Rota não encontrada.");
        String digits = p[0].replaceAll("\\D", "");
        for (JsonElement e : store.ceps) {
            // A CEP whose digits are not eight gets status 200 with erro here, while ViaCEP
            // refuses a badly formed CEP with status 400.
            if (digits.length() == 8 && str(e.getAsJsonObject(), "cep").replaceAll("\\D", "").equals(digits)) return json(200, e);
        }
        JsonObject none = new JsonObject();
        none.addProperty("erro", true);
        return json(200, none);
    }

    /** The store page read by the update prompt: "Current Version" label, then the version in a "htlgb" span. */
    private Reply storePage() {
        String row = "<div class=\"hAyfc\"><div class=\"BgcNfc\">%s</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">%s</span></div></span></div>";
        String html = "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><title>Detalhes do app</title></head><body>\n"
                + String.format(row, "Current Version", APP_VERSION) + String.format(row, "Requires Android", "5.0 and up") + "\n</body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
