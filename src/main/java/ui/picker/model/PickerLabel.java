/*
 * Read-only holder of a range, a text and an int label. Nothing in the class assigns its fields,
 * so new PickerLabel() reports 0 for every number and null for text.
 */
package ui.picker.model;

public class PickerLabel {

    /**
     * 最小值
     */
    private int minValue;

    /**
     * 最大值
     */
    private int maxValue;

    /**
     * 文字
     */
    private String text;
    private int label;

    public int getLabel() {
        return label;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getText() {
        return text;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
