// Part of the replacement server for the app's backend: the in-memory records it keeps.
package replacement.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory records of the replacement server. Guarded by the server's lock. */
final class Model {
    private Model() {
    }

    /** One account: sign-in identity, tokens, profile, settings, inventory. */
    static final class Account {
        String id;
        String provider;
        String providerCode;
        String resourceKey;
        String presenceTicket;
        Instant created = Instant.now();
        Instant lastActive = Instant.now();
        // profile
        String nickname;
        String gender; // "M" / "F"
        String birthDate; // yyyy-MM-dd
        String bio = "";
        String jobRole = "";
        String jobCompany = "";
        String education = "";
        boolean prefMale;
        boolean prefFemale;
        int prefAgeLow = 18;
        int prefAgeHigh = 80;
        double prefLocation;
        String timezone = "UTC";
        String language = "en";
        String country = "US";
        Double lat;
        Double lon;
        boolean signedUp;
        boolean newbie = true;
        String punishment = "N"; // P, I, B, N
        Instant punishmentEnds;
        final List<String> contentMediaIds = new ArrayList<>(); // linked media, in display order
        final List<String[]> prompts = new ArrayList<>(); // {formId, answer}
        final Map<String, Map<String, Object>> infoFields = new LinkedHashMap<>(); // fieldId -> {isHidden, text | items}
        final Map<String, Object> meta = new LinkedHashMap<>(); // client.* keys
        final Map<String, Item> inventory = new LinkedHashMap<>();
        final Set<String> fcmTokens = new HashSet<>();
        final Set<String> androidIds = new HashSet<>();
        boolean seed;
        boolean seedOnline;
        boolean heartsNewcomers;
        String phoneNumber;
    }

    /** An inventory item: a count, or an activation window. */
    static final class Item {
        int count;
        Instant activation;
        Instant expiration;
        Instant nextActivation;
    }

    static final class Token {
        String accountId;
        Instant expires;
        boolean refresh;
    }

    /** An upload container and, once linked to a profile, its content. */
    static final class Media {
        String id;
        String contentId;
        String owner;
        String mimeType;
        long declaredSize;
        String status = "draft";
        byte[] data;
        String uploadSecret;
        Instant created = Instant.now();
        Instant modified = Instant.now();
        boolean linked;
        int width;
        int height;
        int durationS;
        byte[] thumbnail;
        float[] crop; // face region of a photo: left, top, right, bottom in 0..1
        boolean rejected; // turned down by the backend's review

        boolean isVideo() {
            return mimeType != null && mimeType.startsWith("video/");
        }
    }

    /** A chat room between two accounts; tags are kept per viewer. */
    static final class Room {
        String id;
        String a;
        String b;
        Instant created = Instant.now();
        boolean matched;
        final List<Message> messages = new ArrayList<>();
        final Map<String, Set<String>> tags = new LinkedHashMap<>();
        final Set<String> deletedFor = new HashSet<>();

        String other(String me) {
            return me.equals(a) ? b : a;
        }

        boolean has(String user) {
            return user.equals(a) || user.equals(b);
        }

        Set<String> tagsOf(String user) {
            return tags.computeIfAbsent(user, k -> new java.util.LinkedHashSet<>());
        }
    }

    static final class Message {
        String id;
        String sender;
        Instant created = Instant.now();
        String type; // plain_text, prompt, call_status
        String text;
        String status; // on_air / call_status for call messages
        Map<String, Object> prompt;
    }

    /** A call between two accounts, paired on the signalling socket by its id. */
    static final class Call {
        String id;
        String roomId;
        String caller;
        String callee;
        String kind; // interact.v2.match_call / chat.v2.return_call
        Instant created = Instant.now();
        Instant ringExpires;
        Instant onAirAt;
        Instant endedAt;
        boolean missed;
        final Map<String, okhttp3.WebSocket> sockets = new LinkedHashMap<>();
    }

    static final class FaceMerge {
        String id;
        String owner;
        Instant created = Instant.now();
        List<String> originIds = new ArrayList<>();
        String status = "in_progress";
        byte[] image;
    }
}
