/*
 * Lists analytics parameter keys, each carrying the string that getTypeName returns; those strings
 * mix snake_case, camelCase and one upper-case value.
 */
package com.galtedor.vana.analytics.event;

public enum AnalyticsParam {
    TYPE("type"),
    REFERRAL("referral"),
    /**
     * Here the string drops the EVENT part: VANA_EVENT_LOCATION returns vana_location.
     */
    VANA_EVENT_LOCATION("vana_location"),
    VANA_EVENT_TYPE("vana_type"),
    HAS_VIDEO("hasVideo"),
    STATE("state"),
    DURATION_SEARCH("durationSearch"),
    DURATION_MATCH("durationMatch"),
    ITEM_ID("itemId"),
    PRICE("price"),
    CURRENCY("currency"),
    COUNTRY("country"),
    TRIM_SUCCEEDED("trimSucceeded"),
    SKU("sku"),
    DURATION("duration"),
    NAME("name"),
    CALL_ID("call_id"),
    RING_DURATION("ring_duration"),
    TAGS("tags"),
    THROWABLE("THROWABLE"),
    COUNT("count"),
    FORM_ID("formId"),
    PROMPT_ID("promptId"),
    PROMPT_ID1("promptId1"),
    PROMPT_ID2("promptId2"),
    PROMPT_ID3("promptId3"),
    IS_SIGN("isSign"),
    IS_HIDDEN("isHidden"),
    LENGTH("length"),
    /**
     * The string isExpanded does not follow the constant name CARD_EXPANDED.
     */
    CARD_EXPANDED("isExpanded");

    private final String typeName;

    AnalyticsParam(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return typeName;
    }
}
