// Stand-in for the app's backend data layer: the content loaded from /backendstub/*.json and each account's
// progress (kept inside the account's JsonObject), turned into the JSON the app's models read.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads every JSON resource once, in the constructor, replacing {YEAR} and {LAST_YEAR} with the
 * current UTC year and the year before it, and keys accounts by trimmed, lower-cased email. Each
 * view method deep-copies a catalogue entry and adds the account's progress to the copy. That
 * progress is read through obj and arr, which create any missing object or array inside the
 * account, so building a view also writes empty entries into it. A course's program comes from the
 * stored selectedProgram, else the one whose isCurrentWeek reads "true", else the first.
 */
final class Store {
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    final JsonArray areas, subareas, lessons, courses, plans, ceps;
    final Map<String, JsonObject> exercises = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();

    Store() {
        for (JsonElement a : load("accounts.json").getAsJsonArray("accounts")) {
            accounts.put(key(a.getAsJsonObject().get("email").getAsString()), a.getAsJsonObject());
        }
        JsonObject content = load("content.json");
        areas = content.getAsJsonArray("areas");
        subareas = content.getAsJsonArray("subareas");
        lessons = content.getAsJsonArray("lessons");
        content.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject()));
        courses = load("courses.json").getAsJsonArray("courses");
        load("exercises.json").getAsJsonArray("exercises")
                .forEach(e -> exercises.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject()));
        plans = load("plans.json").getAsJsonArray("plans");
        ceps = load("cep.json").getAsJsonArray("ceps");
    }

    private static JsonObject load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backendstub/" + name)) {
            if (in == null) throw new IllegalStateException("missing data file /backendstub/" + name);
            int year = Year.now(ZoneOffset.UTC).getValue();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{LAST_YEAR}", String.valueOf(year - 1)).replace("{YEAR}", String.valueOf(year));
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- small JSON helpers ----

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject obj(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    static JsonArray arr(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonArray());
        return parent.getAsJsonArray(name);
    }

    static boolean contains(JsonArray items, String value) {
        for (JsonElement e : items) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static String plain(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---- areas, subareas, lessons, comments ----

    JsonObject lesson(String idOrSlug) {
        JsonObject l = find(lessons, "id", idOrSlug);
        return l != null ? l : find(lessons, "slug", idOrSlug);
    }

    JsonObject areaView(JsonObject area) {
        String slug = str(area, "slug");
        int lessonCount = 0;
        for (JsonElement l : lessons) if (slug.equals(str(l.getAsJsonObject(), "area_slug"))) lessonCount++;
        List<String> exerciseIds = new ArrayList<>();
        for (JsonElement c : courses) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("programs")) {
                for (JsonElement it : p.getAsJsonObject().getAsJsonArray("content")) {
                    JsonObject item = it.getAsJsonObject();
                    if (slug.equals(str(item, "area")) && item.has("exercises")) {
                        item.getAsJsonArray("exercises").forEach(e -> { if (!exerciseIds.contains(e.getAsString())) exerciseIds.add(e.getAsString()); });
                    }
                }
            }
        }
        JsonObject view = area.deepCopy();
        view.add("contentCount", count(lessonCount, exerciseIds.size()));
        return view;
    }

    JsonObject subareaView(JsonObject subarea) {
        int lessonCount = 0;
        for (JsonElement l : lessons) if (str(subarea, "slug").equals(str(l.getAsJsonObject(), "subarea_slug"))) lessonCount++;
        JsonObject view = subarea.deepCopy();
        view.add("contentCount", count(lessonCount, 0));
        return view;
    }

    private static JsonObject count(int lesson, int exercise) {
        JsonObject c = new JsonObject();
        c.addProperty("lesson", lesson);
        c.addProperty("material", 0);
        c.addProperty("exercise", exercise);
        c.addProperty("practiceTest", 0);
        return c;
    }

    /** A lesson as the account sees it; listedUnder (the queried slug) becomes its subarea_slug. */
    JsonObject lessonView(JsonObject lesson, JsonObject account, String listedUnder, boolean withComments) {
        JsonObject view = lesson.deepCopy();
        String id = str(lesson, "id");
        if (listedUnder != null) view.addProperty("subarea_slug", listedUnder);
        view.addProperty("done", contains(arr(account, "lessonsDone"), id));
        String review = str(obj(account, "reviews"), id);
        if (review != null) view.addProperty("review", review);
        if (withComments) {
            JsonArray tree = new JsonArray();
            for (JsonObject c : comments) {
                if (id.equals(str(c, "targetId")) && str(c, "parent") == null) {
                    JsonObject root = commentView(c, true);
                    for (JsonObject child : comments) {
                        if (str(c, "id").equals(str(child, "parent"))) root.getAsJsonArray("children").add(commentView(child, false));
                    }
                    tree.add(root);
                }
            }
            view.add("comments", tree);
        }
        return view;
    }

    private static JsonObject commentView(JsonObject c, boolean root) {
        JsonObject view = c.deepCopy();
        view.remove("targetId");
        view.remove("parent");
        view.addProperty("targetType", "Lesson");
        view.addProperty("display", true);
        view.addProperty("isRoot", root);
        view.add("children", new JsonArray());
        return view;
    }

    // ---- courses ----

    JsonObject course(String idOrSlug) {
        JsonObject c = find(courses, "id", idOrSlug);
        return c != null ? c : find(courses, "slug", idOrSlug);
    }

    /** The account's own state for a course: startedAt, droppedOut, selectedProgram, doneContent, answers. */
    static JsonObject courseState(JsonObject account, JsonObject course) {
        return obj(obj(account, "courses"), str(course, "id"));
    }

    static JsonObject program(JsonObject course, String id) {
        return find(course.getAsJsonArray("programs"), "id", id);
    }

    static JsonObject content(JsonObject program, String contentId) {
        return program == null ? null : find(program.getAsJsonArray("content"), "contentId", contentId);
    }

    static JsonObject selectedProgram(JsonObject course, JsonObject state) {
        JsonArray programs = course.getAsJsonArray("programs");
        JsonObject chosen = program(course, str(state, "selectedProgram"));
        if (chosen == null) chosen = find(programs, "isCurrentWeek", "true");
        return chosen != null ? chosen : programs.get(0).getAsJsonObject();
    }

    private static void mergeState(JsonObject view, JsonObject state) {
        for (String k : new String[]{"startedAt", "droppedOut"}) if (state.has(k)) view.add(k, state.get(k));
        view.addProperty("somethingDone", arr(state, "doneContent").size() > 0);
    }

    /** CourseGeneral: the catalogue entry with program ids and the account's progress. */
    JsonObject courseGeneral(JsonObject course, JsonObject account) {
        JsonObject state = courseState(account, course), view = course.deepCopy();
        JsonArray programs = course.getAsJsonArray("programs"), ids = new JsonArray();
        programs.forEach(p -> ids.add(str(p.getAsJsonObject(), "id")));
        view.add("programs", ids);
        view.addProperty("programCount", programs.size());
        view.addProperty("userProgram", indexOf(programs, selectedProgram(course, state)));
        mergeState(view, state);
        return view;
    }

    private static int indexOf(JsonArray items, JsonObject item) {
        for (int i = 0; i < items.size(); i++) if (items.get(i) == item) return i;
        return 0;
    }

    /** CourseDetails (_id) or CourseLoad (id, selectedProgramObject with its content). */
    JsonObject courseWithPrograms(JsonObject course, JsonObject account, boolean load) {
        JsonObject state = courseState(account, course), view = course.deepCopy();
        JsonArray programs = new JsonArray();
        course.getAsJsonArray("programs").forEach(p -> programs.add(programView(p.getAsJsonObject(), state, false)));
        view.add("programs", programs);
        if (load) {
            view.add("selectedProgramObject", programView(selectedProgram(course, state), state, true));
        } else {
            view.add("_id", view.remove("id"));
        }
        mergeState(view, state);
        return view;
    }

    private JsonObject programView(JsonObject program, JsonObject state, boolean withContent) {
        JsonObject view = program.deepCopy();
        JsonArray items = program.getAsJsonArray("content"), content = new JsonArray();
        boolean allDone = items.size() > 0;
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = contentView(items.get(i).getAsJsonObject(), i + 1, state);
            allDone &= item.get("done").getAsBoolean();
            content.add(item);
        }
        view.addProperty("done", allDone);
        if (withContent) view.add("content", content); else view.remove("content");
        return view;
    }

    private JsonObject contentView(JsonObject item, int order, JsonObject state) {
        JsonObject view = new JsonObject(), area = find(areas, "slug", str(item, "area"));
        String type = str(item, "type");
        view.addProperty("contentId", str(item, "contentId"));
        view.addProperty("type", type);
        view.addProperty("model", type);
        view.addProperty("order", order);
        view.addProperty("done", contains(arr(state, "doneContent"), str(item, "contentId")));
        JsonArray targets = new JsonArray();
        if (item.has("lesson")) {
            JsonObject lesson = lesson(str(item, "lesson")), target = new JsonObject();
            for (String k : new String[]{"id", "title", "sambatech_token", "duration"}) target.add(k, lesson.get(k));
            view.add("target", target);
            view.addProperty("value", str(lesson, "title"));
            targets.add(str(lesson, "id"));
        } else {
            view.addProperty("value", str(item, "title"));
            targets.addAll(item.getAsJsonArray("exercises"));
        }
        view.add("targets", targets);
        JsonObject areaView = new JsonObject();
        for (String k : new String[]{"slug", "title", "color", "level"}) areaView.add(k, area.get(k));
        view.add("area", areaView);
        return view;
    }

    /** An exercise with question_type mirrored from exercise_type and {BASE} pointing at this server. */
    JsonObject exerciseView(String id, String baseUrl) {
        JsonObject view = exercises.get(id).deepCopy();
        view.add("question_type", view.get("exercise_type"));
        for (String k : new String[]{"statement", "resolution"}) view.addProperty(k, str(view, k).replace("{BASE}", baseUrl));
        return view;
    }
}
