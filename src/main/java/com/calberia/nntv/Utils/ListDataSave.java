package com.calberia.nntv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of beans as JSON in a SharedPreferences file (e.g. the user's news channels).
 */
public class ListDataSave {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String key, List<T> dataList) {
        if (dataList == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        preferences.edit().putString(key, gson.toJson(dataList)).apply();
    }

    /** The list saved under key, or an empty list when there is none. */
    public <T> List<T> getDataList(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            // Unreadable data counts as no data.
        }
        return list;
    }
}
