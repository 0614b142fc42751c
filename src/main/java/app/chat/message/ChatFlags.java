/*
 * Two mutable static fields, a flag and a counter, shared process-wide.
 */
package app.chat.message;

public class ChatFlags {

    public static boolean enabled;
    public static int count;

}
