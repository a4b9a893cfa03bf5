/*
 * Preview row kinds with integer codes 0 to 4, plus a lookup from a code back to its constant.
 */
package com.lorsalix.accountbox.Act;

enum PreViewItemType {

    INVALID(0),
    ICON(1),
    TEXT(2),
    TEXT_PWD(3),
    LIST(4);

    private int code = -1;

    PreViewItemType(int code) {
        this.code = code;
    }

    /**
     * Any code outside 1 to 4 maps to INVALID, which the preview adapter matches in no case.
     */
    public static PreViewItemType fromCode(int code){

        switch(code) {
            case 1: return ICON;
            case 2: return TEXT;
            case 3: return TEXT_PWD;
            case 4: return LIST;
            default: break;

        }

        return INVALID;
    }


    public int getCode(){
        return code;
    }

}
