/*
 * Classifies a record's entry as title, account, password, normal field or flag by a numeric code.
 * toString and fromString convert to and from the upper-case names, and null, empty or unknown
 * input gives INVALID.
 */
package com.lorsalix.accountbox.Midware;

public enum EntryType {
    INVALID(0),
    TITLE(1),
    ACCOUNT(2),
    PASSWORD(3),
    NORMAL(4),
    FLAG(5);

    private int code = -1;

    EntryType( int code ) {
        this.code   =   code;
    }

    public static EntryType fromString( String name ) {
        if( name == null || name.isEmpty() )
            return INVALID;

        if( name.equals(ACCOUNT.toString()) ) return ACCOUNT;
        if( name.equals(PASSWORD.toString()) ) return PASSWORD;
        if( name.equals(TITLE.toString()) ) return TITLE;
        if( name.equals(FLAG.toString()) ) return FLAG;
        if( name.equals( NORMAL.toString() ) ) return NORMAL;

        return INVALID;
    }

    /**
     * RecordItem.compareTo sorts by this code first, so records run from TITLE (1) to FLAG (5).
     */
    public int getCode() {
        return code;
    }


    @Override
    public String toString() {
        String str      =   "INVALID";

        switch ( code ) {
            case 1:{ str = "TITLE";     } break;
            case 2:{ str = "ACCOUNT";   } break;
            case 3:{ str = "PASSWORD";  } break;
            case 4:{ str = "NORMAL";    } break;
            case 5:{ str = "FLAG";      } break;
            default:{ str = "INVALID";     } break;
        }

        return str;
    }
}
