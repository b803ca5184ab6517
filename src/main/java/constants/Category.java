package constants;

/**
 * Page numbers of the popular list: one page for each pair of home rows, then one for each
 * channel tile.
 */
public final class Category {
    public static final int TRENDING = 1;
    public static final int ACTION = 2;
    public static final int BIOGRAPHY = 3;
    public static final int DOCUMENTARY = 4;
    public static final int NETFLIX = 5;
    public static final int AMAZON_PRIME = 6;
    public static final int YOUTUBE_PRIME = 7;
    public static final int ZEE_5 = 8;
    public static final int VOOT_SELECT = 9;
    public static final int SONY_LIV = 10;
    public static final int ALT_BALAJI = 11;
    public static final int ULLU = 12;
    public static final int APPLE_TV = 13;
    public static final int HULU = 14;
}
