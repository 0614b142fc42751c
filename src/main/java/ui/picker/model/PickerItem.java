/*
 * Immutable description of one picker column: a range from minValue to maxValue with a step, plus
 * display settings, with no setters. Only the eleven-argument constructor sets visible, format,
 * textSize, color, selected and bold.
 */
package ui.picker.model;

public class PickerItem {

    public PickerItem(String text, int minValue, int maxValue, int step, boolean enabled, String format, boolean bold, boolean visible, int textSize, int color, int selected) {
        this.text = text;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        this.enabled = enabled;
        this.format = format;
        this.bold = bold;
        this.visible = visible;
        this.textSize = textSize;
        this.color = color;
        this.selected = selected;
    }

    /**
     * Forces enabled to true and leaves everything else at its default: new PickerItem("kg", 0,
     * 100, 5) gives visible false, format null, textSize 0, color 0 and selected 0.
     */
    public PickerItem(String text, int minValue, int maxValue, int step) {
        this.text = text;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        this.enabled = true;
    }

    /**
     * Same as the four-argument form, except that enabled comes from the caller; visible still
     * stays false.
     */
    public PickerItem(String text, int minValue, int maxValue, int step, boolean enabled) {
        this.text = text;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        this.enabled = enabled;
    }

    /**
     * 最小值
     */
    private int minValue;

    /**
     * 最大值
     */
    private int maxValue;

    /**
     * 当前选择的pick
     */
    private int selected;

    /**
     * 附加的文字描述
     */
    private String text;

    /**
     * 字体大小
     */
    private int textSize;

    /**
     * 步进值
     */
    private int step;

    /**
     * 每个值的格式化。这将是一个格式字符串，比如float的“%.2f”或者数字的“%d”
     */
    private String format;

    /**
     * 字体颜色
     */
    private int color;

    /**
     * 是否可用
     */
    private boolean enabled;

    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 粗体
     */
    private boolean bold = false;

    public String getFormat() {
        return format;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }

    public int getTextSize() {
        return textSize;

    }

    public String getText() {
        return text;
    }

    public int getSelected() {
        return selected;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getStep() {
        return step;
    }

    public boolean isBold() {
        return bold;
    }
}
