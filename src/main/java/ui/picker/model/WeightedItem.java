/*
 * Range entry with a text and integer bounds plus a mutable weight. The three-argument constructor
 * keeps the default weight of 0.4, the four-argument one sets it directly, and setWeight can
 * change it later. Text and bounds never change after construction.
 */
package ui.picker.model;

public class WeightedItem {

    public WeightedItem(String text, int minValue, int maxValue, double weight) {
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.weight = weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public WeightedItem(String text, int minValue, int maxValue) {
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * 权重
     */
    private double weight = 0.4;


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

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public double getWeight() {
        return weight;
    }

    public String getText() {
        return text;
    }
}
