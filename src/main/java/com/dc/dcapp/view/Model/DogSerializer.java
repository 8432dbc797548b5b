package com.dc.dcapp.view.Model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson serializer for Article. It writes the Article's fields with a plain Gson, since the context
 * would hand the Article back to this serializer.
 */
public class DogSerializer implements JsonSerializer<Article> {

    @Override
    public JsonElement serialize(Article src, Type typeOfSrc, JsonSerializationContext context) {
        return new Gson().toJsonTree(src, Article.class).getAsJsonObject();
    }
}
