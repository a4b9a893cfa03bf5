/*
 * Keeps a local account store and encrypted cloud objects in step: sync first pushes local work
 * (uploads of new records, a two-way record merge, share group changes, deletions) and then pulls
 * shared guides and the records they list. Records travel as AES-encrypted JSON under a data key,
 * and eTags decide when one side must be reloaded. The lifecycle marks on each item (INSERT,
 * UPDATE, DELETE, INVALID) decide what still needs work. start queues initial request types in
 * pendingTypes and launches a named thread running syncTask, and listeners are told of requests
 * and results through the dispatch methods under a read-write lock.
 */
package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager
{
	// -------------------------------------------------------------------------------
	// static 变量
	// -------------------------------------------------------------------------------

	private static SyncManager instance = null;

	// -------------------------------------------------------------------------------
	// 成员变量
	// -------------------------------------------------------------------------------

	private Runnable					syncTask		= new SyncRunnable(SyncManager.this);

	/**
	 * Queue of SyncType codes waiting to be handled; the add*Type methods add a code only when it
	 * is not already queued, holding typesLock's write lock while they do.
	 */
	ArrayList<Integer>					pendingTypes	= new ArrayList<Integer>();								// 同步请求
	ReentrantReadWriteLock				typesLock		= new ReentrantReadWriteLock(true);						// 上面对象的读写锁

	private NamedThread					syncThread		= null;													// 同步线程

	/**
	 * volatile so that clearing it in stop() is seen by the sync thread without extra locking.
	 */
	private volatile boolean				started			= false;												// 是否开始运行

	/**
	 * Keyed by the listener's hashCode, so adding the same listener twice keeps one entry and
	 * removeListener finds it by that same hash.
	 */
	private TreeMap<Integer,SyncListener>	listeners		= new TreeMap<Integer,SyncListener>();					// 同步事件监听器
	private ReentrantReadWriteLock		listenersLock	= new ReentrantReadWriteLock(true);						// 上面对象的读写锁

	private AccountDatabase				store			= AccountDatabase.getInstance();						// 数据库实例

	// -------------------------------------------------------------------------------
	// 单例
	// -------------------------------------------------------------------------------

	private SyncManager ()
	{

	}

	/**
	 * Creates the single instance on first call; the constructor is private, so this is the only
	 * way to get one.
	 */
	public static SyncManager getInstance ()
	{
		if ( instance == null ) {
			instance = new SyncManager();
		}
		return instance;
	}
	
	/**
	 * Downloads the object at url, decrypts it with AES under key and rebuilds a ShareItem from
	 * the JSON, with fileName set to url and eTag read by a second metadata call. Any of the
	 * caught checked exceptions (bad key, bad padding, malformed JSON) is printed and turns the
	 * result into null, so callers must handle null.
	 */
	private ShareItem loadRecord ( String url , byte[] key )
	{
		ShareItem	item	= null;

		try {

			ByteBuffer	buffer	= OssClient.downloadToByteBuffer( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , url , true , null , true );

			byte[]						ciphertext			= buffer.array();
			SecretKeySpec				passwordSecretKey	= new SecretKeySpec( key , "AES" );
			Cipher						cipher				= javax.crypto.Cipher.getInstance( "AES" );
			cipher.init( Cipher.DECRYPT_MODE , passwordSecretKey );

			byte[]	plaintext	= cipher.doFinal( ciphertext );

			String	jsonStr		= new String( plaintext , "utf-8" );
			item = new ShareItem();
			JSONObject	itemJson	= new JSONObject( jsonStr );
			item.fileName = url;
			// These JSON keys must match the ones encodeRecord writes exactly; the version field
			// it writes is not read back here.
			item.favorite = itemJson.getBoolean( "faverate" );
			item.fileAddTime = itemJson.getLong( "addtime" );
			item.position = itemJson.getLong( "position" );
			item.positionTime = itemJson.getLong( "positionTime" );

			JSONArray	contArray	= itemJson.getJSONArray( "content" );
			int			arrayLen	= contArray.length();

			for ( int i = 0; i < arrayLen; i++ ) {
				JSONObject	contJson	= (JSONObject) contArray.get( i );
				RecordItem	record		= new RecordItem();
				record.uuid = contJson.getString( "item_id" );
				record.key = contJson.getString( "key" );
				record.value = contJson.getString( "value" );
				record.type = EntryType.fromString( contJson.getString( "type" ) );
				record.position = contJson.getLong( "time" );
				record.needHide = contJson.getBoolean( "needhide" );
				record.confound = contJson.getBoolean( "confund" );
				item.records.add( record );
			}
			// The eTag comes from a separate metadata request made after the download, not from
			// the download itself.
			FileInfo fi = OssClient.getFileInfo( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , url , true , true );
			item.eTag = fi.eTag;
		} catch ( JSONException e ) {
			e.printStackTrace();
			item = null;
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
			item = null;
		} catch ( NoSuchAlgorithmException e ) {
			e.printStackTrace();
			item = null;
		} catch ( NoSuchPaddingException e ) {
			e.printStackTrace();
			item = null;
		} catch ( InvalidKeyException e ) {
			e.printStackTrace();
			item = null;
		} catch ( IllegalBlockSizeException e ) {
			e.printStackTrace();
			item = null;
		} catch ( BadPaddingException e ) {
			e.printStackTrace();
			item = null;
		}

		return item;
	}

	/**
	 * org.json drops a key when put is given null, so empty strings keep every record entry
	 * complete for loadRecord's getString calls.
	 */
	private String nullToEmpty ( String s )
	{
		if ( s == null ) {
			return "";
		}

		return s;
	}

	/**
	 * INVALID serves as the settled state: after an upload the group and all its entries carry no
	 * pending change for the next pass.
	 */
	private void invalidateGroup ( FileBundle group )
	{
		group.syncState = ChangeType.INVALID;
		for ( FileEntry entry : group.entries ) {
			entry.state = ChangeType.INVALID;
		}
	}

	/**
	 * Clears every per-field mark and each record's mark, so the upload phase of syncRecords skips
	 * this item next time and a later disappearance from the cloud is treated as a remote delete.
	 */
	private void invalidateRecord ( ShareItem item )
	{
		item.lastOperate = ChangeType.INVALID;
		item.positionLastOp = ChangeType.INVALID;
		item.positionTimeLastOp = ChangeType.INVALID;
		item.favoriteLastOp = ChangeType.INVALID;
		for ( RecordItem ri : item.records ) {
			ri.syncState = ChangeType.INVALID;
		}
	}

	/**
	 * Reconciles share groups from the cloud with those in the store by uuid in three passes:
	 * matched pairs, store-only groups, cloud-only groups. Matched groups are removed from the
	 * given list, so the caller's list is consumed.
	 */
	private void mergeGroups ( ArrayList<FileBundle> groups , AtomicBoolean changed )
	{
		ArrayList<FileBundle>	gdb	= store.getShareGroupItems( true );

		// 先在两个表格中间处于结合部的情况相撞合并，不需要同步
		for ( int i = groups.size() - 1; i >= 0; i-- ) {
			FileBundle gc = groups.get( i );
			for ( int j = gdb.size() - 1; j >= 0; j-- ) {
				FileBundle gd = gdb.get( j );
				if ( gd.uuid.equals( gc.uuid ) ) {
					// A difference in eTag, lastSync or permission means the cloud copy changed:
					// it is merged into the stored group, and the stored items of that group are
					// dropped.
					if ( !gd.eTag.equals( gc.eTag ) || gd.lastSync != gc.lastSync || gd.permission != gc.permission ) {
						gd.merge( gc );
						store.updateShareGroup( gd , false );
						store.deleteShareItems( gd );
						changed.set( true );
					}
					// Both loops run backwards so removing at i and j does not shift entries still
					// to be visited; after this pass each list holds only groups unmatched on the
					// other side.
					gdb.remove( j );
					groups.remove( i );
				}
			}
		}

		// 通过云端没有，但本地数据库中有这种情况知道远端已经删除
		for ( int i = gdb.size() - 1; i >= 0; i-- ) {
			FileBundle gd = gdb.get( i );
			// A group marked INSERT was created locally and has not reached the cloud yet, so its
			// absence there is not a remote delete.
			if ( gd.syncState == ChangeType.INSERT ) {
				continue;
			}
			store.deleteShareGroup( gd );
			changed.set( true );
		}

		// 通过数据库没有，但本地表格中有这种情况知道远端新增
		for ( int i = groups.size() - 1; i >= 0; i-- ) {
			FileBundle gc = groups.get( i );
			// Cloud groups left over are new to this device and are saved as received.
			store.saveShareGroup( gc , false );
			changed.set( true );
		}
	}

	/**
	 * Writes item in the JSON layout loadRecord reads, leaving out records marked DELETE, and
	 * AES-encrypts it with key. Any exception is printed and yields null, so callers must be ready
	 * for a null result.
	 */
	private byte[] encodeRecord ( ShareItem item , byte[] key ) 
	{
		JSONObject	jo = new JSONObject();
		try {
			jo.put( "version" , 1 );
			jo.put( "addtime" , item.fileAddTime );
			jo.put( "position" , item.position );
			jo.put( "positionTime" , item.positionTime );
			jo.put( "faverate" , item.favorite );

			JSONArray	content	= new JSONArray();
			for ( RecordItem ri : item.records ) {
				if ( ri.syncState == ChangeType.DELETE ) {
					continue;
				}
				JSONObject	ja	= new JSONObject();
				ja.put( "item_id" , nullToEmpty( ri.uuid ) );
				ja.put( "key" , nullToEmpty( ri.key ) );
				ja.put( "value" , nullToEmpty( ri.value ) );
				ja.put( "type" , nullToEmpty( ri.type.toString() ) );
				ja.put( "time" , ri.position );
				ja.put( "needhide" , ri.needHide );
				ja.put( "confund" , ri.confound );
				content.put( ja );
			}
			jo.put( "content" , content );

			byte[]	plainText	= jo.toString().getBytes( "utf-8" );
			SecretKeySpec				passwordSecretKey	= new SecretKeySpec( key , "AES" );
			javax.crypto.Cipher			cipher				= javax.crypto.Cipher.getInstance( "AES" );
			cipher.init( javax.crypto.Cipher.ENCRYPT_MODE , passwordSecretKey );
			return cipher.doFinal( plainText );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Pulls the records that the groups' entries list into the store. Records found in both places
	 * are merged and written back, stored shared records that no group lists are deleted, and
	 * listed files missing from the store are downloaded and inserted.
	 */
	private void mergeRecords ( ArrayList<FileBundle> groups , AtomicBoolean changed ) 
	{
		ArrayList<FileEntry>	files	= new ArrayList<FileEntry>();
		TreeMap<String,byte[]>	keySets = new TreeMap<String,byte[]>();
		TreeMap<String,FileEntry>	fm		= new TreeMap<String,FileEntry>();
		for ( FileBundle g : groups ) {
			for ( FileEntry f : g.entries ) {
				// Each file name is taken once, from the first group that lists it, and that
				// group's dataKey is used for it; if groups A and B both list file f, f is handled
				// with A's dataKey.
				if ( fm.containsKey( f.fileName ) ) {
					continue;
				}
				fm.put( f.fileName , f );
				keySets.put( f.fileName , g.dataKey );
			}
		}
		files.addAll( fm.values() );

		ArrayList<ShareItem>	items	= store.queryRecordsInShare( true );
		for ( int i = files.size() - 1; i >= 0; i-- ) {
			FileEntry	fi	= files.get( i );
			for ( int j = items.size() - 1; j >= 0; j-- ) {
				ShareItem	item	= items.get( j );
				if ( item.fileName.equals( fi.fileName ) ) {
					FileInfo cfi = OssClient.getFileInfo( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , fi.fileName , true , true );
					// A pending local UPDATE or a changed cloud eTag both need a round trip: the
					// cloud copy is merged in, the result is re-encrypted and uploaded, and the
					// eTag the upload returns is kept so the next pass sees both sides as equal.
					if ( item.lastOperate == ChangeType.UPDATE || !item.eTag.equals( cfi.eTag ) ) {
						item.mergeFrom( loadRecord( item.fileName , keySets.get( item.fileName ) ) );
						item.eTag = OssClient.uploadBuffer( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , item.fileName , true , encodeRecord(item,keySets.get(item.fileName)) , null , true );
						// Marks are cleared before saving so the merged item is not treated as a
						// local change again.
						invalidateRecord( item );
						store.updateRecord( item , false );
						store.removeStaleRecords( item );
						changed.set( true );
					}
					items.remove( j );
					files.remove( i );
				}
			}
		}

		// Shared records in the store that no current group lists are deleted locally only;
		// nothing is removed from the cloud here.
		for ( int i = items.size() - 1; i >= 0; i-- ) {
			ShareItem	item	= items.get( i );
			store.deleteRecord( item );
			changed.set( true );
		}

		for ( int i = files.size() - 1; i >= 0; i-- ) {
			FileEntry	fi	= files.get( i );
			ShareItem	si	= loadRecord( fi.fileName , keySets.get( fi.fileName ) );
			// A file that cannot be downloaded or decrypted is skipped; it is still missing from
			// the store, so the next sync tries it again.
			if ( si == null )
				continue;
			store.insertRecord( si , false );
			changed.set( true );
		}
	}

	/**
	 * Uploads records created locally and not yet shared, encrypted with the user's data key, then
	 * clears their marks so they count as synced.
	 */
	private void pushInserts ( AtomicBoolean changed ) 
	{
		ArrayList<ShareItem> pri = store.queryRecordsNotShared( true );
		for ( ShareItem item : pri ) {
			if ( item.lastOperate == ChangeType.INSERT ) {
				item.eTag = OssClient.uploadBuffer( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , item.fileName , true , encodeRecord(item,AppUtils.getDataKey()) , null , true );
				invalidateRecord( item );
				store.updateRecord( item , false );
				changed.set( true );
			}
		}
	}

	/**
	 * Reconciles the user's own share groups between cloud and store and pushes local group
	 * changes up, using the same three-pass matching as mergeGroups.
	 */
	private void syncGroups ( AtomicBoolean changed ) 
	{
		ArrayList<FileBundle>	groups	= ShareManager.listGroups( AppUtils.getDataKey() );
		ArrayList<FileBundle>	gdb		= store.getShareGroups( true );

		// Carries record deletions into groups first: an entry whose record is marked DELETE gets
		// state DELETE and its group becomes UPDATE, so the matching pass below uploads that
		// group.
		for ( FileBundle g : gdb ) {
			for ( FileEntry fe : g.entries ) {
				ShareItem si = store.findRecordByName( fe.fileName , true );
				if ( si != null ) {
					if ( si.lastOperate == ChangeType.DELETE ) {
						fe.state = ChangeType.DELETE;
						g.syncState = ChangeType.UPDATE;
					}
				}
			}
		}

		// 先在两个表格中间处于结合部的情况相撞合并，不需要同步
		for ( int i = groups.size() - 1; i >= 0; i-- ) {
			FileBundle gc = groups.get( i );
			for ( int j = gdb.size() - 1; j >= 0; j-- ) {
				FileBundle gd = gdb.get( j );
				if ( gd.uuid.equals( gc.uuid ) ) {
					// A changed cloud eTag or a pending UPDATE triggers a merge; only when the
					// group is still UPDATE after merging is it serialized with its fileKey and
					// dataKey, uploaded to its group path and then settled with invalidateGroup.
					if ( !gd.eTag.equals( gc.eTag ) || gd.syncState == ChangeType.UPDATE ) {
						gd.merge( gc );
						store.updateShareGroup( gd , false );
						if ( gd.syncState == ChangeType.UPDATE ) {
							gd.eTag = OssClient.uploadBuffer( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , ShareManager.groupPath( gd.uuid ) , true , gd.serialize( "AES" , gd.fileKey , gd.dataKey ) , null , true );
							invalidateGroup( gd );
							store.updateShareGroup( gd , false );
							store.deleteShareItems( gd );
						}
						changed.set( true );
					} else {
						// With equal eTags and no update, a DELETE mark removes the user data
						// through ShareManager and then the stored group.
						if ( gd.syncState == ChangeType.DELETE ) {
							ShareManager.deleteUserData( gd );
							store.deleteShareGroup( gd );
							changed.set( true );
						}
					}
					gdb.remove( j );
					groups.remove( i );
				}
			}
		}

		// 通过云端没有，但本地数据库中有这种情况知道远端已经删除
		for ( int i = gdb.size() - 1; i >= 0; i-- ) {
			FileBundle gd = gdb.get( i );
			// As in mergeGroups, a locally inserted group is kept until it reaches the cloud.
			if ( gd.syncState == ChangeType.INSERT ) {
				continue;
			}
			store.deleteShareGroup( gd );
			changed.set( true );
		}

		// 通过数据库没有，但本地表格中有这种情况知道远端新增
		for ( int i = groups.size() - 1; i >= 0; i-- ) {
			FileBundle gc = groups.get( i );
			store.saveShareGroup( gc , false );
			changed.set( true );
		}
	}

	/**
	 * Deletes records marked DELETE from the store, and from the cloud as well when the file name
	 * contains the local storage path; names outside that path are only dropped locally.
	 */
	private void removeDeleted ( AtomicBoolean changed ) 
	{
		// 3.6 遍历数据库表，删除已经理想中需要删除的内容
		ArrayList<ShareItem> pri = store.queryRecordsNotShared( true );
		for ( ShareItem item : pri ) {
			if ( item.lastOperate == ChangeType.DELETE ) {
				if ( item.fileName.contains( AppUtils.getStoragePath() ) ) {
					OssClient.deleteObject( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , item.fileName , true , true );
				}
				store.deleteRecord( item );
				changed.set( true );
			}
		}
	}

	/**
	 * Two-way sync of this device's own records under getRecordPrefix, in two phases: a sorted
	 * merge of the cloud listing against the store, then an upload of local records still marked
	 * INSERT or UPDATE.
	 */
	private void syncRecords ( AtomicBoolean changed ) 
	{
		ArrayList<FileInfo> records = new ArrayList<FileInfo>();
		OssClient.listObjects( records , Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , getRecordPrefix() , "" , true , true );

		// 3.1 读取出数据库中已经记录在案的日志
		ArrayList<ShareItem> rc = store.queryRecordsNotShared( true );

		// 3.2 对云端记录按路径进行排序
		CloudItemComparator cloudComparator = new CloudItemComparator(SyncManager.this);
		LocalRecordComparator localComparator = new LocalRecordComparator(SyncManager.this);
		// Both lists must be sorted in the same String order that the walk below compares with:
		// local records by fileName, cloud objects by url.
		Collections.sort( rc , localComparator );
		Collections.sort( records , cloudComparator );

		// 3.3 按路径在两个表格中查找，没有冲突的路径放入个列表中，按结合部的情况，取哪一侧的条目则更新数据库
		int ri = 0;

		int i = 0;
		// Two-pointer walk, with i over local records and ri over cloud objects: a local name
		// sorting first is gone from the cloud, equal names are compared by eTag, and a cloud name
		// sorting first is a new object to insert. Example: local [a, c], cloud [b, c]: a < b
		// marks a deleted, then c > b inserts b, then c matches c, and both indices end at 2.
		for ( ; i < rc.size() && ri <= records.size() - 1; ) {
			ShareItem	ci	= rc.get( i );
			inner: for ( ; ri < records.size(); ri++ ) {
				FileInfo fi = records.get( ri );
				int cmp = ci.fileName.compareTo( fi.url );
				if ( cmp < 0 ) {
					changed.set( true );
					// Only settled (INVALID) records are marked deleted; a record still marked
					// INSERT or UPDATE is left to the upload phase.
					if ( ci.lastOperate == ChangeType.INVALID )
						store.markRecordDeleted( ci );
					i++;
					break inner;
				} else if ( cmp == 0 ) {
					// Differing eTags mean the cloud copy changed; the new eTag is stored only
					// when the download succeeded, so a failed load is tried again on the next
					// pass.
					if ( !ci.eTag.equals( fi.eTag ) ) {
						ShareItem si = loadRecord( fi.url , AppUtils.getDataKey() );
						ci.mergeFrom( si );
						if ( si != null )
							ci.eTag = fi.eTag;
						store.updateRecord( ci , false );
						changed.set( true );
					}
					ri++;
					i++;
					break inner;
				} else {
					ShareItem si = loadRecord( fi.url , AppUtils.getDataKey() );
					// An unreadable cloud object is skipped, and the loop goes on to the next
					// cloud object against the same local record.
					if ( si == null )
						continue;
					si.eTag = fi.eTag;
					store.insertRecord( si , false );
					changed.set( true );
					continue;
				}
			}
		}

		// Tail passes for what one side has left after the walk: remaining cloud objects are
		// inserted, and remaining settled local records are marked deleted. Each pass runs only
		// when the other index is at or past the last position of its list.
		if ( i >= rc.size() - 1 ) {
			for ( ; ri < records.size(); ri++ ) {
				FileInfo fi = records.get( ri );
				ShareItem si = loadRecord( fi.url , AppUtils.getDataKey() );
				if ( si == null )
					continue;
				si.eTag = fi.eTag;
				store.insertRecord( si , false );
				changed.set( true );
				continue;
			}
		}

		if ( ri >= records.size() - 1 ) {
			for ( ; i < rc.size(); i++ ) {
				ShareItem	ci	= rc.get( i );
				if ( ci.lastOperate == ChangeType.INVALID ) {
					store.markRecordDeleted( ci );
					changed.set( true );
				}
			}
		}

		// 3.5 遍历数据库表，上传已经理想中需要上传的内容
		ArrayList<ShareItem> pri = store.queryRecordsNotShared( true );
		byte[] key = AppUtils.getDataKey();
		// The store is read again after the walk so this list reflects the inserts and delete
		// marks just written.
		for ( ShareItem ui : pri ) {
			boolean success = false, manipulated = false;
			byte[] data = null;
			switch ( ui.lastOperate ) {
				case INSERT:
					data = encodeRecord(ui,key);
					manipulated = true;
					success = true;
					break;
				case UPDATE:
					// An UPDATE is first merged with the cloud copy: if mergeFrom reports no
					// change nothing is uploaded, and if the object is gone from the cloud the
					// record is marked deleted instead.
					if ( OssClient.doesFileExist( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , ui.fileName , true , true ) ) {
						if ( !ui.mergeFrom( loadRecord( ui.fileName , key ) ) ) {
							success = true;
							manipulated = false;
						} else {
							data = encodeRecord(ui,key);
							manipulated = true;
							success = true;
						}
					} else {
						store.markRecordDeleted( ui );
						success = false;
					}
					break;
				default:
					break;
			}

			// Upload happens only with encoded data; a null from encodeRecord, a no-change merge
			// or an upload exception all leave success false, so the record keeps its marks and is
			// tried again on the next pass.
			if ( manipulated && data != null ) {
				try {
					ui.eTag = OssClient.uploadBuffer( Cmn.DOMAIN , Cmn.BUCKET , Cmn.PUBLIC_KEY , Cmn.PRIVATE_KEY , ui.fileName , true , data , null , true );
					success = true;
				} catch ( Exception e ) {
					e.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}

			if ( !success ) {
				continue;
			}

			// Settling the marks after a successful upload stops the record from being sent again.
			if ( manipulated ) {
				invalidateRecord( ui );
				store.updateRecord( ui , false );
				store.removeStaleRecords( ui );
			}
			changed.set( true );
		}
	}

	/**
	 * Order matters here: pushInserts runs before syncRecords so the records it uploads are
	 * already in the cloud listing, and syncGroups runs before removeDeleted because it looks up
	 * records marked DELETE by name, which removeDeleted then removes from the store.
	 */
	final void syncLocal ( AtomicBoolean changed )
	{
		// 检查新增且还没有添加至OSS的条目
		pushInserts( changed );

		// 所有相关记录内容的同步处理
		syncRecords( changed );

		// 共享相关本地存储的数据库的同步处理
		syncGroups( changed );

		// 按本地存储区域的相关操作同步OSS上相关的数据
		removeDeleted( changed );

	}

	/**
	 * Applies pending verify results first, then lists guides and feeds them to mergeGroups and
	 * mergeRecords. Each merge removes matched groups from the list it is given, so grpa is
	 * refilled from groups before the second call.
	 */
	final void syncFromCloud ( AtomicBoolean changed )
	{
		ArrayList<ShareResponse>	results	= ShareManager.listVerifyResults( AppUtils.getDataKey() , false , true );
		for ( ShareResponse r : results ){
			ShareManager.applyVerifyResult( AppUtils.getDataKey() , r );
		}
		
		ArrayList<FileBundle>	groups	= ShareManager.listGuides( AppUtils.getDataKey() ); 
		ArrayList<FileBundle>	grpa	= new ArrayList<FileBundle>();
		grpa.addAll( groups );
		mergeGroups( grpa , changed );

		grpa.clear();
		grpa.addAll( groups );
		mergeRecords( grpa , changed );
	}

	public void addListener ( SyncListener lst )
	{
		listenersLock.writeLock().lock();
		try {
			listeners.put( lst.hashCode() , lst );
		} finally {
			listenersLock.writeLock().unlock();
		}
	}

	/**
	 * Calls every listener while holding the read lock, so dispatches can overlap; a listener must
	 * not add or remove listeners from its callback, because a read lock cannot be upgraded to the
	 * write lock and the call would block.
	 */
	public void dispatchEvent ( SyncType req )
	{
		listenersLock.readLock().lock();
		try {
			if ( listeners.size() != 0 ) {
				for ( SyncListener lst : listeners.values() ) {
					lst.onSyncRequested( req );
				}
			}
		} finally {
			listenersLock.readLock().unlock();
		}
	}

	/**
	 * Runs the local pass before the cloud pass; both only ever set changed to true and never back
	 * to false, so callers should pass it in as false.
	 */
	public    void 								sync						( AtomicBoolean changed )
	{
		syncLocal( changed );	// 扫描本地待同步的条目
		syncFromCloud( changed );	// 从云端得新的内容到本地它并更新数据库
	}
	
	/**
	 * Uses the same locking as dispatchEvent and reports a finished sync with its outcome and
	 * whether data changed.
	 */
	public void dispatchEventFlagged(boolean success, SyncType req, boolean changed)
	{
		listenersLock.readLock().lock();
		try
		{
			if (listeners.size() != 0)
			{
				for (SyncListener lst : listeners.values())
				{
					lst.onSyncResult(success, req, changed);
				}
			}
		}
		finally
		{
			listenersLock.readLock().unlock();
		}
	}

	public void removeListener ( SyncListener lst )
	{
		listenersLock.writeLock().lock();
		try {
			listeners.remove( lst.hashCode() );
		} finally {
			listenersLock.writeLock().unlock();
		}
	}

	/**
	 * Refuses a second start while running. Otherwise it seeds the queue with the request,
	 * response and full-sync types, and sets started before starting the thread so isStarted
	 * already reports true once the thread runs.
	 */
	public boolean start ()
	{
		// 不支持二次开始
		if ( isStarted() )
		{
			return false;
		}

		pendingTypes.add( SyncType.TYPE_GETNEWREQUEST.getCode() );
		pendingTypes.add( SyncType.TYPE_GETNEWRESPONSE.getCode() );
		pendingTypes.add( SyncType.TYPE_ALL.getCode() );

		// 打开同步线程然后设置标志
		syncThread = new NamedThread( "Sync" , syncTask );
		started = true;
		syncThread.start();
		return started;
	}

	/**
	 * Returns true only when a running thread was stopped and joined, and false when nothing was
	 * started or when the calling thread was interrupted while waiting.
	 */
	public boolean stop ()
	{
		// 只有在同步线程已经启动的情况下才需要进行停止操作
		boolean ret = false;
		if ( isStarted() )
		{
			started = false;	// 同步中的中断会被OSS等待吞掉，同步线程据此退出
			syncThread.interrupt();
			try {
				syncThread.join();
				ret = true;
			} catch ( InterruptedException e ) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Prefix of this device's record objects; syncRecords lists the cloud by it, so record names
	 * must start with it to take part in that sync.
	 */
	public String getRecordPrefix ()
	{
		return "MemoryBox/" + AppUtils.getDeviceId() + "/reocrd_";
	}

	public boolean isStarted ()
	{
		return started;
	}

	/**
	 * Adds TYPE_CLIENT to the queue unless it is already there, so repeated requests collapse into
	 * one entry; the other add*Type methods follow the same pattern for their own type.
	 */
	public void 					addClientType				()
	{
		try {
			typesLock.writeLock().lock();
			boolean alreadyQueued = false;
			iter: for ( int type : pendingTypes ) {
				if ( type == SyncType.TYPE_CLIENT.getCode() ) {
					alreadyQueued = true;
					break iter;
				}
			}
			if ( !alreadyQueued )
				pendingTypes.add( SyncType.TYPE_CLIENT.getCode() );
		} finally {
			typesLock.writeLock().unlock();
		}
	}

	public void 					addOwnerType				()
	{
		try {
			typesLock.writeLock().lock();
			boolean alreadyQueued = false;
			iter: for ( int type : pendingTypes ) {
				if ( type == SyncType.TYPE_OWNER.getCode() ) {
					alreadyQueued = true;
					break iter;
				}
			}
			if ( !alreadyQueued )
				pendingTypes.add( SyncType.TYPE_OWNER.getCode() );
		} finally {
			typesLock.writeLock().unlock();
		}
	}

	public void 					addAllType					()
	{
		try {
			typesLock.writeLock().lock();
			boolean alreadyQueued = false;
			iter: for ( int type : pendingTypes ) {
				if ( type == SyncType.TYPE_ALL.getCode() ) {
					alreadyQueued = true;
					break iter;
				}
			}
			if ( !alreadyQueued )
				pendingTypes.add( SyncType.TYPE_ALL.getCode() );
		} finally {
			typesLock.writeLock().unlock();
		}
	}
	
	public void                    addGetNewRequestType        ()
	{
		try {
			typesLock.writeLock().lock();
			boolean alreadyQueued = false;
			iter: for ( int type : pendingTypes ) {
				if ( type == SyncType.TYPE_GETNEWREQUEST.getCode() ) {
					alreadyQueued = true;
					break iter;
				}
			}
			if ( !alreadyQueued )
				pendingTypes.add( SyncType.TYPE_GETNEWREQUEST.getCode() );
		} finally {
			typesLock.writeLock().unlock();
		}
	}

	/**
	 * Same de-duplicating add as addClientType, for TYPE_GETNEWRESPONSE, which start also queues.
	 */
	public void                    addGetNewResponseType      ()
	{
		try {
			typesLock.writeLock().lock();
			boolean alreadyQueued = false;
			iter: for ( int type : pendingTypes ) {
				if ( type == SyncType.TYPE_GETNEWRESPONSE.getCode() ) {
					alreadyQueued = true;
					break iter;
				}
			}
			if ( !alreadyQueued )
				pendingTypes.add( SyncType.TYPE_GETNEWRESPONSE.getCode() );
		} finally {
			typesLock.writeLock().unlock();
		}
	}
}
