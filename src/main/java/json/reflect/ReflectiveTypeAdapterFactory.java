/*
 * Builds Gson TypeAdapters that read and write an object's fields by reflection. create walks the
 * class and each superclass up to Object and builds one BoundField per JSON name. The excluder
 * decides each field's directions, @SerializedName or the naming policy gives the names, and
 * @JsonAdapter or Gson supplies the field's adapter. ReflectiveObjectAdapter then constructs an
 * instance and fills the matching fields on read, and writes each field whose flags allow it.
 * RuntimeTypeAdapterWrapper checks for ReflectiveObjectAdapter when choosing between a declared
 * adapter and a runtime one.
 */
package json.reflect;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.reflect.ReflectionAccessor;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ReflectionAccessor accessor = ReflectionAccessor.getInstance();
    private final ConstructorConstructor constructor;
    private final AnnotatedAdapterFactory jsonAdapterFactory;
    private final Excluder excluder;
    private final FieldNamingStrategy fieldNamingPolicy;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder, AnnotatedAdapterFactory jsonAdapterFactory) {
        this.constructor = constructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Returns true when the field is kept for that direction, that is when the excluder rejects
     * neither its type nor the field itself.
     */
    public boolean excludesField(Field f, boolean serialize) {
        return excludeField(f, serialize, this.excluder);
    }

    static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
        return (excluder.excludeClass(f.getType(), serialize) || excluder.excludeField(f, serialize)) ? false : true;
    }

    private List<String> getFieldNames(Field f) {
        SerializedName annotation = (SerializedName) f.getAnnotation(SerializedName.class);
        if (annotation == null) {
            return Collections.singletonList(this.fieldNamingPolicy.translateName(f));
        }
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(annotation.value());
        }
        List<String> fieldNames = new ArrayList<>(alternates.length + 1);
        fieldNames.add(annotation.value());
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    private BoundField createBoundField(final Gson context, final Field field, final String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        TypeAdapter mapped = null;
        JsonAdapter annotation = (JsonAdapter) field.getAnnotation(JsonAdapter.class);
        if (annotation != null) {
            mapped = this.jsonAdapterFactory.getTypeAdapter(this.constructor, context, fieldType, annotation);
        }
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) {
            mapped = context.getAdapter(fieldType);
        }
        final TypeAdapter resolvedAdapter = mapped;
        final boolean annotated = jsonAdapterPresent;
        return new BoundField(name, serialize, deserialize) {
            @Override
            void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
                // Reads the value reflectively, then writes it through the @JsonAdapter adapter as
                // is. Otherwise it goes through a RuntimeTypeAdapterWrapper, so that a value more
                // specific than the declared field type can use its own adapter.
                Object fieldValue = field.get(value);
                (annotated ? resolvedAdapter : new RuntimeTypeAdapterWrapper(context, resolvedAdapter, fieldType.getType())).write(writer, fieldValue);
            }

            @Override
            void readField(JsonReader reader, Object object) throws IOException, IllegalAccessException {
                Object fieldValue = resolvedAdapter.read(reader);
                // A null result for a primitive field is not set, so the field keeps its current
                // value, for an int field 0 unless the constructor set something else.
                if (fieldValue != null || !isPrimitive) {
                    field.set(object, fieldValue);
                }
            }

            @Override
            public boolean shouldWriteField(Object object) throws IOException, IllegalAccessException {
                // A field is written only when it is serialized and its value is not the owning
                // object itself, so a field pointing directly back at its owner is left out.
                return this.serialized && field.get(object) != object;
            }
        };
    }

    /**
     * Collects bound fields in a LinkedHashMap, subclass fields before superclass ones; write
     * emits them in that same order.
     */
    private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        // Interfaces declare no instance fields to bind, so the map is empty: write emits {} and
        // read skips every value.
        if (raw.isInterface()) {
            return result;
        }
        Type declaredType = type.getType();
        TypeToken<?> current = type;
        // current holds the resolved generic supertype. For IntBox extends Box<Integer>, with a
        // field T v in Box, v resolves to Integer rather than T.
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = excludesField(field, true);
                boolean deserialize = excludesField(field, false);
                if (serialize || deserialize) {
                    this.accessor.makeAccessible(field);
                    Type fieldType = $Gson$Types.resolve(current.getType(), raw, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    BoundField previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = (String) fieldNames.get(i);
                        // Alternate names are read-only: the first name keeps the serialize flag
                        // and later ones only deserialize, so @SerializedName(value="a",
                        // alternate="b") writes "a" but reads either name.
                        if (i != 0) {
                            serialize = false;
                        }
                        BoundField boundField = createBoundField(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
                        BoundField replaced = (BoundField) result.put(name, boundField);
                        if (previous == null) {
                            previous = replaced;
                        }
                    }
                    if (previous != null) {
                        // Throws when a name is claimed twice, whether by two fields of one class,
                        // by a subclass field and a superclass field, or by a field's own
                        // alternates.
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }
            current = TypeToken.get($Gson$Types.resolve(current.getType(), raw, raw.getGenericSuperclass()));
            raw = current.getRawType();
        }
        return result;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Primitive types get null, so Gson moves on to another factory; other types get a
        // reflective adapter whose bound fields are computed once, here.
        if (Object.class.isAssignableFrom(raw)) {
            return new ReflectiveObjectAdapter<>(this.constructor.get(type), getBoundFields(gson, type, raw));
        }
        return null;
    }


    /**
     * Reads and writes one object type through its precomputed bound fields and the
     * ObjectConstructor Gson supplies.
     */
    public static final class ReflectiveObjectAdapter<T> extends TypeAdapter<T> {

        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> boundFields;

        ReflectiveObjectAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The instance is made before any field is read, so fields missing from the JSON keep
            // whatever the constructor left in them.
            T instance = this.constructor.construct();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    // Unknown names and deserialize-excluded fields are skipped. A field seen
                    // under two names, such as "a" and then its alternate "b", is set twice, and
                    // the last value wins.
                    BoundField field = (BoundField) this.boundFields.get(in.nextName());
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Token-order errors from the reader surface wrapped in JsonSyntaxException.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                // Fields were made accessible when they were bound, so an access failure here is
                // treated as impossible.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (BoundField boundField : this.boundFields.values()) {
                    if (boundField.shouldWriteField(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
                out.endObject();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }


    /**
     * One JSON name bound to one field, with its direction flags; alternate names give several
     * BoundFields for the same field.
     */
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        abstract void readField(JsonReader jsonReader, Object object) throws IOException, IllegalAccessException;

        abstract void writeField(JsonWriter jsonWriter, Object object) throws IOException, IllegalAccessException;

        abstract boolean shouldWriteField(Object obj) throws IOException, IllegalAccessException;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
    }


}
