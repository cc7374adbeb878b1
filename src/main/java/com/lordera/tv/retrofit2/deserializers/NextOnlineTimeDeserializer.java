/*
 * Turns a JSON reply into a NextOnlineTime. It reads data.nextOnline.nextOnlineTime and stores it
 * as a long.
 */
package com.lordera.tv.retrofit2.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lordera.tv.models.video.NextOnlineTime;

import java.lang.reflect.Type;

public class NextOnlineTimeDeserializer implements JsonDeserializer<NextOnlineTime> {

    @Override
    public NextOnlineTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        NextOnlineTime nextOnlineTime = new NextOnlineTime();

        JsonObject root = json.getAsJsonObject().getAsJsonObject("data");
        // The value is read as a string and then parsed. Both the JSON number 12345 and the string
        // "12345" give 12345. A non-numeric value throws NumberFormatException.
        long startTime = Long.valueOf(
                root.getAsJsonObject("nextOnline")
                        .get("nextOnlineTime")
                        .getAsString()
        );

        nextOnlineTime.setTimeToNextOnline(startTime);
        return nextOnlineTime;
    }
}
