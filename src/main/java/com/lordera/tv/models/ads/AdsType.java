/*
 * Maps advertisement media kinds to the integer codes 0 and 1 and back.
 */
package com.lordera.tv.models.ads;

public enum AdsType {

    PICTURE(0),
    VIDEO(1) ;

    private int typeCode;

    AdsType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Any code other than 0 or 1 falls back to PICTURE rather than null.
     */
    public static AdsType fromTypeCode(int typeCode) {
        switch (typeCode) {
            case 0: return PICTURE;
            case 1: return VIDEO;
        }
        return PICTURE;
    }
}
