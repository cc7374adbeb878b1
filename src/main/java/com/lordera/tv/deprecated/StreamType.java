/*
 * Enumerates four stream sources, each carrying an integer code (1 to 4) that lookupByCode turns
 * back into its constant.
 */
package com.lordera.tv.deprecated;

public enum StreamType {
    UA_AMOS_7(1),
    RU_HOT_BIRD_13E(2),
    DE_ASTRA_19(3),
    EN_GALAXY(4);

    private int code;

    StreamType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static StreamType lookupByCode(int lookupCode) {
        switch (lookupCode) {
            case 1:
                return UA_AMOS_7;
            case 2:
                return RU_HOT_BIRD_13E;
            case 3:
                return DE_ASTRA_19;
            case 4:
                return EN_GALAXY;
        }

        // Unknown codes, such as 0 or 5, fall back to UA_AMOS_7 instead of null.
        return UA_AMOS_7;
    }
}
