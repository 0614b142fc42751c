package rx.schedulers;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Wrapper for a value associated with a scheduler-specific timestamp.
 *
 * @param <T> the value type
 */
public final class Timed<T> {

    final T value;

    final long time;

    final TimeUnit unit;

    /**
     * Constructs a timestamped value.
     *
     * @param value the value to hold
     * @param time  the time value
     * @param unit  the time unit
     * @throws NullPointerException if unit is null
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // unit is never null after this; value may be.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    /**
     * Returns the time value associated with this container.
     *
     * @return the time value associated with this container
     */
    public long getTime() {
        return time;
    }

    /**
     * Returns the value kept in this container.
     *
     * @return the value kept in this container
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // A null o fails instanceof and yields false; T is not compared, only the values.
        if (o instanceof Timed) {
            Timed<?> v = (Timed<?>) o;
            return ObjectHelper.equals(value, v.value)
                    && time == v.time
                    && ObjectHelper.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        long u = time;
        int h = value != null ? value.hashCode() : 0;
        // Folds the high bits into the low ones; e.g. time = 2^31 gives 0x80000001, cast to
        // -2147483647.
        h = h * 31 + (int) ((u >>> 31) ^ u);
        // unit is safe to dereference because the constructor rejects null.
        h = h * 31 + unit.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
