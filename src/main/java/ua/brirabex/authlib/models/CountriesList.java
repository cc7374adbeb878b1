package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountriesList {

    @SerializedName("objects")
    private List<Country> countries;

    /**
     * Country names mapped to their ids, as the registration and profile forms look them up.
     */
    public Map<String, Integer> toMap() {
        Map<String, Integer> map = new HashMap<>();
        for (Country country : countries) {
            map.put(country.name, country.id);
        }
        return map;
    }

    static class Country {
        @SerializedName("id")
        int id;
        @SerializedName("name")
        String name;
    }
}
