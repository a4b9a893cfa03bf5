package com.lorsalix.accountbox.Midware;

/**
 * Kind of sync request. SyncManager queues the codes; SyncRunnable turns them back with fromCode.
 */
public enum SyncType {
    TYPE_ALL(0),
    TYPE_CLIENT(1),
    TYPE_OWNER(2),
    TYPE_GETNEWREQUEST(3),
    TYPE_GETNEWRESPONSE(4);

    private int code;

    SyncType( int code ) {
        this.code   =   code;
    }

    public int getCode() {
        return code;
    }

    public static SyncType fromCode( int code ) {
        for( SyncType type : values() ) {
            if( type.code == code )
                return type;
        }
        return null;
    }
}
