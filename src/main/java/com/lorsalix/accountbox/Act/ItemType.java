/*
 * Row kinds of the edit list, each with the integer code RecyclerView uses as its view type.
 * fromCode maps any code outside 1 to 4 to INVALID, for which EditItemAdapter builds no holder.
 */
package com.lorsalix.accountbox.Act;

enum ItemType {

    INVALID(0),
    TEXT(1),
    TEXT_NEEDHIDE(2),
    FLAG(3),
    ADD(4);

    ItemType(int code){
        this.code = code;
    }

    public static ItemType fromCode(int code){
        switch (code){
            case 1:
                return TEXT;

            case 2:
                return TEXT_NEEDHIDE;

            case 3:
                return FLAG;

            case 4:
                return ADD;

            default:
                return INVALID;

        }
    }

    public int getCode(){
        return code;
    }
    private int code = 0;
}
