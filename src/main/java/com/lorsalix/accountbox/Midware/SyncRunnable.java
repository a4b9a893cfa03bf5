package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Body of SyncManager's "Sync" thread. Every Cmn.SYNC_TIME it takes the queued sync types, runs
 * each one and tells the listeners; with auto sync on it then queues the same types as
 * SyncManager.start for the next round. It ends once SyncManager.stop has run: stop interrupts the
 * thread and clears the started flag, which the wait checks (an OssClient wait absorbs the interrupt).
 */
class SyncRunnable implements Runnable
{
	final SyncManager	manager;

	SyncRunnable ( SyncManager manager )
	{
		this.manager = manager;
	}

	private void runType ( SyncType type )
	{
		AtomicBoolean	changed	= new AtomicBoolean( false );
		boolean			success	= true;

		manager.dispatchEvent( type );
		try {
			switch ( type ) {
				case TYPE_ALL:
					manager.sync( changed );
					break;
				case TYPE_OWNER:
					manager.syncLocal( changed );
					break;
				case TYPE_CLIENT:
					manager.syncFromCloud( changed );
					break;
				case TYPE_GETNEWREQUEST:
					if ( ShareManager.listVerifyRequests( AppUtils.getDataKey() , false ).size() != 0 )
						AppUtils.setHaveNewRequest( true );
					break;
				case TYPE_GETNEWRESPONSE:
					if ( ShareManager.listVerifyResults( AppUtils.getDataKey() , true , true ).size() != 0 )
						AppUtils.setHaveNewResponse( true );
					break;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			success = false;
		}
		manager.dispatchEventFlagged( success , type , changed.get() );
	}

	@Override
	public void run ()
	{
		while ( !Thread.currentThread().isInterrupted() ) {
			// 等待一个同步周期（每100毫秒检查一次，SYNC_TIME随时生效）
			try {
				for ( int waited = 0 ; waited < Cmn.SYNC_TIME && manager.isStarted() ; waited += 100 ) {
					Thread.sleep( 100 );
				}
			} catch ( InterruptedException e ) {
				break;
			}
			if ( !manager.isStarted() )
				break;

			// 取出排队的同步请求
			ArrayList<Integer>	types	= new ArrayList<Integer>();
			manager.typesLock.writeLock().lock();
			try {
				types.addAll( manager.pendingTypes );
				manager.pendingTypes.clear();
			} finally {
				manager.typesLock.writeLock().unlock();
			}

			for ( int code : types ) {
				runType( SyncType.fromCode( code ) );
			}

			// 自动同步打开时，下一个周期再做一次完整同步
			if ( SettingStore.getInstance().getBoolean( Cmn.KEY_AUTO_SYNC , true ) ) {
				manager.addGetNewRequestType();
				manager.addGetNewResponseType();
				manager.addAllType();
			}
		}
	}
}
