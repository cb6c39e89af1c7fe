/*
 * Pulls typed data out of a push message held as a string map. Implementers supply create, and
 * fromData simply forwards to it. The other defaults hand the map to PushFields, which reads fixed
 * keys: "id" and "payload" are required and throw IllegalArgumentException when absent, while
 * "link" and "in_app_notification" give null when absent. JSON-valued keys are decoded with the
 * Gson the caller passes in.
 */
package com.galtedor.vana.model.push;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Push 메시지에서 payload를 추출하거나 할 때 쓰는 클래스.
 */
public interface PushMessageParser<T> {

    T create(Gson gson, Map<String, String> map);

    default T fromData(Gson gson, Map<String, String> data) {
        return create(gson, data);
    }

    default String parseId(Map<String, String> push) {
        return PushFields.requireId(this, push);
    }

    default String parseDeepLink(Map<String, String> push) {
        return PushFields.getLink(this, push);
    }

    default PushMessage.RawNotification parseRawNotification(Map<String, String> push, Gson gson) {
        return PushFields.getInAppNotification(this, push, gson);
    }

    default <P> P parsePayload(Map<String, String> push, Gson gson, Class<P> type) {
        return PushFields.getPayload(this, push, gson, type);
    }

    final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }

    final class PushFields {
        public static <T> String requireId(PushMessageParser<T> parser, Map<String, String> push) {
            return require(parser, "id", push);
        }

        private static <T> String find(PushMessageParser<T> parser, String key, Map<String, String> push) {
            return push.get(key);
        }

        /**
         * Only a null lookup fails, and the exception message embeds the whole push map, so every
         * field appears in the error.
         */
        private static <T> String require(PushMessageParser<T> parser, String key, Map<String, String> push) {
            String raw = push.get(key);
            if (raw == null) {
                throw new IllegalArgumentException("No '" + key + "' is specified in push message: " + push);
            }
            return raw;
        }

        /**
         * An absent key yields null without touching Gson. A present value is parsed as JSON into
         * type, so malformed JSON surfaces as a Gson exception.
         */
        private static <T, P> P parseOptional(PushMessageParser<T> parser, String key, Map<String, String> push, Gson gson, Class<P> type) {
            String value = find(parser, key, push);
            if (value != null) {
                return gson.fromJson(value, type);
            }
            return null;
        }

        /**
         * Unlike parseOptional, a missing key throws before parsing, so callers of getPayload
         * never get null because a field was absent.
         */
        private static <T, P> P parseRequired(PushMessageParser<T> parser, String key, Map<String, String> push, Gson gson, Class<P> type) {
            String raw = require(parser, key, push);
            return gson.fromJson(raw, type);
        }

        public static <T> String getLink(PushMessageParser<T> parser, Map<String, String> push) {
            return find(parser, "link", push);
        }

        public static <T> PushMessage.RawNotification getInAppNotification(PushMessageParser<T> parser, Map<String, String> push, Gson gson) {
            return parseOptional(parser, "in_app_notification", push, gson, PushMessage.RawNotification.class);
        }

        public static <T, P> P getPayload(PushMessageParser<T> parser, Map<String, String> push, Gson gson, Class<P> type) {
            return parseRequired(parser, "payload", push, gson, type);
        }
    }
}
