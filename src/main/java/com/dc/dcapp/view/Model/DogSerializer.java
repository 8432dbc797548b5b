package com.dc.dcapp.view.Model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson serializer for Article. It returns the object built here; the value from context.serialize
 * is not used.
 */
public class DogSerializer implements JsonSerializer<Article> {

    @Override
    public JsonElement serialize(Article src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        context.serialize(src, Article.class);
        return result;
    }
}
