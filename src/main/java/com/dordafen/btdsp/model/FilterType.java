/*
 * Maps three filter kinds to the codes 0-2. parseType turns a code back into its constant and
 * falls back to LINK_RIL for any other value.
 */
package com.dordafen.btdsp.model;

public enum FilterType {
    LINK_RIL(0),
    Bessel(1),
    BUTTER_WORTH(2);

    private int code;

    FilterType(int code) {
        this.code = code;
    }

    public static FilterType parseType(int type) {
        FilterType filterType = LINK_RIL;
        switch (type) {
            case 0:
                filterType = LINK_RIL;
                break;
            case 1:
                filterType = Bessel;
                break;
            case 2:
                filterType = BUTTER_WORTH;
                break;
        }
        return filterType;
    }

    public int getCode() {
        return code;
    }
}
