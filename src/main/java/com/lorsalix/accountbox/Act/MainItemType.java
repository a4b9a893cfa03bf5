/*
 * Row kinds with integer codes 0 to 4, plus a lookup from a code back to its constant.
 */
package com.lorsalix.accountbox.Act;

enum MainItemType {

    INVALID(0),
    DIVIDER(1),
    BUTTON(2),
    BUTTON_PREGRESS(3),
    BUTTON_STATUS(4);

    /**
     * The -1 initializer is always overwritten, because every constant passes a code.
     */
    private int code = -1;

    MainItemType(int code) {
        this.code = code;
    }

    /**
     * Any code outside 1 to 4, including 0 and negatives, maps to INVALID.
     */
    public static MainItemType fromCode(int code){

        switch(code) {
            case 1: return DIVIDER;
            case 2: return BUTTON;
            case 3: return BUTTON_PREGRESS;
            case 4: return BUTTON_STATUS;
            default: break;

        }

        return INVALID;
    }


    public int getCode(){
        return code;
    }
}
