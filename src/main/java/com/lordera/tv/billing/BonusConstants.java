/*
 * Holds two fixed lookup tables keyed by the same bonus product IDs: one maps each ID to a
 * whole-number cost, the other to a drawable resource for its star image. Callers read a cost by
 * ID, get the IDs ordered by cost for display, and fetch the matching image for each one. Both
 * maps are filled once in the static blocks, and this class does not change them after that.
 */
package com.lordera.tv.billing;

import com.lordera.tv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BonusConstants {
    private static final Map<String, Integer> bonusSKU;
    static {
        bonusSKU = new HashMap<>();
        bonusSKU.put("vo_tv_bonus_10", 10);
        bonusSKU.put("vo_tv_bonus_25", 25);
        bonusSKU.put("vo_tv_bonus_35", 35);
        bonusSKU.put("vo_tv_bonus_50", 50);
        bonusSKU.put("vo_tv_bonus_100", 100);
        bonusSKU.put("vo_tv_bonus_250", 250);
        bonusSKU.put("vo_tv_bonus_350", 350);
    }
    private static final Map<String, Integer> bonusImages;
    static {
        bonusImages = new HashMap<>();
        bonusImages.put("vo_tv_bonus_10", R.drawable.bonus_star_1);
        bonusImages.put("vo_tv_bonus_25", R.drawable.bonus_star_2);
        bonusImages.put("vo_tv_bonus_35", R.drawable.bonus_star_3);
        bonusImages.put("vo_tv_bonus_50", R.drawable.bonus_star_4);
        bonusImages.put("vo_tv_bonus_100", R.drawable.bonus_star_5);
        bonusImages.put("vo_tv_bonus_250", R.drawable.bonus_star_6);
        bonusImages.put("vo_tv_bonus_350", R.drawable.bonus_star_7);
    }

    private BonusConstants() {
    }

    /**
     * Returns the live map itself rather than a new map, so any change a caller makes also alters
     * what getBonusCostBySKU and getKeysList see.
     */
    public static Map<String,Integer> getBonusSKUs(){
        return bonusSKU;
    }

    /**
     * An unknown or null ID yields 0 instead of null. For example, "vo_tv_bonus_25" gives 25 and
     * an ID missing from the map gives 0.
     */
    public static Integer getBonusCostBySKU(String personSKU){
        if(bonusSKU.get(personSKU) != null){
            return bonusSKU.get(personSKU);
        }
        return 0;
    }

    /**
     * Sorts the IDs ascending by cost, so the result runs 10, 25, 35, 50, 100, 250, 350 whatever
     * order the HashMap iterates in. A new list is built on each call.
     */
    public static List<String> getKeysList(){
        Set<String> keysSet = bonusSKU.keySet();
        Comparator<String> byBonus = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return bonusSKU.get(o1) - bonusSKU.get(o2);
            }
        };
        List<String> sortedKeys = new ArrayList<>(keysSet);
        Collections.sort(sortedKeys, byBonus);
        return sortedKeys;

    }

    /**
     * Unlike getBonusCostBySKU, an unknown ID returns null here, so a caller must check the result
     * before using it as a resource ID.
     */
    public static Integer getImageResIdBySKU(String personSKU){
        return bonusImages.get(personSKU);
    }

}
