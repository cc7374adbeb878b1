/*
 * Maps advertisement screen placements to the integer codes 1 and 2 and back.
 */
package com.lordera.tv.models.ads;

public enum  AdsScreenType {

    FULLSCREEN(1),
    BOTTOM_BANNER(2) ;


    private int typeCode;

    AdsScreenType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Any code other than 1 or 2 falls back to FULLSCREEN, so invalid input never yields null.
     */
    public static AdsScreenType fromTypeCode(int typeCode) {
        switch (typeCode) {
            case 1: return FULLSCREEN;
            case 2: return BOTTOM_BANNER;
        }
        return FULLSCREEN;
    }
}
