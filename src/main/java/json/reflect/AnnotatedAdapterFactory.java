/*
 * Turns a @JsonAdapter annotation into a TypeAdapter. Gson's ConstructorConstructor builds an
 * instance of the annotated class, and the instance's kind decides how the adapter is made. A
 * JsonSerializer or JsonDeserializer is wrapped in TreeTypeAdapter. The result is made null-safe
 * when the annotation asks for that.
 */
package json.reflect;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Builds the adapter named by a field's @JsonAdapter: a TypeAdapter, a TypeAdapterFactory, or a
 * JsonSerializer and/or JsonDeserializer.
 */
public final class AnnotatedAdapterFactory {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {
        // The class comes from annotation.value(), and ConstructorConstructor picks how to
        // instantiate it.
        Object instance = constructor.get(TypeToken.get(annotation.value())).construct();
        TypeAdapter<?> adapter;
        // The kinds are tested in order, so a class that is both a TypeAdapter and a
        // TypeAdapterFactory is used as a TypeAdapter.
        if (instance instanceof TypeAdapter) {
            adapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // create may return null for this type, and null is then returned unchanged.
            adapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else if (instance instanceof JsonSerializer || instance instanceof JsonDeserializer) {
            // A class that implements both interfaces supplies both halves; otherwise the missing
            // half is null.
            JsonSerializer serializer = instance instanceof JsonSerializer ? (JsonSerializer) instance : null;
            JsonDeserializer deserializer = instance instanceof JsonDeserializer ? (JsonDeserializer) instance : null;
            adapter = new TreeTypeAdapter(serializer, deserializer, gson, type, null);
        } else {
            throw new IllegalArgumentException("@JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                    + " JsonSerializer or JsonDeserializer: " + annotation.value().getName());
        }
        // The null check skips wrapping when a factory declined the type.
        if (adapter != null && annotation.nullSafe()) {
            adapter = adapter.nullSafe();
        }
        return adapter;
    }
}
