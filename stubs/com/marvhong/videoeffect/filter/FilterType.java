// Stand-in for marvhong VideoEffect's FilterType, written from the app's callers: the filters the
// filter screen lists, each a name and a 3x3 colour mix (rows red, green, blue).
package com.marvhong.videoeffect.filter;

public enum FilterType {
    NONE("原图", 1, 0, 0, 0, 1, 0, 0, 0, 1),
    GRAY("黑白", .299f, .587f, .114f, .299f, .587f, .114f, .299f, .587f, .114f),
    SEPIA("怀旧", .393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f),
    WARM("暖色", 1.1f, 0, 0, 0, 1, 0, 0, 0, .85f),
    COOL("冷色", .85f, 0, 0, 0, 1, 0, 0, 0, 1.15f),
    BRIGHT("明亮", 1.2f, 0, 0, 0, 1.2f, 0, 0, 0, 1.2f);

    final String filterName;
    final float[] mix;

    FilterType(String filterName, float... mix) {
        this.filterName = filterName;
        this.mix = mix;
    }
}
