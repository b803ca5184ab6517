/*
 * Author and text of one review, as MovieParser reads them and ReviewAdapter shows them.
 */
package model;

public class Review {
    private final String author;
    private final String content;

    public Review(String author, String content) {
        this.author = author;
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
