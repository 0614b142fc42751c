/*
 * Carries a profile change as a type code and a string value, both fixed at construction.
 */
package event;

/**
 * Part of the own profile changed. The type tells which part (e.g. 1 avatar, 2 nickname, 100
 * avatar frame) and value carries the new value; without a type the profile is reloaded.
 */
public class AvatarChangedEvent {

    private String value;
    private int type;

    /**
     * Leaves type 0 and value null, which is the no-type case that reloads the whole profile.
     */
    public AvatarChangedEvent() {
    }

    public AvatarChangedEvent(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
