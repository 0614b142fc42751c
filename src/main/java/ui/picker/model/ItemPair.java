/*
 * Immutable pairing of an index into source data with its name; there are no setters.
 */
package ui.picker.model;

public class ItemPair {


    public ItemPair(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * 源数据中的下标
     */
    private int index;

    /**
     * 对应的属性名称
     */
    private String name;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
