package model;

public class Video {
    private final String name;
    private final String key;

    public Video(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** The page that plays it, from its YouTube key. */
    public String getUrl() {
        return "https://www.youtube.com/watch?v=" + key;
    }
}
