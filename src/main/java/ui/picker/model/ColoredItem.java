/*
 * Range entry with a text, integer bounds and a tag, none of which change after construction, plus
 * an alpha that starts at 0.7 and can be replaced through setAlpha. The constructor stores the
 * bounds as given and does not check that minValue is at most maxValue.
 */
package ui.picker.model;

public class ColoredItem {

    public ColoredItem(String text, int minValue, int maxValue, String tag) {
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.tag = tag;
    }

    /**
     * 透明度
     */
    private double alpha = 0.7;


    /**
     * 属性名称
     */
    private String text;


    /**
     * 最小值
     */
    private int minValue;


    /**
     * 最大值
     */
    private int maxValue;


    /**
     * 标签
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public double getAlpha() {
        return alpha;
    }

    public String getText() {
        return text;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }
}
