/*
 * Orders ShareItem objects by fileName in natural String order; compare casts both arguments and
 * throws ClassCastException for any other type.
 */
package com.lorsalix.accountbox.Midware;

import java.util.Comparator;

/**
 * 用于比较对象按路径进行一个比较
 */
class LocalRecordComparator implements Comparator {

	final SyncManager manager;

	LocalRecordComparator ( SyncManager manager )
	{
		this.manager = manager;
	}

	public int compareRecords ( ShareItem a , ShareItem b )
	{
		return a.fileName.compareTo( b.fileName );
	}

	@Override
	public int compare ( Object object1 , Object object2 )
	{
		return compareRecords( (ShareItem) object1 , (ShareItem) object2 );
	}
}
