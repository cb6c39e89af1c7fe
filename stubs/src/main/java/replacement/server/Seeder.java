// Part of the replacement server for the app's backend: makes the other accounts of the data file
// through the server's own HTTP calls, and lets them act (heart newcomers) the same way.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import replacement.server.Model.Account;

final class Seeder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final ReplacementServer s;
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();

    Seeder(ReplacementServer s) {
        this.s = s;
    }

    /** Signs in, fills the profile, uploads photos, answers prompts and fields, and signs up each account. */
    void seed(JsonArray accounts) throws IOException {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            String code = a.get("code").getAsString();
            String token = signIn(code);
            synchronized (s) {
                Account acc = s.accounts.get(s.providerIndex.get("test:seed:" + code));
                acc.seed = true;
                acc.seedOnline = a.has("online") && a.get("online").getAsBoolean();
                acc.heartsNewcomers = a.has("hearts_newcomers") && a.get("hearts_newcomers").getAsBoolean();
            }
            JsonObject pref = a.getAsJsonObject("pref");
            call("PUT", "user/me/", token, json(ReplacementServer.map(
                    "nickname", a.get("nickname").getAsString(), "gender", a.get("gender").getAsString(),
                    "birth_date_ymd", a.get("birth_date").getAsString(), "bio", a.get("bio").getAsString(),
                    "job_role", a.get("job_role").getAsString(), "job_company", a.get("job_company").getAsString(),
                    "education", a.get("education").getAsString(),
                    "pref_gender_male", pref.get("male").getAsBoolean(), "pref_gender_female", pref.get("female").getAsBoolean(),
                    "pref_age_low", pref.get("age_low").getAsInt(), "pref_age_high", pref.get("age_high").getAsInt(),
                    "pref_location", pref.get("distance").getAsDouble())));
            JsonObject loc = a.getAsJsonObject("location");
            call("PUT", "user/me/location/", token, json(ReplacementServer.map(
                    "last_timezone", loc.get("timezone").getAsString(), "last_language", loc.get("language").getAsString(),
                    "last_location_lat", loc.get("lat").getAsString(), "last_location_long", loc.get("long").getAsString(),
                    "last_country", loc.get("country").getAsString())));
            int n = 0;
            for (JsonElement colour : a.getAsJsonArray("photos")) uploadPhoto(token, face(code, colour.getAsString(), n++));
            int index = 0;
            for (JsonElement p : a.getAsJsonArray("prompts")) {
                JsonObject prompt = p.getAsJsonObject();
                call("POST", "graphql-bridge/updateUserPrompt", token, json(ReplacementServer.map(
                        "index", index++, "formId", prompt.get("form").getAsString(), "answer", prompt.get("answer").getAsString())));
            }
            for (JsonElement f : a.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                Map<String, Object> input = ReplacementServer.map("fieldId", field.get("id").getAsString(), "isHidden", false);
                if (field.has("items")) input.put("selectionValueItemIds", field.get("items"));
                if (field.has("text")) input.put("textValue", field.get("text").getAsString());
                call("POST", "graphql-bridge/updateUserInformationField", token, json(ReplacementServer.map("input", input)));
            }
            call("POST", "users/me/signup", token, json(ReplacementServer.map()));
        }
    }

    /** Data-file accounts that heart newcomers do so once the newcomer has signed up. */
    void heartNewcomer(String newcomerId) {
        List<String> codes = new ArrayList<>();
        synchronized (s) {
            Account n = s.accounts.get(newcomerId);
            if (n == null) return;
            for (Account a : s.accounts.values()) {
                if (!a.seed || !a.heartsNewcomers) continue;
                boolean wanted = !(a.prefMale || a.prefFemale) || ("M".equals(n.gender) ? a.prefMale : a.prefFemale);
                if (wanted) codes.add(a.providerCode.substring("seed:".length()));
            }
        }
        for (String code : codes) {
            try {
                call("POST", "interact/me/like/", signIn(code), json(ReplacementServer.map("to_user", newcomerId, "context", "srn:discover:newcomer")));
            } catch (IOException e) {
                System.err.println("replacement server: " + code + " could not heart " + newcomerId + ": " + e.getMessage());
            }
        }
    }

    private String signIn(String code) throws IOException {
        RequestBody form = new FormBody.Builder().add("client_id", "test").add("code", "seed:" + code)
                .add("auto_signup", "true").add("grant_type", "authorization_code").build();
        return call("POST", "accounts/token", null, form).getAsJsonObject().get("access_token").getAsString();
    }

    private void uploadPhoto(String token, byte[] png) throws IOException {
        JsonObject created = call("POST", "media", token, json(ReplacementServer.map(
                "origin", ReplacementServer.map("mime_type", "image/png", "file_size", png.length)))).getAsJsonObject();
        String id = created.get("id").getAsString();
        JsonObject path = call("PUT", "media/" + id + "/origin/file", token, json(ReplacementServer.map())).getAsJsonObject();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, JsonElement> f : path.getAsJsonObject("fields").entrySet()) parts.addFormDataPart(f.getKey(), f.getValue().getAsString());
        parts.addFormDataPart(path.get("file_field").getAsString(), "photo.png", RequestBody.create(png, MediaType.get("image/png")));
        try (Response res = client.newCall(new Request.Builder().url(path.get("url").getAsString()).post(parts.build()).build()).execute()) {
            if (!res.isSuccessful()) throw new IOException("upload failed: " + res.code());
        }
        call("PATCH", "media/" + id, token, json(ReplacementServer.map("upload_status", "origin_upload_completed")));
        call("POST", "content/me/", token, json(ReplacementServer.map("media_id", id)));
    }

    private RequestBody json(Object body) {
        return RequestBody.create(s.gson.toJson(body), JSON);
    }

    private JsonElement call(String method, String path, String token, RequestBody body) throws IOException {
        Request.Builder b = new Request.Builder().url(s.url() + path).method(method, body);
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response res = client.newCall(b.build()).execute()) {
            String text = res.body() == null ? "" : res.body().string();
            if (!res.isSuccessful()) throw new IOException(method + " " + path + " -> " + res.code() + " " + text);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }

    /** A simple drawn face portrait: skin colour from the data file, background from the account code. */
    static byte[] face(String code, String skin, int variant) {
        int w = 480;
        int h = 640;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int hash = (code + variant).hashCode();
        g.setColor(new Color(160 + (hash & 0x3f), 170 + ((hash >> 6) & 0x3f), 190 + ((hash >> 12) & 0x3f)));
        g.fillRect(0, 0, w, h);
        Color skinColour = Color.decode(skin);
        int fw = 220 + (hash >> 18 & 0x1f);
        int fh = 290 + (hash >> 23 & 0x1f);
        int fx = (w - fw) / 2 + (variant * 17) % 40 - 20;
        int fy = 150;
        g.setColor(skinColour.darker().darker());
        g.fillOval(fx - 20, fy - 40, fw + 40, fh / 2 + 40); // hair
        g.setColor(skinColour);
        g.fillOval(fx, fy, fw, fh);
        g.setColor(new Color(40, 30, 30));
        g.fillOval(fx + fw / 4 - 12, fy + fh / 3, 24, 16);
        g.fillOval(fx + 3 * fw / 4 - 12, fy + fh / 3, 24, 16);
        g.setStroke(new BasicStroke(6));
        g.setColor(new Color(150, 60, 60));
        g.drawArc(fx + fw / 3, fy + 2 * fh / 3 - 20, fw / 3, 40, 200, 140);
        g.dispose();
        return MediaApi.Images.png(img);
    }
}
