/*
 * Describes how a field's text is entered. Each constant has a code, a lower-case name from
 * toString that fromString maps back, and an integer from getValue.
 */
package com.lorsalix.accountbox.Midware;

public enum InputType {
    INVALID(0),
    TEXT(1),
    NUMBER(2),
    ENGLISH(3);

    private int code = -1;

    InputType( int code ){
        this.code   =   code;
    }

    /**
     * Matches the lower-case names from toString. Upper-case input gives INVALID, unlike
     * EntryType.fromString.
     */
    public static InputType fromString( String name ) {
        if( name == null || name.isEmpty() )
            return INVALID;

        if( name.equals(TEXT.toString()) ) return TEXT;
        if( name.equals(NUMBER.toString()) ) return NUMBER;
        if( name.equals(ENGLISH.toString()) ) return ENGLISH;

        return INVALID;
    }

    /**
     * NUMBER and ENGLISH both give 32, and TEXT, INVALID or any other code gives 1, so this value
     * cannot tell NUMBER from ENGLISH.
     */
    public int getValue() {
        int value   =   1;

        switch ( code ) {
            case 2 :{ value = 32; } break;
            case 3:{ value = 32; } break;
            default:{ value = 1;   } break;
        }

        return value;
    }

    @Override
    public String toString() {
        String str          =   "invalid";
        switch ( code ) {
            case 1 :{ str = "text";   } break;
            case 2 :{ str = "number"; } break;
            case 3 :{ str = "english"; } break;
            default:{ str = "invalid";} break;
        }

        return str;
    }
}
