/*
 * Gson deserializer that turns any JSON value into a String: objects and arrays become their JSON
 * text, other non-null values their string form, and JSON null an empty string.
 */
package com.game.usdk.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonStringAdapter implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String v = "";
        if (json.isJsonObject() || json.isJsonArray()) {
            v = json.toString();
        } else if (!json.isJsonNull()) {
            v = json.getAsString();
        }
        return v;
    }
}
