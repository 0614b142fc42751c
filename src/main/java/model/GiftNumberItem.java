/*
 * Immutable pair of a gift count and its caption, set only through the constructor.
 */
package model;

/**
 * One preset of the gift count list: the count and the words shown beside it.
 */
public class GiftNumberItem {
    private int number;
    private String content;

    public GiftNumberItem(int number, String content) {
        this.number = number;
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }
}
