/*
 * Stand-in for the shop's server (part of StubShopServer): builds the JSON replies and reads the
 * JSON request bodies under the field names of the app's own model classes. Every key is checked
 * against a declared field of the named model, so a reply can't drift from what the app's Gson
 * reads or writes.
 */
package com.beldevik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * One JSON object of the given model class. Null values are left out, as Gson leaves them out.
 */
final class Reply {

    private final Class<?> model;
    private final JsonObject json = new JsonObject();

    private Reply(Class<?> model) {
        this.model = model;
    }

    static Reply of(Class<?> model) {
        return new Reply(model);
    }

    Reply put(String key, Object value) {
        checkKey(model, key);
        if (value != null) {
            json.add(key, tree(value));
        }
        return this;
    }

    JsonObject json() {
        return json;
    }

    /**
     * Turns a value into JSON: strings stay strings (the models keep every scalar as a String),
     * Replies and lists nest.
     */
    static JsonElement tree(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Reply) {
            return ((Reply) value).json;
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(tree(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JsonArray array = new JsonArray();
            for (Object item : (Object[]) value) {
                array.add(tree(item));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /**
     * Reads a string field of a request body written by the app from the given model class; a
     * missing key, a JSON null or a nested value reads as null.
     */
    static String field(JsonObject body, Class<?> model, String key) {
        checkKey(model, key);
        if (body == null) {
            return null;
        }
        JsonElement element = body.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }

    static JsonObject object(JsonObject body, Class<?> model, String key) {
        checkKey(model, key);
        if (body == null) {
            return null;
        }
        JsonElement element = body.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static JsonArray array(JsonObject body, Class<?> model, String key) {
        checkKey(model, key);
        if (body == null) {
            return null;
        }
        JsonElement element = body.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    private static void checkKey(Class<?> model, String key) {
        for (Class<?> c = model; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(key);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException(model.getName() + " has no field \"" + key + "\"");
    }
}
