/*
 * Orders FileInfo objects by their url strings in natural String order, so a cloud listing can be
 * sorted for the merge walk against local records.
 */
package com.lorsalix.accountbox.Midware;

import java.util.Comparator;

/**
 * 用于比较对象按URL进行一个比较
 */
class CloudItemComparator implements Comparator {

	final SyncManager manager;

	CloudItemComparator ( SyncManager manager )
	{
		this.manager = manager;
	}

	public int compareItems ( FileInfo a , FileInfo b )
	{
		return a.url.compareTo( b.url );
	}

	@Override
	public int compare ( Object object1 , Object object2 )
	{
		return compareItems( (FileInfo) object1 , (FileInfo) object2 );
	}
}
