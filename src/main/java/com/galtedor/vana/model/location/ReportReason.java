package com.galtedor.vana.model.location;

/**
 * Each constant maps to a fixed three-letter type code, returned by getType.
 */
public enum ReportReason {
    BLOCK("BLK"),
    // 부적절한 내용(비매너, 욕설 등)
    CONTENT("BEH"),
    // 부적절한 노출
    EXPOSURE("NUD"),
    // 불쾌함 유발(공포, 혐오 등)
    FEAR("HOR"),
    // 스팸
    SPAM("SPA"),
    THEFT("PIR"),
    // 청소년에게 부적절한 내용
    MINOR("KID");

    private final String type;

    ReportReason(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
