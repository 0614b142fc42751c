/*
 * Adapts a JsonSerializer and JsonDeserializer pair to the streaming TypeAdapter API by going
 * through JsonElement trees. When either half is null, that direction falls back to a delegate
 * adapter, which is looked up lazily past skipPast and then cached. TreeContext lets the
 * serializer and deserializer hand nested values back to the same Gson.
 */
package json.reflect;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.internal.Streams;
import com.google.gson.JsonSerializationContext;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    private final TreeContext context = new TreeContext();
    private final JsonDeserializer<T> deserializer;
    final Gson gson;
    private TypeAdapter<T> delegate;
    private final TypeAdapterFactory skipPast;
    private final JsonSerializer<T> serializer;
    private final TypeToken<T> typeToken;

    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    /**
     * Fetched on first use and cached in delegate; getDelegateAdapter asks Gson for the adapter
     * the factories after skipPast would give.
     */
    private TypeAdapter<T> delegate() {
        TypeAdapter<T> d = this.delegate;
        if (d != null) {
            return d;
        }
        d = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
        this.delegate = d;
        return d;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (this.deserializer == null) {
            return delegate().read(in);
        }
        // The whole value is parsed into a tree first; a JSON null returns null without calling
        // the deserializer.
        JsonElement value = Streams.parse(in);
        if (value.isJsonNull()) {
            return null;
        }
        return this.deserializer.deserialize(value, this.typeToken.getType(), this.context);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // With no serializer the delegate writes, nulls included. Otherwise a null value becomes
        // JSON null without calling the serializer, and any other value is serialized to a tree
        // and streamed to out.
        JsonSerializer<T> serializer = this.serializer;
        if (serializer == null) {
            delegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            Streams.write(serializer.serialize(value, this.typeToken.getType(), this.context), out);
        }
    }


    /**
     * Forwards nested serialize and deserialize calls to the enclosing gson.
     */
    private final class TreeContext implements JsonSerializationContext, JsonDeserializationContext {

        @Override
        public JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R deserialize(JsonElement json, java.lang.reflect.Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }
    }
}
