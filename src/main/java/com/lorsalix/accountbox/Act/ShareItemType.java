/*
 * Section kinds of the share manager list. Each kind has an int code that the adapter uses as its
 * Android view type, both for group headers and for child rows.
 */
package com.lorsalix.accountbox.Act;

enum ShareItemType {
    INVALID(0), GROUP_OWNER(1), GROUP_OTHER(2), REQUEST(3), RESPONSE(4), COUNT(5);

    private int code;
    private ShareItemType(int code) {
        this.code = code;
    }

    /**
     * Maps a code back to its constant. 0 and any code outside 1 to 5 give INVALID. For example,
     * fromCode(3) is REQUEST and fromCode(7) is INVALID.
     */
    public static ShareItemType fromCode(int code) {
        ShareItemType ret = INVALID;

        switch (code) {
            case 1: {
                ret = GROUP_OWNER;
                break;
            }
            case 2: {
                ret = GROUP_OTHER;
                break;
            }
            case 3: {
                ret = REQUEST;
                break;
            }
            case 4: {
                ret = RESPONSE;
                break;
            }
            case 5: {
                ret = COUNT;
                break;
            }
        }

        return ret;
    }

    public int getCode() {
        return code;
    }

    /**
     * Zero-based position of the four real kinds: GROUP_OWNER gives 0 and RESPONSE gives 3.
     * INVALID gives -1 and COUNT gives 4.
     */
    public int getIndex() {
        return code - 1;
    }
}
