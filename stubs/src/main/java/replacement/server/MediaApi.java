// Part of the replacement server for the app's backend: media upload (create, presigned upload,
// complete, link to my content, reorder, delete), served files, reports, inventory, store
// products and purchases, and face merges.
package replacement.server;

import static replacement.server.ReplacementServer.iso;
import static replacement.server.ReplacementServer.map;
import static replacement.server.ReplacementServer.match;
import static replacement.server.ReplacementServer.noContent;
import static replacement.server.ReplacementServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import replacement.server.Model.Account;
import replacement.server.Model.FaceMerge;
import replacement.server.Model.Item;
import replacement.server.Model.Media;
import replacement.server.ReplacementServer.ApiError;
import replacement.server.ReplacementServer.Req;

/**
 * Serves media, report, store and face-merge routes from in-memory maps; route() dispatches on
 * method plus path and otherwise returns null. An upload goes through create, then uploadPath
 * (which hands out the media's secret as the signature), then presignedUpload (called with the raw
 * request, outside route) to store the bytes. A final PATCH schedules process() after
 * processingDelayMs, and process() pushes the final status to the owner. Linking adds a media to
 * the account's content list (at most 9) and to contentIndex, through which reorder, delete and
 * merges resolve content ids. Purchases grant items only for tokens first registered by markPaid.
 */
final class MediaApi {
    private static final long MAX_FILE = 200L * 1024 * 1024;
    private static final int MAX_CONTENTS = 9;
    private final ReplacementServer s;
    final Map<String, Media> media = new LinkedHashMap<>();
    final Map<String, String> contentIndex = new HashMap<>(); // content uniq_id -> media id
    final Map<String, FaceMerge> merges = new LinkedHashMap<>();
    final Map<String, String> paid = new HashMap<>(); // purchase token -> sku ("" = any)
    final Map<String, String> redeemed = new HashMap<>(); // purchase token -> account id
    final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    MediaApi(ReplacementServer s) {
        this.s = s;
    }

    MockResponse route(Req r) {
        String p = r.path;
        String m = r.method;
        switch (m + " " + p) {
            case "POST media": return create(r);
            case "POST content/me/": return link(r);
            case "POST content/me/mod_order/": return reorder(r);
            case "POST report/report/": return report(r);
            case "GET users/me/inventory": return s.json(200, inventory(r.auth(), "true".equalsIgnoreCase(r.query("include_expired_item"))));
            case "GET store/products": return products(r);
            case "POST store/purchases": return purchase(r);
            case "GET face-merges/discover": return faces(r);
            case "POST face-merges": return createMerge(r);
            case "GET face-merges": return mergeList(r);
            default: break;
        }
        String[] g;
        if (m.equals("PUT") && (g = match("media/{}/origin/file", p)) != null) return uploadPath(r, mine(r.auth(), g[0]));
        if (m.equals("PATCH") && (g = match("media/{}", p)) != null) return uploadResult(r, mine(r.auth(), g[0]));
        if (m.equals("DELETE") && (g = match("content/me/{}/", p)) != null) return deleteContent(r, g[0]);
        if (m.equals("GET") && (g = match("face-merges/{}/discover", p)) != null) return similar(r, myMerge(r.auth(), g[0]));
        if ((g = match("face-merges/{}", p)) != null) {
            FaceMerge f = myMerge(r.auth(), g[0]);
            if (m.equals("GET")) return s.json(200, mergeJson(f));
            if (m.equals("DELETE")) {
                merges.remove(f.id);
                return noContent();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- media upload

    private Media mine(Account me, String id) {
        Media md = media.get(id);
        if (md == null || !md.owner.equals(me.id)) throw new ApiError(404, "media_not_found", "No such media " + id);
        return md;
    }

    private MockResponse create(Req r) {
        Account me = r.auth();
        JsonObject origin = r.json().has("origin") && r.json().get("origin").isJsonObject() ? r.json().getAsJsonObject("origin") : null;
        String mime = str(origin, "mime_type");
        long size = origin != null && origin.has("file_size") ? origin.get("file_size").getAsLong() : -1;
        if (mime == null || !(mime.startsWith("image/") || mime.startsWith("video/"))) throw new ApiError(415, "unsupported_media_type", "Only images and videos");
        if (size <= 0 || size > MAX_FILE) throw new ApiError(400, "invalid_file_size", "file_size must be 1.." + MAX_FILE);
        Media md = new Media();
        md.id = s.newId("md");
        md.owner = me.id;
        md.mimeType = mime;
        md.declaredSize = size;
        md.uploadSecret = s.hex(16);
        media.put(md.id, md);
        return s.json(201, map("id", md.id, "upload_status", md.status));
    }

    private MockResponse uploadPath(Req r, Media md) {
        if (!md.status.equals("draft") && !md.status.equals("origin_upload_failed")) {
            throw new ApiError(409, "already_uploaded", "The file of this media is already uploaded");
        }
        String key = "media/" + md.id + "/origin";
        return s.json(200, map("url", s.rootUrl() + "upload/" + md.id,
                "fields", map("key", key, "Content-Type", md.mimeType, "signature", md.uploadSecret),
                "file_field", "file"));
    }

    /** The presigned multipart POST: checks the signature field, stores the file part. */
    MockResponse presignedUpload(RecordedRequest request, String path) {
        String[] g = match("/upload/{}", path);
        if (g == null || !"POST".equals(request.getMethod())) return s.error(404, "not_found", "No such upload");
        MediaType type = request.getHeader("Content-Type") == null ? null : MediaType.parse(request.getHeader("Content-Type"));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) return s.error(400, "invalid_request", "multipart/form-data expected");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String name = partName(part.headers().get("Content-Disposition"));
                byte[] bytes = part.body().readByteArray();
                if ("file".equals(name)) file = bytes;
                else if (name != null) fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return s.error(400, "invalid_request", "Malformed multipart body");
        }
        synchronized (s) {
            Media md = media.get(g[0]);
            if (md == null || !md.uploadSecret.equals(fields.get("signature")) || !("media/" + md.id + "/origin").equals(fields.get("key"))) {
                return s.error(403, "signature_mismatch", "The upload is not signed for this media");
            }
            if (file == null || file.length == 0) return s.error(400, "file_missing", "No file part");
            if (file.length > md.declaredSize) return s.error(400, "entity_too_large", "The file is larger than declared");
            md.data = file;
            md.modified = Instant.now();
            return new MockResponse().setResponseCode(204);
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private static String partName(String disposition) {
        if (disposition == null) return null;
        Matcher m = NAME.matcher(disposition);
        return m.find() ? m.group(1) : null;
    }

    private MockResponse uploadResult(Req r, Media md) {
        String status = str(r.json(), "upload_status");
        if ("origin_upload_failed".equals(status)) {
            md.status = status;
        } else if ("origin_upload_completed".equals(status)) {
            if (md.data == null) throw new ApiError(400, "file_missing", "No file was uploaded for this media");
            md.status = "in_queue";
            md.modified = Instant.now();
            s.later(s.processingDelayMs, () -> process(md));
        } else {
            throw new ApiError(400, "invalid_status", "upload_status is origin_upload_completed or origin_upload_failed");
        }
        return s.json(200, map("id", md.id, "upload_status", md.status));
    }

    /** Checks the uploaded file really is what it was declared as, and reads its size/duration. */
    private void process(Media md) {
        boolean ok;
        if (md.isVideo()) {
            ok = md.data.length > 12 && new String(md.data, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
            if (ok) md.durationS = mp4DurationSeconds(md.data);
            md.thumbnail = Images.png(Images.swatch(md.data, 240, 320));
            md.width = 240;
            md.height = 320;
        } else {
            BufferedImage img = Images.read(md.data);
            ok = img != null || !(md.mimeType.equals("image/jpeg") || md.mimeType.equals("image/png"));
            if (img != null) {
                md.width = img.getWidth();
                md.height = img.getHeight();
                md.crop = Images.faceRegion(img);
                md.thumbnail = Images.png(Images.scale(img, 240, Math.max(1, 240 * img.getHeight() / Math.max(1, img.getWidth()))));
            }
        }
        md.status = ok ? "completed" : "failed";
        md.modified = Instant.now();
        Account owner = s.accounts.get(md.owner);
        if (owner != null) {
            s.social.push(owner, "media.v2.change_upload_status", "vana://profile-edit",
                    map("media", map("id", md.id, "upload_status", md.status)), null);
        }
    }

    /** Duration from the mp4 "mvhd" box, 0 when absent. */
    static int mp4DurationSeconds(byte[] d) {
        for (int i = 4; i + 32 < d.length; i++) {
            if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd') {
                int v = d[i + 4];
                int p = i + 8 + (v == 1 ? 16 : 8);
                long scale = u32(d, p);
                long dur = v == 1 ? (u32(d, p + 4) << 32) | u32(d, p + 8) : u32(d, p + 4);
                return scale == 0 ? 0 : (int) Math.round((double) dur / scale);
            }
        }
        return 0;
    }

    private static long u32(byte[] d, int p) {
        if (p + 4 > d.length) return 0;
        return ((d[p] & 0xffL) << 24) | ((d[p + 1] & 0xffL) << 16) | ((d[p + 2] & 0xffL) << 8) | (d[p + 3] & 0xffL);
    }

    private MockResponse link(Req r) {
        Account me = r.auth();
        Media md = mine(me, str(r.json(), "media_id"));
        if (md.status.equals("failed")) throw new ApiError(400, "media_not_ready", "The media has no valid file");
        if (!md.linked) {
            if (me.contentMediaIds.size() >= MAX_CONTENTS) throw new ApiError(400, "too_many_contents", "At most " + MAX_CONTENTS + " photos and videos");
            md.linked = true;
            md.contentId = s.newId("ct");
            contentIndex.put(md.contentId, md.id);
            me.contentMediaIds.add(md.id);
        }
        return s.json(201, contentJson(md, me.contentMediaIds.indexOf(md.id)));
    }

    private MockResponse reorder(Req r) {
        Account me = r.auth();
        JsonElement ids = r.json().get("ordered_uuids");
        if (ids == null || !ids.isJsonArray()) throw new ApiError(400, "invalid_request", "ordered_uuids is a list");
        List<String> ordered = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            String mediaId = contentIndex.get(e.getAsString());
            if (mediaId == null || !me.contentMediaIds.contains(mediaId)) throw new ApiError(400, "unknown_content", "Not your content " + e);
            if (!ordered.contains(mediaId)) ordered.add(mediaId);
        }
        for (String id : me.contentMediaIds) if (!ordered.contains(id)) ordered.add(id);
        me.contentMediaIds.clear();
        me.contentMediaIds.addAll(ordered);
        List<String> out = new ArrayList<>();
        for (String id : ordered) out.add(media.get(id).contentId);
        return s.json(200, map("ordered_uuids", out));
    }

    private MockResponse deleteContent(Req r, String contentId) {
        Account me = r.auth();
        String mediaId = contentIndex.get(contentId);
        if (mediaId == null || !me.contentMediaIds.contains(mediaId)) throw new ApiError(404, "content_not_found", "No such content");
        me.contentMediaIds.remove(mediaId);
        contentIndex.remove(contentId);
        media.remove(mediaId);
        return noContent();
    }

    String fileUrl(Media md) {
        return s.rootUrl() + "files/" + md.id;
    }

    Map<String, Object> contentJson(Media md, int order) {
        boolean done = md.status.equals("completed");
        String thumb = md.thumbnail != null ? fileUrl(md) + "/thumbnail" : fileUrl(md);
        return map("uniq_id", md.contentId, "created", iso(md.created), "modified", iso(md.modified), "order", order,
                "type", md.isVideo() ? "V" : "P", "file", fileUrl(md), "thumbnail", thumb, "converted", done ? fileUrl(md) : null,
                "width", md.width, "height", md.height, "duration_s", md.durationS,
                "certify_state", md.rejected || md.status.equals("failed") ? "U" : done ? "C" : null,
                "media", map("id", md.id, "created", iso(md.created), "upload_status", md.status,
                        "thumbnail", map("url", thumb, "width", md.isVideo() ? md.width : Math.min(240, md.width),
                                "height", md.isVideo() ? md.height : md.width == 0 ? 0 : Math.min(240, md.width) * md.height / md.width)));
    }

    /** An account's linked photos or videos; others only see processed ones. */
    List<Object> contents(Account a, boolean videos, boolean own) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < a.contentMediaIds.size(); i++) {
            Media md = media.get(a.contentMediaIds.get(i));
            if (md == null || md.isVideo() != videos || (!own && !md.status.equals("completed"))) continue;
            out.add(contentJson(md, i));
        }
        return out;
    }

    Map<String, Object> firstContent(Account a) {
        for (int i = 0; i < a.contentMediaIds.size(); i++) {
            Media md = media.get(a.contentMediaIds.get(i));
            if (md != null && md.status.equals("completed")) return contentJson(md, i);
        }
        return null;
    }

    /** Served files: /files/{media}, /files/{media}/thumbnail, /files/merges/{merge}. */
    MockResponse file(String path) {
        synchronized (s) {
            String[] g;
            byte[] bytes = null;
            String type = "image/png";
            if ((g = match("/files/merges/{}", path)) != null) {
                FaceMerge f = merges.get(g[0]);
                bytes = f == null ? null : f.image;
            } else if ((g = match("/files/{}/thumbnail", path)) != null) {
                Media md = media.get(g[0]);
                bytes = md == null ? null : md.thumbnail;
            } else if ((g = match("/files/{}", path)) != null) {
                Media md = media.get(g[0]);
                bytes = md == null ? null : md.data;
                type = md == null ? type : md.mimeType;
            }
            if (bytes == null) return s.error(404, "not_found", "No such file");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
        }
    }

    // ---------------------------------------------------------------- reports

    private MockResponse report(Req r) {
        Account me = r.auth();
        MediaType type = r.header("Content-Type") == null ? null : MediaType.parse(r.header("Content-Type"));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new ApiError(400, "invalid_request", "multipart/form-data expected");
        Map<String, String> fields = new LinkedHashMap<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(r.body), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String name = partName(part.headers().get("Content-Disposition"));
                byte[] bytes = part.body().readByteArray();
                if ("file".equals(name)) fields.put("file_size", String.valueOf(bytes.length));
                else if (name != null) fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new ApiError(400, "invalid_request", "Malformed multipart body");
        }
        String from = fields.get("from_user");
        if (from != null && !from.isEmpty() && !from.equals(me.id)) throw new ApiError(403, "not_yourself", "from_user must be you");
        Account target = s.accounts.get(fields.get("to_user"));
        if (target == null) throw new ApiError(404, "user_not_found", "No such user " + fields.get("to_user"));
        if (fields.get("type") == null || fields.get("type").isEmpty()) throw new ApiError(400, "invalid_request", "type is required");
        fields.put("from_user", me.id);
        fields.put("id", s.newId("rp"));
        fields.put("created", iso(Instant.now()));
        reports.add(Collections.unmodifiableMap(fields));
        Set<String> reporters = new HashSet<>();
        for (Map<String, String> rp : reports) if (target.id.equals(rp.get("to_user"))) reporters.add(rp.get("from_user"));
        if (reporters.size() >= s.setting("report_suspend_threshold").getAsInt() && target.punishment.equals("N")) {
            target.punishment = "I";
            target.punishmentEnds = Instant.now().plus(s.setting("suspend_hours").getAsLong(), ChronoUnit.HOURS);
            s.social.push(target, "report.v2.update_block_status", null, map("blocked_status", "suspended"), null);
        }
        return s.json(201, map("id", fields.get("id")));
    }

    List<Map<String, String>> reports() {
        return Collections.unmodifiableList(reports);
    }

    // ---------------------------------------------------------------- inventory and store

    Map<String, Object> inventory(Account a, boolean includeExpired) {
        Map<String, Object> out = new LinkedHashMap<>();
        Instant now = Instant.now();
        for (Map.Entry<String, Item> e : a.inventory.entrySet()) {
            Item i = e.getValue();
            if (!includeExpired && i.expiration != null && i.expiration.isBefore(now)) continue;
            out.put(e.getKey(), map("available_count", i.count, "activation_time", iso(i.activation),
                    "expiration_time", iso(i.expiration), "next_activation_time", iso(i.nextActivation)));
        }
        // Seeing who liked me and who is online come with either subscription while it runs.
        for (String plan : new String[]{"slide_plus", "slide_premium"}) if (s.social.active(a, plan)) out.putIfAbsent("follower_view_allowed", out.get(plan));
        for (String plan : new String[]{"slide_plus", "slide_premium"}) if (s.social.active(a, plan)) out.putIfAbsent("online_status_view_allowed", out.get(plan));
        return out;
    }

    private MockResponse products(Req r) {
        String store = r.query("store");
        List<Object> out = new ArrayList<>();
        if (store == null || store.equals("google_play")) for (JsonElement e : s.data.getAsJsonArray("products")) out.add(e);
        return s.json(200, map("data", out));
    }

    void markPaid(String token, String sku) {
        synchronized (s) {
            paid.put(token, sku == null ? "" : sku);
        }
    }

    private MockResponse purchase(Req r) {
        Account me = r.auth();
        JsonObject b = r.json();
        String token = str(b, "token");
        String key = str(b, "product_key");
        String store = str(b, "product_store");
        if (store != null && !store.equals("google_play")) throw new ApiError(400, "unsupported_store", store);
        JsonObject product = null;
        for (JsonElement e : s.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("sku").getAsString().equals(key) || p.get("id").getAsString().equals(key)) product = p;
        }
        if (product == null) throw new ApiError(400, "unknown_product", "Unknown product " + key);
        String paidSku = token == null ? null : paid.get(token);
        if (paidSku == null) throw new ApiError(403, "purchase_not_verified", "The store does not show this purchase as paid");
        if (!paidSku.isEmpty() && !paidSku.equals(product.get("sku").getAsString())) {
            throw new ApiError(403, "purchase_mismatch", "The purchase was for another product");
        }
        String owner = redeemed.get(token);
        if (owner != null && !owner.equals(me.id)) throw new ApiError(409, "purchase_already_used", "The purchase belongs to another account");
        JsonObject item = product.getAsJsonObject("item");
        String kind = item.get("kind").getAsString();
        int quantity = item.get("quantity").getAsInt();
        if (owner == null) {
            redeemed.put(token, me.id);
            Item i = me.inventory.computeIfAbsent(kind, k -> new Item());
            if (product.get("type").getAsString().equals("subscription")) {
                Instant now = Instant.now();
                Instant from = i.expiration != null && i.expiration.isAfter(now) ? i.expiration : now;
                if (i.activation == null || i.expiration == null || i.expiration.isBefore(now)) i.activation = now;
                i.expiration = from.plus(quantity, ChronoUnit.DAYS);
                i.count = 1;
            } else {
                i.count += quantity;
            }
            s.social.push(me, "inventory.v2.must_refresh_inventory", null, map("priority", "high"), null);
        }
        return s.json(201, map("product_key", key, "token", token, "granted", map("kind", kind, "quantity", quantity)));
    }

    // ---------------------------------------------------------------- face merges

    private Map<String, Object> face(Account viewer, Media md) {
        Account owner = s.accounts.get(md.owner);
        Integer age = SocialApi.age(owner);
        float[] c = md.crop == null ? new float[]{0, 0, 1, 1} : md.crop;
        return map("id", md.contentId,
                "image", map("url", fileUrl(md), "meta", map("crop_region", List.of(c[0], c[1], c[2], c[3]))),
                "user", map("id", owner.id, "nickname", owner.nickname, "age", age == null ? "" : String.valueOf(age),
                        "context", "srn:ai-discover:" + viewer.id + ":" + owner.id));
    }

    /** Completed photos of other signed-up accounts. */
    private List<Media> otherFaces(Account me) {
        List<Media> out = new ArrayList<>();
        for (Account a : s.accounts.values()) {
            if (a == me || !a.signedUp || !a.punishment.equals("N")) continue;
            if ((me.prefMale || me.prefFemale) && a.gender != null && !(a.gender.equals("M") ? me.prefMale : me.prefFemale)) continue;
            for (String id : a.contentMediaIds) {
                Media md = media.get(id);
                if (md != null && !md.isVideo() && md.status.equals("completed")) out.add(md);
            }
        }
        return out;
    }

    private static Map<String, Object> pagedData(List<Object> items, String cursor) {
        Map<String, Object> p = SocialApi.page(items, cursor);
        return map("data", p.get("results"), "paging", map("next", p.get("next"), "previous", p.get("previous")));
    }

    private MockResponse faces(Req r) {
        Account me = r.auth();
        List<Object> items = new ArrayList<>();
        for (Media md : otherFaces(me)) items.add(face(me, md));
        return s.json(200, pagedData(items, r.query("cursor")));
    }

    private MockResponse createMerge(Req r) {
        Account me = r.auth();
        JsonElement ids = r.json().get("origin_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() != 3) throw new ApiError(400, "invalid_origins", "Pick exactly 3 faces");
        List<String> origins = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            String mediaId = contentIndex.get(e.getAsString());
            Media md = mediaId == null ? null : media.get(mediaId);
            if (md == null || md.isVideo() || !md.status.equals("completed") || md.owner.equals(me.id) || origins.contains(e.getAsString())) {
                throw new ApiError(400, "invalid_origins", "Unknown or repeated face " + e);
            }
            origins.add(e.getAsString());
        }
        FaceMerge f = new FaceMerge();
        f.id = s.newId("fm");
        f.owner = me.id;
        f.originIds = origins;
        merges.put(f.id, f);
        s.later(s.processingDelayMs, () -> merge(f));
        return s.json(201, mergeJson(f));
    }

    private void merge(FaceMerge f) {
        if (!merges.containsKey(f.id)) return;
        List<BufferedImage> faces = new ArrayList<>();
        for (String id : f.originIds) {
            Media md = media.get(contentIndex.getOrDefault(id, ""));
            BufferedImage img = md == null ? null : Images.read(md.data);
            if (img != null) faces.add(Images.crop(img, md.crop));
        }
        if (faces.size() == 3) {
            f.image = Images.png(Images.average(faces, 256, 256));
            f.status = "completed";
        } else {
            f.status = "failed";
        }
        Account owner = s.accounts.get(f.owner);
        if (owner != null) {
            s.social.push(owner, "face_merge.v2.change_status", "vana://ai-discover",
                    map("face_merge", map("id", f.id, "status", f.status)), null);
        }
    }

    private FaceMerge myMerge(Account me, String id) {
        FaceMerge f = merges.get(id);
        if (f == null || !f.owner.equals(me.id)) throw new ApiError(404, "face_merge_not_found", "No such face merge");
        return f;
    }

    private Map<String, Object> mergeJson(FaceMerge f) {
        Account owner = s.accounts.get(f.owner);
        List<Object> origins = new ArrayList<>();
        for (String id : f.originIds) {
            Media md = media.get(contentIndex.getOrDefault(id, ""));
            if (md != null && s.accounts.containsKey(md.owner)) origins.add(face(owner, md));
        }
        return map("created", iso(f.created), "id", f.id,
                "image", f.image == null ? null : map("url", s.rootUrl() + "files/merges/" + f.id),
                "origins", origins, "status", f.status);
    }

    private MockResponse mergeList(Req r) {
        Account me = r.auth();
        String status = r.query("status");
        List<Object> items = new ArrayList<>();
        List<FaceMerge> list = new ArrayList<>(merges.values());
        Collections.reverse(list);
        for (FaceMerge f : list) {
            if (f.owner.equals(me.id) && (status == null || status.equals(f.status))) items.add(mergeJson(f));
        }
        return s.json(200, pagedData(items, r.query("cursor")));
    }

    /** Real accounts whose photo looks most like the merged face. */
    private MockResponse similar(Req r, FaceMerge f) {
        if (f.image == null) throw new ApiError(409, "face_merge_not_ready", "The face merge is " + f.status);
        BufferedImage merged = Images.read(f.image);
        List<Media> candidates = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Map<String, Double> score = new HashMap<>();
        for (Media md : otherFaces(r.me)) {
            BufferedImage img = Images.read(md.data);
            if (img == null) continue;
            double d = Images.distance(merged, Images.crop(img, md.crop));
            if (seen.add(md.owner)) {
                candidates.add(md);
                score.put(md.id, d);
            } else {
                for (int i = 0; i < candidates.size(); i++) {
                    Media c = candidates.get(i);
                    if (c.owner.equals(md.owner) && d < score.get(c.id)) {
                        candidates.set(i, md);
                        score.put(md.id, d);
                    }
                }
            }
        }
        candidates.sort((x, y) -> Double.compare(score.get(x.id), score.get(y.id)));
        List<Object> items = new ArrayList<>();
        for (Media md : candidates.subList(0, Math.min(10, candidates.size()))) items.add(face(r.me, md));
        return s.json(200, pagedData(items, r.query("cursor")));
    }

    /** Small image helpers (java.awt, headless). */
    static final class Images {
        static BufferedImage read(byte[] data) {
            if (data == null) return null;
            try {
                return ImageIO.read(new ByteArrayInputStream(data));
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        static byte[] png(BufferedImage img) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static BufferedImage scale(BufferedImage img, int w, int h) {
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = out.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            return out;
        }

        /** An image coloured from the bytes of a file (a stand-in frame for a video). */
        static BufferedImage swatch(byte[] data, int w, int h) {
            int hash = java.util.Arrays.hashCode(data);
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = out.createGraphics();
            g.setColor(new java.awt.Color(hash & 0xffffff));
            g.fillRect(0, 0, w, h);
            g.dispose();
            return out;
        }

        /** Bounding box of what differs from the background (the corner colour), in 0..1. */
        static float[] faceRegion(BufferedImage img) {
            int w = img.getWidth();
            int h = img.getHeight();
            int bg = img.getRGB(0, 0);
            int minX = w, minY = h, maxX = -1, maxY = -1;
            int step = Math.max(1, Math.min(w, h) / 200);
            for (int y = 0; y < h; y += step) {
                for (int x = 0; x < w; x += step) {
                    if (colourDistance(img.getRGB(x, y), bg) > 60) {
                        minX = Math.min(minX, x);
                        minY = Math.min(minY, y);
                        maxX = Math.max(maxX, x);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            if (maxX < 0) return new float[]{0, 0, 1, 1};
            return new float[]{(float) minX / w, (float) minY / h, (float) Math.min(w, maxX + step) / w, (float) Math.min(h, maxY + step) / h};
        }

        static BufferedImage crop(BufferedImage img, float[] c) {
            if (c == null) return img;
            int x = (int) (c[0] * img.getWidth());
            int y = (int) (c[1] * img.getHeight());
            int w = Math.max(1, (int) ((c[2] - c[0]) * img.getWidth()));
            int h = Math.max(1, (int) ((c[3] - c[1]) * img.getHeight()));
            return img.getSubimage(x, y, Math.min(w, img.getWidth() - x), Math.min(h, img.getHeight() - y));
        }

        private static int colourDistance(int a, int b) {
            return Math.abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff)) + Math.abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff))
                    + Math.abs((a & 0xff) - (b & 0xff));
        }

        /** Pixel mean of the images, each scaled to w x h. */
        static BufferedImage average(List<BufferedImage> images, int w, int h) {
            long[][] sum = new long[w * h][3];
            for (BufferedImage img : images) {
                BufferedImage sc = scale(img, w, h);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int rgb = sc.getRGB(x, y);
                        long[] px = sum[y * w + x];
                        px[0] += (rgb >> 16) & 0xff;
                        px[1] += (rgb >> 8) & 0xff;
                        px[2] += rgb & 0xff;
                    }
                }
            }
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int n = images.size();
            for (int i = 0; i < w * h; i++) {
                long[] px = sum[i];
                out.setRGB(i % w, i / w, (int) ((px[0] / n) << 16 | (px[1] / n) << 8 | (px[2] / n)));
            }
            return out;
        }

        /** Mean colour difference of two images at 32 x 32. */
        static double distance(BufferedImage a, BufferedImage b) {
            BufferedImage x = scale(a, 32, 32);
            BufferedImage y = scale(b, 32, 32);
            double total = 0;
            for (int j = 0; j < 32; j++) for (int i = 0; i < 32; i++) total += colourDistance(x.getRGB(i, j), y.getRGB(i, j));
            return total / 1024;
        }
    }
}
