/*
 * Wraps a field's adapter so that writing can switch to the adapter for the value's runtime class;
 * reading always goes to the delegate.
 */
package json.reflect;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapterWrapper<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;
    private final Gson gson;
    private final Type declaredType;

    RuntimeTypeAdapterWrapper(Gson context, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = context;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = this.delegate;
        Type runtimeType = getRuntimeTypeIfMoreSpecific(this.declaredType, value);
        // For a plain Class field the runtime type is value.getClass(); when that is the same
        // Class object, the delegate is used unchanged.
        if (runtimeType != this.declaredType) {
            TypeAdapter<T> runtimeTypeAdapter = (TypeAdapter<T>) this.gson.getAdapter(TypeToken.get(runtimeType));
            // Example: for an Animal field holding a Dog, a custom Dog adapter wins, and a custom
            // Animal delegate is kept over a reflective Dog adapter. When both are reflective,
            // Dog's adapter is used, so Dog's own fields are written.
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.ReflectiveObjectAdapter)) {
                chosen = runtimeTypeAdapter;
            } else if (this.delegate instanceof ReflectiveTypeAdapterFactory.ReflectiveObjectAdapter) {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }

    /**
     * A null value, or a parameterized, array or wildcard declared type, keeps the declared type;
     * only Object, type variables and plain classes look at the value's class.
     */
    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        if (value == null) {
            return type;
        }
        if (type != Object.class && !(type instanceof TypeVariable) && !(type instanceof Class)) {
            return type;
        }
        return value.getClass();
    }
}
