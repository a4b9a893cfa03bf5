/*
 * Names the kind of pending change on a record or share item, with INVALID meaning no change.
 * toString gives the upper-case name for each code, and fromString maps such a name back by an
 * exact, case-sensitive match.
 */
package com.lorsalix.accountbox.Midware;

public enum ChangeType {
    INVALID(0),
    INSERT(1),
    UPDATE(2),
    DELETE(3);

    private int code;

    ChangeType( int code ) {
        this.code   =   code;
    }

    public static ChangeType fromString( String name ) {
        if( name == null || name.isEmpty() )
            return INVALID;

        if( name.equals(INSERT.toString()) ) return INSERT;
        if( name.equals(UPDATE.toString()) ) return UPDATE;
        if( name.equals(DELETE.toString()) ) return DELETE;

        return INVALID;
    }

    @Override
    public String toString() {
        String str      =   "INVALID";

        switch ( code ) {
            case 1:{ str = "INSERT"; } break;
            case 2:{ str = "UPDATE"; } break;
            case 3:{ str = "DELETE"; } break;
            default:{ str = "INVALID";} break;
        }

        return str;
    }
}
