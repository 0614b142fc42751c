/*
 * A single mutable static shared by every reader, starting at mid level 1 until something assigns
 * it.
 */
package app.crypto;

/**
 * Beauty settings of the device: deviceLevel is the performance class (0 low, 1 mid, 2 high);
 * above 1 the renderer switches the blur type by face-tracking confidence.
 */
public class BeautySettings {

    public static int deviceLevel = 1;
}
