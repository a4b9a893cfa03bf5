/*
 * Stores account entries, flags, titles, translations and share groups in one SQLite database and
 * keeps in-memory caches of flags, titles and translations. getInstance builds a single instance
 * and seeds default flags, titles and translations from asset files the first time their tables
 * are empty. Entry queries join the data table (one row per file) with the record table (one row
 * per field), and readFileRecords folds the joined rows into ShareItem objects. Share group
 * queries left join sharegroup with shareitem, and readShareGroups folds those rows into
 * FileBundle objects. Most writes run in a transaction and stamp ChangeType markers (INSERT,
 * UPDATE, DELETE) on rows; many queries skip rows marked DELETE.
 */
package com.lorsalix.accountbox.Midware;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsalix.accountbox.AppMain;
import com.lorsalix.accountbox.Common.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDatabase {

    /**
     * Bit flags that getPermission ORs together. For example READ | WRITE | MANAGE is 0x1 | 0x2 |
     * 0x8 = 0xB, with the SHARE bit left clear.
     */
    public static int PERMISSION_READ = 0x1;        //0001
    public static int PERMISSION_WRITE = 0x2;       //0010
    public static int PERMISSION_SHARE = 0x4;       //0100
    public static int PERMISSION_MANAGE = 0x8;      //1000

    /**
     * Schema version handed to DatabaseHelper together with the file name accountbox.db.
     */
    private final int dbVersion = 2;
    /**
     * Application context, used to open the database and to read the default asset files.
     */
    private Context context = null;//传递上下文

    /**
     * Created by getInstance, and replaced by a fresh instance in clearAll.
     */
    private static AccountDatabase instance = null;//把实例变成静态变量
    /**
     * Flag cache, loaded from the FLAG table by getFlags while it is empty. insertFlag and
     * deleteFlag change it only after the database write succeeds.
     */
    private ArrayList flags = new ArrayList();//标签
    /**
     * FieldConfig cache, loaded by queryTitles while it is empty and kept in step by insertTitle
     * and deleteTitle.
     */
    private ArrayList titles = new ArrayList();//标题
    /**
     * Maps a simplified Chinese string to its TranslationGroup. loadTranslationCache rebuilds it,
     * and translate reads it on its fast path.
     */
    private TreeMap translations = new TreeMap();//翻译缓存
    private DatabaseHelper dbHelper = null;//数据库连接

    /**
     * Lazily creates the instance and then seeds it in a fixed order. loadDefaultFlags fills the
     * flag cache, loadDefaultTitles fills the title cache, and initTranslations fills the
     * translation cache before any call to translate can use it. Nothing in this method guards
     * against concurrent first calls.
     */
    public static AccountDatabase getInstance(){
        if(instance == null){
            instance = new AccountDatabase(AppMain.getInstance().getApplicationContext());
            instance.loadDefaultFlags();
            instance.loadDefaultTitles();
            instance.initTranslations();
        }
        return instance;
    }



    private AccountDatabase(Context context){
        this.context = context;
        // The helper gets the application context, the database file name and dbVersion.
        dbHelper = new DatabaseHelper(context,"accountbox.db",null, dbVersion);
    }

    /**
     * Turns joined data/record rows into one ShareItem per file_id, each holding one RecordItem
     * per row. The file's own fields come only from the first row seen for that id. Example: the
     * rows (file 7, rec 1), (file 3, rec 2), (file 7, rec 5) give [file 7 with records 1 and 5,
     * file 3 with record 2]. The method returns null only for a null cursor, and an empty list
     * when there are no rows.
     */
    private ArrayList readFileRecords(Cursor cursor,String recordIdColumn) {
        if(cursor == null) return null;
        // A TreeMap iterates in key order, so fileIds is kept separately to return files in the
        // order the query first produced them.
        TreeMap tmapFileMap = new TreeMap();//id跟item
        ArrayList fileIds = new ArrayList();//所有文件id集合
        ShareItem item = null;
        RecordItem record = null;
        long id;
        while (cursor.moveToNext()) {
            // The long is boxed to a Long, so it serves as the TreeMap key and as the entry in
            // fileIds.
            id = cursor.getLong(cursor.getColumnIndex("file_id"));
            if(tmapFileMap.containsKey(id)) {
                item = (ShareItem) tmapFileMap.get(id);
            }else{
                item = new ShareItem();
                item.id = id; //1
                item.eTag = cursor.getString(cursor.getColumnIndex("tag"));//2
                item.fileName = cursor.getString(cursor.getColumnIndex("file_name"));//3
                item.lastOperate = (ChangeType.fromString(cursor.getString(cursor.getColumnIndex("last_operate"))));//4
                // The column is read as text, so any stored value other than "0" counts as
                // favorite.
                item.favorite = (!cursor.getString(cursor.getColumnIndex("favorite")).equals("0"));//5
                item.position = cursor.getLong(cursor.getColumnIndex("position"));//6
                item.positionTime = cursor.getLong(cursor.getColumnIndex("positiontime"));//7
                item.fileAddTime = cursor.getLong(cursor.getColumnIndex("fileaddtime"));//8
                item.favoriteLastOp = ChangeType.fromString(cursor.getString(cursor.getColumnIndex("favorite_lastop")));//9
                item.positionLastOp = ChangeType.fromString(cursor.getString(cursor.getColumnIndex("position_lastop")));//10
                item.positionTimeLastOp = ChangeType.fromString(cursor.getString(cursor.getColumnIndex("positiontime_lastop")));//11
                fileIds.add(id);
                tmapFileMap.put(id,item);//key为记录主键id，item为日志索引对象
            }

            record = new RecordItem();//日志对象
            // Each record points back to the file it was grouped under.
            record.fileId = item.id;
            // recordIdColumn names the column that holds the record's own id. The callers alias
            // record._id to it, because the joined a.* and b.* both contain _id.
            record.recordId = cursor.getLong(cursor.getColumnIndex(recordIdColumn));
            record.uuid = cursor.getString(cursor.getColumnIndex("item_id"));//1
            record.key = cursor.getString(cursor.getColumnIndex("key"));//2
            record.value = cursor.getString(cursor.getColumnIndex("value"));//3
            record.type = EntryType.fromString(cursor.getString(cursor.getColumnIndex("type")));//4
            // The record's position field carries the recordaddtime column. buildShareText writes
            // this value as addtime.
            record.position = cursor.getLong(cursor.getColumnIndex("recordaddtime"));//5
            record.syncState = ChangeType.fromString(cursor.getString(cursor.getColumnIndex("operate")));//6
            // confound and needhide are stored as 0/1 integers. Any nonzero value reads as true.
            record.confound = cursor.getInt(cursor.getColumnIndex("confound")) != 0;//7
            record.needHide = cursor.getInt(cursor.getColumnIndex("needhide")) != 0;//8
            // Records are appended in cursor order, so their order within a file follows the
            // query.
            item.records.add(record);
        }
        ArrayList orderedItems = new ArrayList();
        for (int i = 0;i<fileIds.size();i++){
            orderedItems.add(tmapFileMap.get(fileIds.get(i)));
        }
        return orderedItems;
    }

    /**
     * Seeds the FLAG table only when getFlags, which loads the cache from the database, returns
     * nothing. The asset must hold {"detail":[{"name":..,"custom":..},...]}. Each flag is inserted
     * by insertFlag in its own transaction. A JSON error partway through therefore keeps the flags
     * already inserted, and the error is printed.
     */
    private void loadDefaultFlags() {
        if(getFlags().size() == 0){
            String content = AppUtils.readAssetText(context,"flag_default.txt");
            try {
                JSONObject jobj = new JSONObject(content);
                JSONArray jAry = jobj.getJSONArray("detail");
                for(int i=0;i<jAry.length();++i){
                    JSONObject tmp = jAry.getJSONObject(i);
                    Flag flag = new Flag();
                    flag.name = tmp.getString("name");
                    flag.custom = tmp.getInt("custom") != 0;
                    insertFlag(flag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the translation cache from every translate row. The rows are grouped by
     * simple_chinese, and inside each group the entries are keyed by locale. A second row with the
     * same key and locale replaces the first. On an exception the stack trace is printed, and the
     * cache keeps whatever was read up to that point.
     */
    private void loadTranslationCache(){
        Cursor cursor = null;
        TranslationGroup group;
        TranslationEntry entry;
        translations.clear();
        String[] cols = { "name","locale","simple_chinese" };
        String sql = String.format("select %s,%s,%s from %s",cols[0],cols[1],cols[2],"translate");
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                String name = cursor.getString(0);
                String locale = cursor.getString(1);
                String key = cursor.getString(2);
                // Both branches add the same entry. The only difference is whether the group
                // already exists or has to be created and registered under the key.
                if(translations.containsKey(key)){
                    group = (TranslationGroup) translations.get(key);
                    entry = new TranslationEntry();
                    entry.name = name;
                    entry.locale = locale;
                    group.entries.put(locale,entry);
                }else{
                    group = new TranslationGroup();
                    group.simpleChinese = key;
                    entry = new TranslationEntry();
                    entry.name = name;
                    entry.locale = locale;
                    group.entries.put(locale,entry);
                    translations.put(key,group);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Seeds the translate table from translate.txt when the table has fewer than two rows, then
     * always reloads the cache. The asset shape is
     * {"detail":[{"simplechinese":..,"language":[{"locale":..,"name":..}]}]}, and each pair
     * becomes one row through insertTranslation.
     */
    private void initTranslations(){
        boolean inited = false;
        Cursor cursor = null;
        String sql;
        sql = String.format("select %s from %s","name","translate");
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            // An empty table or a table with a single row counts as not seeded, so both cases
            // trigger the asset load.
            if(cursor != null && cursor.getCount() > 1)
                inited = true;
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        if(!inited){
            String content = AppUtils.readAssetText(context,"translate.txt");
            try {
                JSONObject jobj = new JSONObject(content);
                JSONArray jAry = jobj.getJSONArray("detail");
                for(int i=0;i<jAry.length();++i){
                    JSONObject tmp = jAry.getJSONObject(i);
                    String key = tmp.getString("simplechinese");
                    JSONArray tmpAry = tmp.getJSONArray("language");
                    for(int j=0;j<tmpAry.length();j++){
                        insertTranslation(key,tmpAry.getJSONObject(j).getString("locale"),tmpAry.getJSONObject(j).getString("name"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //读一次数据库
        loadTranslationCache();
    }


    /**
     * Looks up a file by file_name. includeDeleted keeps files and records marked DELETE. Returns
     * null when no file matches or more than one does.
     */
    public ShareItem findRecordByName(String filename, boolean includeDeleted){
        String sql;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        if(includeDeleted){
            // With deleted rows included, only the file name is filtered, so files and records
            // marked DELETE come back as well.
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s = ?",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "file_name");
        }else {
            // ChangeType.DELETE is formatted with %s, so its string form is compared against
            // last_operate and operate. A file whose records are all marked DELETE produces no
            // rows, and the method then returns null.
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s = ? and a.%s != '%s' and b.%s != '%s'",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "file_name",
                    "last_operate", ChangeType.DELETE,
                    "operate", ChangeType.DELETE);
        }
        ArrayList list = null;
        try{
            cursor = db.rawQuery(sql,new String[]{filename});
            list = readFileRecords(cursor,"recordid");
        }finally {
            if(cursor != null)
                cursor.close();
        }

        // list is null only when the cursor is null. An empty result or more than one file with
        // this name both give null.
        if(list == null)
            return null;
        else if(list.size() != 1)
            return null;
        else
            return (ShareItem)list.get(0);//get（0）具体哪个账号
    }

    /**
     * Output shape: {"content":[[{"key","value","type","addtime"},...],...]}, with one inner array
     * per item. A null value is written as "". Returns null when items is null or a JSON error
     * occurs. parseRecordsJson reads this same shape.
     */
    public String buildShareText(Collection items){
        // A null collection gives null rather than an empty content array.
        if(items == null) return null;

        JSONObject jobj = new JSONObject();

        try {
            int num = items.size();
            JSONArray jAryContent = new JSONArray();
            // Every element must be a ShareItem. Any other type throws a ClassCastException, which
            // the JSONException handler does not catch.
            for(ShareItem item:(Collection<ShareItem>)items){
                JSONArray jAry = new JSONArray();
                for(RecordItem record:item.records){
                    JSONObject jRecord = new JSONObject();
                    jRecord.put("key",record.key);
                    // org.json drops a key whose value is null. Writing "" keeps the key present,
                    // so parseRecordsJson can read it with getString.
                    jRecord.put("value",(record.value == null) ? "" : record.value);
                    jRecord.put("type",record.type.toString());
                    // addtime carries record.position, which readFileRecords fills from
                    // recordaddtime.
                    jRecord.put("addtime",record.position);
                    jAry.put(jRecord);
                }
                jAryContent.put(jAry);
            }
            jobj.put("content",jAryContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jobj.toString();
    }

    /**
     * Loads one file by its data _id, with records marked DELETE left out. The id is formatted
     * into the SQL with %d. The result list holds zero or one ShareItem, and is null only if the
     * cursor is null.
     */
    public ArrayList queryRecordsByFileId(long id){
        String sql;
        sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s = %d and a.%s != '%s' and b.%s != '%s'",
                "_id","recordid","data","record",
                "_id","file_id",
                "_id",id,
                "last_operate", ChangeType.DELETE,
                "operate",ChangeType.DELETE);
        ArrayList list = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            list = readFileRecords(cursor,"recordid");
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * The title cache is loaded once, newest usedate first, and stays loaded after that. A blank
     * like returns every cached title. Otherwise the result keeps only the titles whose
     * getDisplayName contains like as a substring. The returned list is new, but its FieldConfig
     * objects are the cached ones.
     */
    public ArrayList queryTitles(String like){
        if(titles.size() == 0) {
            Cursor cursor = null;
            SQLiteDatabase db = dbHelper.readableDb();
            String sql = String.format("select * from %s order by %s desc", "title", "usedate");
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    FieldConfig title = new FieldConfig();
                    title.id = cursor.getLong(cursor.getColumnIndex("_id"));//1
                    title.name = cursor.getString(cursor.getColumnIndex("name"));//2
                    title.useTime = cursor.getInt(cursor.getColumnIndex("usetime"));//3
                    title.useDate = cursor.getLong(cursor.getColumnIndex("usedate"));//4
                    // The column name is iscoustom. Any stored value other than "0" means custom.
                    title.custom = !cursor.getString(cursor.getColumnIndex("iscoustom")).equals("0");//5
                    title.needHide = !cursor.getString(cursor.getColumnIndex("needhide")).equals("0");//6
                    title.type = EntryType.valueOf(cursor.getString(cursor.getColumnIndex("type")));//7
                    title.templet = cursor.getString(cursor.getColumnIndex("templet"));//8
                    title.maxLine = cursor.getInt(cursor.getColumnIndex("maxline"));//9
                    title.maxLength = cursor.getInt(cursor.getColumnIndex("maxlength"));//10
                    title.inputType = InputType.fromString(cursor.getString(cursor.getColumnIndex("inputtype")));//11
                    titles.add(title);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        ArrayList res = new ArrayList();
        // A null or blank filter returns all titles. loadDefaultTitles relies on this when it
        // passes null.
        if( AppUtils.isBlank(like)){
            res.addAll(titles);
        }else {
            for (FieldConfig title : (ArrayList<FieldConfig>) titles) {
                if (title.getDisplayName().contains(like))
                    res.add(title);
            }
        }
        return res;
    }

    /**
     * With text, the subquery picks undeleted files that have a TITLE record whose value matches
     * txt, or a FLAG record whose value matches type. The outer query then returns every record of
     * those files, including records marked DELETE. Without text, it returns all undeleted files
     * and records. Example: txt "mail" and type "" give the patterns "%mail%" and "%%", and the
     * second of these matches every FLAG value.
     */
    public ArrayList searchRecords(String txt,String type){
        String sql;
        String[] args = null;
        ArrayList list = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        if(txt != null && !txt.isEmpty()){
            sql = "select a.*,b.*,b._id as recordid from data a ,record b where a._id = b.file_id and a._id in " +
                    "(select a._id from data a , record b where " +
                    "a.last_operate != 'DELETE' and b.operate !='DELETE' and a._id = b.file_id and " +
                    "(((b.type = 'TITLE'  and (b.value like ?))" +
                    " or (b.type = 'FLAG'  and (b.value like ?))))" +
                    ")";
            // The wildcards are added here and the values are bound as arguments. A null type
            // turns into the text "%null%" through string concatenation.
            args = new String[]{"%" + txt + "%", "%" + type + "%"};
        }else {
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s != '%s' and b.%s != '%s'",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "last_operate", ChangeType.DELETE,
                    "operate", ChangeType.DELETE);
        }
        try{

            cursor = db.rawQuery(sql,args);
            list = readFileRecords(cursor,"recordid");
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the files whose file_name does not appear in any shareitem row belonging to a
     * sharegroup with isowner '0'. includeDeleted chooses whether rows marked DELETE are kept. Any
     * exception is printed, the cursor is closed, and the method returns null.
     */
    public ArrayList queryRecordsNotShared(boolean includeDeleted) {
        String sql;
        if(includeDeleted){
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s not in (select c.%s  from %s c, %s d where c.%s = d.%s and d.%s = '0')",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "file_name","filename","shareitem","sharegroup",
                    "groupid","uuid",
                    "isowner");
        }else {
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s != '%s' and b.%s != '%s' and a.%s not in (select c.%s  from %s c, %s d where c.%s = d.%s and d.%s = '0')",
                    "_id", "recordid", "data", "record",
                    "_id", "file_id",
                    "last_operate", ChangeType.DELETE,
                    "operate", ChangeType.DELETE,
                    "file_name", "filename", "shareitem", "sharegroup",
                    "groupid", "uuid",
                    "isowner");
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            return  readFileRecords(cursor,"recordid");
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Merges newRecord's entries into oldRecord after sorting both lists with RecordComparator,
     * then walks them by uuid. An old entry missing from new is marked DELETE. An equal uuid
     * whose contents differ is marked UPDATE and copied into the old entry. A new-only entry is
     * marked INSERT. oldRecord.records is replaced by the result, and modified reports whether
     * anything changed.
     */
    public void mergeRecords(ShareItem oldRecord, ShareItem newRecord, AtomicBoolean modified) {
        ArrayList result = new ArrayList();
        boolean changed = false;
        // Both lists are sorted in place, so the caller's newRecord.records also ends up in
        // comparator order.
        RecordComparator comparator = new RecordComparator(oldRecord);

        Collections.sort(oldRecord.records, comparator);
        Collections.sort(newRecord.records, comparator);

        int oldIdx = 0,newIdx = 0;
        int oldCnt = oldRecord.records.size();
        int newCnt = newRecord.records.size();

        // The outer loop runs while both lists have entries left. Each pass either consumes one
        // old entry, or the inner loop runs past every remaining new entry through INSERT steps,
        // which ends the outer loop.
        while(oldIdx < oldCnt && newIdx <= newCnt -1){
            RecordItem oldEntry = oldRecord.records.get(oldIdx);
            for(;newIdx < newCnt;++newIdx){
                RecordItem newEntry = newRecord.records.get(newIdx);

                // The walk compares uuids, so it assumes the comparator orders entries by uuid
                // in String order. For example, old [a,c] against new [a,b,c]: a equals a, then c
                // > b so b becomes INSERT, then c equals c.
                int compareRet = oldEntry.uuid.compareTo(newEntry.uuid);

                // The old uuid sorts before the current new one, so it does not appear in new.
                if(compareRet < 0){
                    //old条目删除
                    oldEntry.syncState = ChangeType.DELETE;
                    changed = true;
                    result.add(oldEntry);
                    ++oldIdx;
                    break;
                }else if(compareRet == 0){
                    //对比old和new两个条目
                    if(!oldEntry.equals(newEntry)){
                        changed = true;
                        newEntry.syncState = ChangeType.UPDATE;
                        oldEntry.copyFrom(newEntry);
                    }
                    // The new entry is kept even when it is unchanged, so the result holds new's
                    // values for matching uuids.
                    result.add(newEntry);
                    ++newIdx;
                    ++oldIdx;
                    break;
                }else if(compareRet > 0){
                    //new新增条目
                    changed = true;
                    newEntry.syncState = ChangeType.INSERT;
                    result.add(newEntry);
                    // newIdx moves on while oldEntry stays the same, until new catches up with the
                    // old uuid.
                    continue;
                }
            }
        }

        //剩余new的操作作为新增
        if(oldIdx >= oldCnt-1){
            for(;newIdx < newCnt;++newIdx){
                RecordItem newEntry = newRecord.records.get(newIdx);
                newEntry.syncState = ChangeType.INSERT;
                changed = true;
                result.add(newEntry);
            }
        }

        // Leftover old entries become DELETE. Example: old [a,c] and new [a,b]. a matches, b is
        // inserted, the new list ends with newIdx=2, 2 >= 1 holds, and c is marked DELETE, giving
        // [a, b, c].
        if(newIdx >= newRecord.records.size()-1){
            //剩余old的操作作为删除
            for(;oldIdx < oldCnt;++oldIdx){
                RecordItem oldEntry = oldRecord.records.get(oldIdx);
                oldEntry.syncState = ChangeType.DELETE;
                changed = true;
                result.add(oldEntry);
            }
        }

        // The list is refilled in place rather than replaced, so other references to
        // oldRecord.records see the merged result.
        oldRecord.records.clear();
        oldRecord.records.addAll(result);

        // 如果修改了，mark
        if(changed == true && oldRecord.lastOperate != ChangeType.INSERT){
            oldRecord.lastOperate = ChangeType.UPDATE;
        }

        // modified is always written, so it is false after a merge that found no changes.
        modified.set(changed);

    }

    /**
     * Removes a share group and its shareitem rows in one transaction. When the group is not
     * owned, it also deletes the data and records of each entry file referenced by at most one
     * shareitem row. A file also listed by another group keeps its data. Returns false on any
     * exception, which rolls everything back.
     */
    public boolean deleteShareGroup(FileBundle group) {
        String sql;
        SQLiteDatabase db = dbHelper.writableDb();
        // A second handle from the same helper runs the reference-count query.
        SQLiteDatabase nochangedb =dbHelper.writableDb();
        try {
            db.beginTransaction();

            sql = String.format("delete from %s where %s = ?", "sharegroup", "uuid");
            String shareItemSql = String.format("delete from %s where %s = ?", "shareitem", "groupid");

            if (!group.isOwner) {
                for (FileEntry item : group.entries) {
                    String referenceSql =String.format("select %s from %s where %s = ?","_id",
                            "shareitem","filename");
                    // The count includes this group's own shareitem row. A result of 1 therefore
                    // means no other shareitem row lists the file.
                    Cursor cursor=nochangedb.rawQuery(referenceSql,new String[]{item.fileName});
                    if(cursor.getCount()<=1){
                        String recordSql= String.format("delete from %s where %s in (select %s from %s where %s = ?)",
                                "record","file_id","_id","data","file_name");
                        String dataSql = String.format("delete from %s where %s = ?", "data", "file_name");
                        // Records are deleted before data because the record subquery finds the
                        // file ids through data.file_name. Deleting data first would leave the
                        // subquery empty and the records in place.
                        db.execSQL(recordSql, new Object[]{item.fileName});
                        db.execSQL(dataSql, new Object[]{item.fileName});
                    }
                }
            }

            // The group's shareitem rows and then the group row are removed inside the same
            // transaction as any data deletes.
            db.execSQL(shareItemSql, new Object[]{group.uuid});
            db.execSQL(sql, new Object[]{group.uuid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Leaving without setTransactionSuccessful lets endTransaction roll back every delete
            // in this call.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }


    /**
     * Inserts the group and its entries in one transaction. mark sets syncState to INSERT. The
     * sharegroup row id is stored in group.id, and each shareitem row id in entry.id.
     */
    public boolean saveShareGroup(FileBundle group, boolean mark) {
        if(mark) {
            group.syncState = ChangeType.INSERT;
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try {
            db.beginTransaction();

            ContentValues groupValues = new ContentValues();
            groupValues.put("name",group.name);
            groupValues.put("uuid",group.uuid);
            // The boolean is stored as an integer. readShareGroups reads it back with getString
            // and treats "0" as false.
            groupValues.put("isowner",group.isOwner);
            groupValues.put("etag",group.eTag);
            groupValues.put("filekey",group.fileKey);
            groupValues.put("datakey",group.dataKey);
            groupValues.put("permission",group.permission);
            groupValues.put("buildtime",group.buildTime);
            groupValues.put("shareedtime",group.lastSync);
            groupValues.put("group_lastoperate",group.syncState.toString());
            // The sharegroup row id is kept in group.id.
            group.id = db.insert("sharegroup",null,groupValues);
            // Returning inside the try still runs endTransaction, and without
            // setTransactionSuccessful that rolls back the group insert.
            if(group.id == -1) return false;

            for(FileEntry entry:group.entries){
                ContentValues itemValues = new ContentValues();
                // Entries are linked to the group by its uuid, not by its row id.
                itemValues.put("groupid",group.uuid);
                itemValues.put("filename",entry.fileName);
                itemValues.put("item_lastoperate",entry.state.toString());
                entry.id = db.insert("shareitem",null,itemValues);
                // A failed entry insert rolls back the group row and all earlier entries of this
                // call.
                if(entry.id == -1) return false;
            }
            db.setTransactionSuccessful();
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Inserts one FLAG row in a transaction and writes the new row id into flag.id. The flag is
     * added to the cache only after the commit, so a failed insert leaves the cache untouched.
     */
    public boolean insertFlag(Flag flag) {
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("name",flag.name);
            values.put("usetime",flag.useTime);
            values.put("usedate",flag.useDate);
            values.put("iscoustom",flag.custom ? 1 : 0);
            flag.id = db.insert("FLAG",null,values);
            if(flag.id == -1) return false;
            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        flags.add(flag);
        return true;
    }

    /**
     * Finds the cached title with the same name and deletes its row by that title's id. The item's
     * name has to match a cached title, because found is used without a null check. The cache
     * entry is removed only when a row was actually deleted.
     */
    public boolean deleteTitle(FieldConfig item) {
        FieldConfig found = null;
        for(Object obj:titles){
            FieldConfig title = (FieldConfig)obj;
            if(title.name.equals(item.name)){
                found = title;
                break;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        int count = db.delete("title", "_id=?", new String[] {""+ found.id });
        if(count == 0) {
            return false;
        }
        titles.remove(found);
        return true;
    }

    /**
     * Works the same way as deleteTitle, but against the flag cache and the FLAG table. The flag's
     * name has to match a cached flag.
     */
    public boolean deleteFlag(Flag item) {
        Flag found = null;
        for(Object obj:flags){
            Flag flag = (Flag)obj;
            if(flag.name.equals(item.name)){
                found = flag;
                break;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        int count = db.delete("FLAG", "_id=?", new String[] {""+ found.id });
        if(count == 0) {
            return false;
        }
        flags.remove(found);
        return true;
    }


    /**
     * Deletes the rows of this file whose _id is missing from record.records, so the table ends up
     * holding only the records in memory. Example: ids 4 and 9 produce "delete from record where
     * file_id = <id> and _id not in(4,9)".
     */
    public boolean removeStaleRecords(ShareItem record) {
        SQLiteDatabase db = dbHelper.writableDb();
        try {

            db.beginTransaction();
            //id集合
            long[]  recordIds = new long[record.records.size()];
            for(int i = 0;i<record.records.size();i++){
                RecordItem recordItem = record.records.get(i);
                recordIds[i] = recordItem.recordId;
            }

            StringBuffer idStr=new StringBuffer();
            // The ids are joined with commas and no trailing comma. With no records the list is
            // empty, and SQLite treats "not in()" as true, so every record of the file is deleted.
            for(int j =0;j<recordIds.length;j++){
                idStr.append(recordIds[j]);
                if(j!=recordIds.length-1){
                    idStr.append(",");
                }
            }
            //操作删除record表，id不在当前列表里的item
            String sql = String.format("delete from %s where %s = %d and %s  not in(%s)",
                    "record","file_id",record.id,
                    "_id",idStr.toString());
            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Inserts a data row and all its records in one transaction. mark=true marks the file
     * INSERT. The new row ids are written back to record.id and to each item's recordId.
     */
    public boolean insertRecord(ShareItem record, boolean mark) {
        if(mark){
            record.lastOperate = ChangeType.INSERT;
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            // A missing file name is filled in before the insert, and the generated name stays on
            // the object.
            if(record.fileName == null){
                record.fileName = AppUtils.getStoragePath()+"reocrd_"+AppUtils.randomId();
            }

            ContentValues values = new ContentValues();
            values.put("last_operate",record.lastOperate.toString());
            values.put("favorite",record.favorite ? 1 : 0);
            values.put("file_name",record.fileName);
            values.put("tag",record.eTag);
            values.put("position",record.position);
            values.put("positiontime",record.positionTime);
            values.put("fileaddtime",record.fileAddTime);
            values.put("favorite_lastop",record.favoriteLastOp.toString());
            values.put("position_lastop",record.positionLastOp.toString());
            values.put("positiontime_lastop",record.positionTimeLastOp.toString());
            record.id = db.insert("data",null,values);
            // A failed data insert returns false, and the rollback leaves no partial file behind.
            if(record.id == -1) return false;

            //更新record
            for(RecordItem recordItem :record.records){
                ContentValues recordValues = new ContentValues();
                recordValues.put("type",recordItem.type.toString());
                recordValues.put("key",recordItem.key);
                recordValues.put("item_id",recordItem.uuid);
                recordValues.put("value",recordItem.value);
                recordValues.put("recordaddtime",recordItem.position);
                // Each record is linked through the data row id that was just assigned.
                recordValues.put("file_id",record.id);
                recordValues.put("operate",recordItem.syncState.toString());
                recordValues.put("confound",recordItem.confound?1:0);
                recordValues.put("needhide",recordItem.needHide?1:0);
                recordItem.recordId = db.insert("record",null,recordValues);
                if(recordItem.recordId == -1 ) return false;
            }

            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Inserts a single translate row outside any transaction. It returns false when the insert
     * reports -1. The cache does not see the row until loadTranslationCache runs again.
     */
    public boolean insertTranslation(String simple_chinese,String locale,String name) {
        SQLiteDatabase db = dbHelper.writableDb();
        long id;
        ContentValues values = new ContentValues();
        values.put("locale",locale);
        values.put("name",name);
        values.put("simple_chinese",simple_chinese);
        id = db.insert("translate",null,values);
        return id != -1;
    }

    /**
     * Loads one share group by uuid together with its entries. includeDeleted=true keeps rows
     * marked DELETE. Returns null unless exactly one group comes back.
     */
    public FileBundle findShareGroup(String uuid,boolean includeDeleted) {
        String sql;
        if(includeDeleted==true) {
            // The group is filtered by uuid before the left join. A group without shareitem rows
            // still yields one row, with null item columns, which readShareGroups skips.
            sql = String.format("select a.*,b.*, b._id as %s from (select * from %s where uuid= ?) as a left join %s b on a.%s = b.%s",
                    "item_id", "sharegroup",
                    "shareitem", "uuid", "groupid");
        }else {
            // The DELETE test on items sits in the join condition rather than in WHERE. A group
            // whose items are all marked DELETE is still returned, with empty entries.
            sql = String.format("select a.*,b.*, b._id as %s from (select * from sharegroup where uuid=? and %s != '%s') as a left join shareitem b on a.uuid = b.groupid  and b.%s != '%s'",
                    "item_id", "group_lastoperate", ChangeType.DELETE,
                    "item_lastoperate", ChangeType.DELETE);
        }
        ArrayList ret = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,new String[]{uuid});
            ret = readShareGroups(cursor,"item_id");
        }finally {
            if(cursor != null)
                cursor.close();
        }

        // ret is null only for a null cursor. No match or more than one group both give null.
        if(ret == null)
            return null;
        else if(ret.size() != 1)
            return null;
        else
            return (FileBundle)ret.get(0);
    }

    /**
     * Folds the joined group/item rows into one FileBundle per uuid, keeping the order in which
     * each uuid first appears. A row whose filename or groupid is blank adds no entry but still
     * creates its group. Example: a group with no items, after a left join, becomes a FileBundle
     * with an empty entries list.
     */
    private ArrayList readShareGroups(Cursor cursor, String itemIdColumn) {
        if(cursor == null) return null;
        //装item的集合
        TreeMap groupsMap = new TreeMap();
        //装uuid的集合
        ArrayList uuids = new ArrayList();
        FileBundle group = null;
        FileEntry item = null;
        String uuid;
        while(cursor.moveToNext()) {

            uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            if(groupsMap.containsKey(uuid)){
                group = (FileBundle)groupsMap.get(uuid);
            }else {
                group = new FileBundle();
                // The group's row id is stored in id, matching saveShareGroup.
                group.id = cursor.getLong(cursor.getColumnIndex("_id"));
                group.name = cursor.getString(cursor.getColumnIndex("name"));
                // Any isowner text other than "0" means the group is owned.
                group.isOwner = !cursor.getString(cursor.getColumnIndex("isowner")).equals("0");
                group.uuid = uuid;
                group.eTag = cursor.getString(cursor.getColumnIndex("etag"));
                group.fileKey = cursor.getBlob(cursor.getColumnIndex("filekey"));
                group.dataKey = cursor.getBlob(cursor.getColumnIndex("datakey"));
                group.permission = cursor.getInt(cursor.getColumnIndex("permission"));
                group.lastSync = cursor.getLong(cursor.getColumnIndex("shareedtime"));
                group.buildTime = cursor.getLong(cursor.getColumnIndex("buildtime"));
                group.syncState = ChangeType.fromString(cursor.getString(cursor.getColumnIndex("group_lastoperate")));
                uuids.add(uuid);
                groupsMap.put(uuid, group);

            }
            item = new FileEntry();
            // entry.id holds the shareitem row id. updateShareGroup treats -1 as "not stored
            // yet".
            item.id= cursor.getLong(cursor.getColumnIndex(itemIdColumn));
            item.fileName=cursor.getString(cursor.getColumnIndex("filename"));
            item.groupId =cursor.getString(cursor.getColumnIndex("groupid"));
            item.state= ChangeType.fromString(cursor.getString(cursor.getColumnIndex("item_lastoperate")));
            if(AppUtils.isBlank(item.fileName) || AppUtils.isBlank(item.groupId))
                continue;
            group.entries.add(item);
        }
        ArrayList ret = new ArrayList();
        for (int i = 0;i<uuids.size();i++){
            ret.add(groupsMap.get(uuids.get(i)));
        }
        return ret;
    }


    /**
     * Searches only the cached flags, so it finds nothing until the cache has been loaded, which
     * getInstance does through loadDefaultFlags. The first flag with an exactly equal getName
     * wins.
     */
    public Flag findFlag(String name) {
        for(Object flagObj:flags){
            Flag flag = (Flag)flagObj;
            if(flag.getName().equals(name))
                return flag;
        }
        return null;
    }

    /**
     * Loads the flag cache from FLAG, newest usedate first, but only while it is empty, then
     * returns a copy. The copy protects the cache from changes to the list itself, but the Flag
     * objects are shared.
     */
    public ArrayList getFlags() {
        if(flags.size() == 0) {
            Cursor cursor = null;
            SQLiteDatabase db = dbHelper.readableDb();
            String sql = String.format("select * from %s order by %s desc", "FLAG", "usedate");
            try {
                cursor = db.rawQuery(sql, null);
                Flag flag;
                while (cursor.moveToNext()) {
                    flag = new Flag();
                    flag.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    flag.name = cursor.getString(cursor.getColumnIndex("name"));
                    flag.useTime = cursor.getInt(cursor.getColumnIndex("usetime"));
                    flag.useDate = cursor.getInt(cursor.getColumnIndex("usedate"));
                    flag.custom = !cursor.getString(cursor.getColumnIndex("iscoustom")).equals("0");
                    flags.add(flag);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        ArrayList res = new ArrayList();
        res.addAll(flags);

        return res;
    }

    /**
     * Returns name unchanged when any argument is blank or no translation is found.
     */
    public String translate(String name, String fromLocale, String toLocale) {
        if(AppUtils.isBlank(name) || AppUtils.isBlank(fromLocale) || AppUtils.isBlank(toLocale)){
            return name;
        }
        // For the zh_CN source the name itself is the cache key. A miss here falls straight
        // through to returning name, with no database query.
        if("zh_CN".equals(fromLocale) && translations.size() != 0){
            // 快速翻译
            TranslationGroup group = (TranslationGroup) translations.get(name);
            if(group != null){
                TranslationEntry entry = group.entries.get(toLocale);
                if(entry != null){
                    return entry.name;
                }
            }
        }else {
            // The inner select finds the simple_chinese keys of rows whose locale is fromLocale
            // and whose name is name. The outer select returns the name in toLocale for any of
            // those keys. Example: with rows (K, en, "Password") and (K, fr, X), translating
            // "Password" from en to fr returns X.
            final String sql = String.format("select %s from %s where %s in (select %s from %s where %s = ? and %s = ?) and %s = ?", "name", "translate", "simple_chinese", "simple_chinese", "translate", "locale", "name", "locale");
            SQLiteDatabase db = dbHelper.readableDb();
            String[] args = {fromLocale, name, toLocale};
            Cursor cursor = db.rawQuery(sql, args);
            try {
                // The loop returns the first row, so when several rows match only one translation
                // is used.
                while (cursor.moveToNext()) {
                    return cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name;
    }


    /**
     * Searches like searchRecords, and also leaves out files listed in a shareitem of a group with
     * isowner '0'. There is no catch here, so a query exception reaches the caller once the cursor
     * is closed.
     */
    public ArrayList searchRecordsNotShared(String txt, String type) {
        String sql;
        String[] args = null;
        if(txt != null && !txt.isEmpty()){
            sql = String.format("select a.*,b.*,b._id as recordid from data a ,record b where a._id = b.file_id and a._id in " +
                    "(select a._id from data a , record b where " +
                    "a.last_operate != 'DELETE' and b.operate !='DELETE' and a._id = b.file_id and " +
                    "(((b.type = 'TITLE'  and (b.value like ?))" +
                    " or (b.type = 'FLAG'  and (b.value like ?))))" +
                    ") and a.%s not in (select c.%s  from %s c, %s d where c.%s = d.%s and d.%s = '0')",
                    "file_name","filename","shareitem","sharegroup",
                    "groupid","uuid","isowner");
            args = new String[]{"%" + txt + "%", "%" + type + "%"};
        }else {
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s != '%s' and b.%s != '%s' and a.%s not in (select c.%s  from %s c, %s d where c.%s = d.%s and d.%s = '0')",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "last_operate", ChangeType.DELETE,
                    "operate", ChangeType.DELETE,
                    "file_name","filename","shareitem","sharegroup",
                    "groupid","uuid","isowner");
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try {
            cursor = db.rawQuery(sql, args);
            return readFileRecords(cursor, "recordid");
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns the files that do appear in a shareitem of a group with isowner '0', the complement
     * of queryRecordsNotShared. Exceptions are printed and give null.
     */
    public ArrayList queryRecordsInShare(boolean includeDeleted) {
        String sql;
        if(includeDeleted){
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s in (select c.%s from %s c ,%s d where c.%s = d.%s and d.%s = '0')",
                    "_id","recordid","data","record",
                    "_id","file_id",
                    "file_name","filename","shareitem","sharegroup",
                    "groupid","uuid","isowner");
        }else {
            sql = String.format("select a.*,b.*,b.%s as %s from %s a , %s b where a.%s = b.%s and a.%s != '%s' and b.%s != '%s' and a.%s in (select c.%s from %s c ,%s d where c.%s = d.%s and d.%s = '0')",
                    "_id", "recordid", "data", "record",
                    "_id", "file_id",
                    "last_operate", ChangeType.DELETE,
                    "operate", ChangeType.DELETE,
                    "file_name", "filename", "shareitem", "sharegroup",
                    "groupid", "uuid", "isowner");
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            return readFileRecords(cursor,"recordid");
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Drops shareitem rows of this group whose filename is no longer in group.entries. When the
     * group is not owned, it first deletes the data and records of each dropped file that has at
     * most one shareitem reference.
     */
    public boolean deleteShareItems(FileBundle group) {
        String sql;
        SQLiteDatabase db = dbHelper.writableDb();
        // Lookups run on a separate readable handle while db holds the write transaction.
        SQLiteDatabase nochange=dbHelper.readableDb();
        try {
            db.beginTransaction();
            //拿到fileItem数组
            String[] fileNames=new String[group.entries.size()];
            for(int i = 0;i<group.entries.size();i++){
                FileEntry entry = group.entries.get(i);
                 fileNames[i]=entry.fileName;
            }
            //处理拼接string
            StringBuffer placeholders=new StringBuffer();
            // args[0] binds the group uuid, and args[1..n] bind the filenames. Example: uuid U
            // with entries f1 and f2 gives placeholders "?,?" and args [U, f1, f2]. With no
            // entries the IN list is empty, so every shareitem of the group matches.
            String[] args = new String[fileNames.length + 1];
            args[0] = group.uuid;
            for(int j =0;j<fileNames.length;j++){
                placeholders.append("?");
                args[j + 1] = fileNames[j];
                if(j!=fileNames.length-1){
                  placeholders.append(",");
                }
            }


            //先删数据，再删共享项
            if(!group.isOwner){
                // Lists the filenames of this group's items that are about to be dropped, before
                // any shareitem row is deleted.
                String qSql=  String.format("select %s from %s where %s = ? and %s  not in(%s)",
                        "filename","shareitem","groupid","filename",placeholders.toString());
                Cursor queryCursor=nochange.rawQuery(qSql,args);


                while (queryCursor.moveToNext()){
                    String droppedName=queryCursor.getString(queryCursor.getColumnIndex("filename"));
                    String countSql=String.format("select count(%s) from %s where %s = ?",
                            "_id","shareitem","filename");
                   Cursor countCursor=nochange.rawQuery(countSql,new String[]{droppedName});
                    countCursor.moveToFirst();
                    // The count still includes the row that is about to be deleted, so 1 means no
                    // other group lists the file.
                    int sum=countCursor.getInt(0);

                    if(sum<=1){
                        String recordSql= String.format("delete from %s where %s in (select %s from %s where %s = ?)",
                                "record","file_id","_id","data","file_name");
                        String dataSql = String.format("delete from %s where %s = ?", "data", "file_name");
                        // record is deleted before data because the record subquery locates file
                        // ids through data.file_name.
                        db.execSQL(recordSql, new Object[]{droppedName});
                        db.execSQL(dataSql, new Object[]{droppedName});
                    }
                }

            }
            //操作删除shareitem表，groupid相同 filename不在当前列表里的item
            sql=String.format("delete from %s where %s = ? and %s  not in(%s)","shareitem","groupid","filename",placeholders.toString());
            // The same placeholders and args bind the uuid and the filenames that are being kept.
            db.execSQL(sql, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }


    /**
     * Updates the group row by uuid, updates entries whose id holds a row id, and inserts
     * entries where id is -1. mark sets UPDATE unless the group is still INSERT.
     */
    public boolean updateShareGroup(FileBundle group, boolean mark) {
        if(mark){
            if(group.syncState != ChangeType.INSERT){
                group.syncState = ChangeType.UPDATE;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            ContentValues groupValues = new ContentValues();
            groupValues.put("name",group.name);
            groupValues.put("isowner",group.isOwner);
            groupValues.put("etag",group.eTag);
            groupValues.put("filekey",group.fileKey);
            groupValues.put("datakey",group.dataKey);
            groupValues.put("permission",group.permission);
            groupValues.put("buildtime",group.buildTime);
            groupValues.put("shareedtime",group.lastSync);
            groupValues.put("group_lastoperate",group.syncState.toString());
            // uuid is the key and is not in the values, so the group's uuid is never changed. The
            // number of updated rows is not checked.
            db.update("sharegroup", groupValues, String.format("%s = ?",
                    "uuid"), new String[]{group.uuid});

            for(int i = 0;i<group.entries.size();i++){
                FileEntry entry = group.entries.get(i);
                ContentValues itemValues = new ContentValues();
                // Entries are matched on their own groupId and filename, not on group.uuid.
                itemValues.put("groupid",entry.groupId);
                itemValues.put("filename",entry.fileName);
                itemValues.put("item_lastoperate",entry.state.toString());
                // A stored entry is updated through its groupId and fileName pair, not through its
                // row id.
                if(entry.id != -1){
                    db.update("shareitem", itemValues, String.format("%s = ? and %s = ?",
                            "groupid","filename"), new String[]{entry.groupId, entry.fileName});
                }else {
                    entry.id = db.insert("shareitem", null, itemValues);
                    // A negative id rolls back the whole update, including the group row.
                    if(entry.id < 0) return false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Marks the file DELETE on the object first, then on its data row in a transaction. The file's
     * shareitem rows are marked DELETE too. Each sharegroup that lists the file becomes UPDATE
     * unless it is INSERT or DELETE. The method returns false when no data row has this id.
     */
    public boolean markRecordDeleted(ShareItem record) {
        SQLiteDatabase db = dbHelper.writableDb();
        record.lastOperate = ChangeType.DELETE;
        try {
            db.beginTransaction();
            ContentValues valuesItem = new ContentValues();
            valuesItem.put("last_operate", record.lastOperate.toString());

            int count = db.update("data", valuesItem, String.format("%s = %d",
                    "_id", record.id), null);

            // Returning here skips setTransactionSuccessful, so nothing is changed in the
            // database. The object's lastOperate stays DELETE.
            if (count <= 0) {
                return false;
            }

            String shareitem = String.format("update %s set %s = '%s' where %s = ?"
                    , "shareitem", "item_lastoperate", ChangeType.DELETE, "filename");


            // The group subquery selects by filename without looking at item_lastoperate, so
            // marking the items first does not hide their groups.
            String sharegroup = String.format("update %s set %s = '%s' where uuid in(select %s  from shareitem where %s =?)" +
                            " and %s != '%s'" +
                            "and %s != '%s'"
                    , "sharegroup", "group_lastoperate", ChangeType.UPDATE,
                    "groupid","filename",
                    "group_lastoperate",ChangeType.INSERT,
                    "group_lastoperate",ChangeType.DELETE);

            db.execSQL(shareitem, new Object[]{record.fileName});
            db.execSQL(sharegroup, new Object[]{record.fileName});

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * With mark, a file not marked INSERT gets UPDATE both as a whole and for favorite. Only
     * last_operate, favorite and favorite_lastop are written. The update count is not checked, so
     * a missing row still returns true.
     */
    public boolean updateRecordFavorite(ShareItem item, boolean mark) {
        if(mark){
            if(item.lastOperate != ChangeType.INSERT){
                item.lastOperate = ChangeType.UPDATE;
                item.favoriteLastOp = ChangeType.UPDATE;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("last_operate",item.lastOperate.toString());
            values.put("favorite",item.favorite ? 1 : 0);
            values.put("favorite_lastop",item.favoriteLastOp.toString());
            db.update("data", values, String.format("%s = %d",
                    "_id", item.id), null);

            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * queryTitles(null) loads the title cache and returns every title. The asset title_default.txt
     * is read only when that cache is empty. Each JSON item supplies name, custom, needhide, type,
     * templet, maxline, maxlength and inputtype. insertTitle writes each one to the database and
     * to the cache.
     */
    public void loadDefaultTitles() {
        if(queryTitles(null).size() == 0){
            String content = AppUtils.readAssetText(context,"title_default.txt");
            try {
                JSONObject jobj = new JSONObject(content);
                JSONArray jAry = jobj.getJSONArray("detail");
                for(int i=0;i<jAry.length();++i){
                    JSONObject tmp = jAry.getJSONObject(i);
                    FieldConfig title = new FieldConfig();
                    title.name = tmp.getString("name") ;
                    title.custom = tmp.getInt("custom") != 0;
                    title.needHide = tmp.getInt("needhide") != 0;
                    title.type = EntryType.valueOf( tmp.getString("type") );
                    title.templet = tmp.getString("templet");
                    title.maxLine = tmp.getInt("maxline");
                    title.maxLength = tmp.getInt("maxlength");
                    title.inputType = InputType.fromString(tmp.getString("inputtype"));
                    insertTitle(title);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Matches a cached title by its stored name or by its display name, and returns the first
     * match.
     */
    public FieldConfig findByName(String name) {
        for(Object obj:titles){
            FieldConfig title = (FieldConfig) obj;
            if(title.name.equals(name) || title.getDisplayName().equals(name))
                return title;
        }
        return null;
    }

    /**
     * Returns the groups whose isowner is not '0', with their entries. includeDeleted=true keeps
     * rows marked DELETE.
     */
    public ArrayList getShareGroups(boolean includeDeleted) {
        String sql;
        if(includeDeleted==true) {
            // The isowner filter sits in the subquery, so only groups with isowner other than '0'
            // are joined. Groups without items still come back, with empty entries.
            sql = String.format("select a.*,b.*, b._id as %s from (select * from %s where %s !='0') as a left join %s b on a.%s = b.%s",
                    "item_id", "sharegroup","isowner",
                    "shareitem", "uuid", "groupid");
        }else {
            sql = String.format("select a.*,b.*, b._id as %s from (select * from sharegroup where isowner !='0' and %s != '%s') as a left join shareitem b on a.uuid = b.groupid  and b.%s != '%s'",
                    "item_id","group_lastoperate", ChangeType.DELETE,
                    "item_lastoperate", ChangeType.DELETE);
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            return readShareGroups(cursor,"item_id");
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Rewrites every title column of the row whose _id is item.id, outside any transaction, and
     * returns false when no row matched. The cache is not touched. A FieldConfig obtained from
     * queryTitles is the cached object, so edits to it already show in the cache.
     */
    public boolean updateTitle(FieldConfig item) {
        SQLiteDatabase db = dbHelper.writableDb();
        ContentValues values = new ContentValues();
        values.put("name",item.name);
        values.put("type",item.type.toString());
        values.put("usetime",item.useTime);
        values.put("usedate",item.useDate);
        values.put("iscoustom",item.custom ? 1 : 0);
        values.put("needhide",item.needHide ? 1 : 0);
        values.put("templet",item.templet);
        values.put("maxline",item.maxLine);
        values.put("maxlength",item.maxLength);
        values.put("inputtype",item.inputType.toString());

        int count = db.update("title", values, String.format("%s = %d",
                "_id",item.id), null);
        if(count <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Inserts the title in a transaction and writes the new row id into title.id. The title joins
     * the cache only after the commit.
     */
    public boolean insertTitle(FieldConfig title) {
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("name",title.name);
            values.put("type",title.type.toString());
            values.put("usetime",title.useTime);
            values.put("usedate",title.useDate);
            values.put("iscoustom",title.custom ? 1 : 0);
            values.put("needhide",title.needHide ? 1 : 0);
            values.put("templet",title.templet);
            values.put("maxline",title.maxLine);
            values.put("maxlength",title.maxLength);
            values.put("inputtype",title.inputType.toString());
            title.id = db.insert("title",null,values);
            if(title.id == -1 ) return false;
            db.setTransactionSuccessful();

        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        titles.add(title);//缓存
        return true;
    }

    /**
     * Permanently removes the data row and all its records in one transaction, unlike
     * markRecordDeleted, which only marks them. Any exception rolls back both deletes and returns
     * false.
     */
    protected boolean deleteRecord(ShareItem item) {
        SQLiteDatabase db = dbHelper.writableDb();
        try {
            db.beginTransaction();
            String sql = String.format("delete from %s where %s = '%s'", "data", "_id",item.id);
            String recordsql = String.format("delete from %s where %s = '%s'", "record", "file_id", item.id);

            db.execSQL(sql);
            db.execSQL(recordsql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * With mark, a file not marked INSERT gets UPDATE as a whole and for position and
     * positiontime. Only those columns are written. The update count is not checked.
     */
    public boolean updateRecordPosition(ShareItem item, boolean mark) {
        if(mark){
            if(item.lastOperate != ChangeType.INSERT){
                item.lastOperate = ChangeType.UPDATE;
                item.positionLastOp = ChangeType.UPDATE;
                item.positionTimeLastOp = ChangeType.UPDATE;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("last_operate",item.lastOperate.toString());
            values.put("position",item.position);
            values.put("positiontime",item.positionTime);
            values.put("position_lastop",item.positionLastOp.toString());
            values.put("positiontime_lastop",item.positionTimeLastOp.toString());
            db.update("data", values, String.format("%s = %d",
                    "_id", item.id), null);

            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }


    /**
     * Empties six tables in one transaction. The translate table is kept, so the new instance's
     * initTranslations does not reseed it when it already holds more than one row. After the
     * commit, this object's caches are cleared, and a new instance replaces it. The new instance
     * reseeds default flags and titles. A failure returns false and leaves the instance in place.
     */
    public boolean clearAll() {
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            db.delete("data",null,null);
            db.delete("FLAG",null,null);
            db.delete("record",null,null);
            db.delete("title",null,null);
            db.delete("sharegroup",null,null);
            db.delete("shareitem",null,null);

            db.setTransactionSuccessful();
            instance = null;
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }

        flags.clear();
        titles.clear();

        instance =  new AccountDatabase(AppMain.getInstance().getApplicationContext());
        instance.loadDefaultFlags();
        instance.loadDefaultTitles();
        instance.initTranslations();

        return true;
    }

    /**
     * Returns true when no shareitem for this file belongs to a group whose isowner is '0'. Groups
     * with any other isowner value do not count.
     */
    public boolean isFileUnshared(String fileName) {
        String sql = String.format("SELECT a.%s from %s a,%s b where b.%s = a.%s and b.%s = ? and a.%s = '0'"
                ,"permission","sharegroup","shareitem","groupid","uuid","filename","isowner");
        SQLiteDatabase dbLocal = dbHelper.readableDb();
        Cursor cursor = dbLocal.rawQuery(sql,new String[]{fileName});

        if(cursor.getCount() == 0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * The same left join as getShareGroups, but it keeps only groups whose isowner is '0'.
     */
    public ArrayList getShareGroupItems(boolean includeDeleted) {
        String sql;
        if(includeDeleted==true) {
            sql = String.format("select a.*,b.*, b._id as %s from (select * from %s where %s='0') as a left join %s b on a.%s = b.%s",
                    "item_id", "sharegroup","isowner",
                    "shareitem", "uuid", "groupid");
        }else {
            sql = String.format("select a.*,b.*, b._id as %s from (select * from sharegroup where isowner='0' and %s != '%s') as a left join shareitem b on a.uuid = b.groupid  and b.%s != '%s'",
                    "item_id","group_lastoperate", ChangeType.DELETE,
                    "item_lastoperate", ChangeType.DELETE);
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.readableDb();
        try{
            cursor = db.rawQuery(sql,null);
            return readShareGroups(cursor,"item_id");
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * With no isowner-'0' group listing the file, the result is READ | WRITE | MANAGE = 0xB.
     * Otherwise it ORs the permission of every group that lists the file, owned or not. Example:
     * groups with permissions 1 and 2 give 3.
     */
    public int getPermission(ShareItem record) {
        int permission = 0;
        if (isFileUnshared(record.fileName)) {
            permission |= PERMISSION_READ | PERMISSION_WRITE | PERMISSION_MANAGE;
        } else {
            // 共享的情况：从共享任务中计算权限
            String sql = String.format("SELECT a.%s from %s a,%s b where b.%s = a.%s and b.%s = ?"
                    ,"permission","sharegroup","shareitem","groupid","uuid","filename");
            SQLiteDatabase dbLocal = dbHelper.readableDb();
            Cursor cursor = dbLocal.rawQuery(sql,new String[]{record.fileName});
            while (cursor.moveToNext()){
                permission |= cursor.getInt(cursor.getColumnIndex("permission"));//1
            }
        }
        return permission;
    }

    /**
     * With mark, a file not marked INSERT becomes UPDATE. All file columns are rewritten. A record
     * with fileId -1 is inserted under item.id and gets its new recordId. Every other record is
     * updated through its fileId and recordId pair.
     */
    public boolean updateRecord(ShareItem item, boolean mark) {
        if(mark){
            if(item.lastOperate != ChangeType.INSERT){
                item.lastOperate = ChangeType.UPDATE;
            }
        }
        SQLiteDatabase db = dbHelper.writableDb();
        try{
            db.beginTransaction();

            if(item.fileName == null){
                item.fileName = AppUtils.getStoragePath()+"reocrd_"+AppUtils.randomId();
            }

            ContentValues values = new ContentValues();
            values.put("last_operate",item.lastOperate.toString());
            values.put("favorite",item.favorite ? 1 : 0);
            values.put("file_name",item.fileName);
            values.put("tag",item.eTag);
            values.put("position",item.position);
            values.put("positiontime",item.positionTime);
            values.put("position_lastop",item.positionLastOp.toString());
            values.put("positiontime_lastop",item.positionTimeLastOp.toString());
            values.put("fileaddtime",item.fileAddTime);
            values.put("favorite_lastop",item.favoriteLastOp.toString());
            // The update count of the data row is not checked. Only a failed record insert returns
            // false.
            db.update("data", values, String.format("%s = %d",
                    "_id", item.id), null);

            //更新record
            for(int i = 0;i<item.records.size();i++ ){
                RecordItem recordItem = item.records.get(i);
                ContentValues recordValues = new ContentValues();
                recordValues.put("type",recordItem.type.toString());
                recordValues.put("item_id",recordItem.uuid);
                recordValues.put("key",recordItem.key);
                recordValues.put("value",recordItem.value);
                recordValues.put("recordaddtime",recordItem.position);
                recordValues.put("file_id",recordItem.fileId);
                recordValues.put("operate",recordItem.syncState.toString());
                recordValues.put("confound",recordItem.confound?1:0);
                recordValues.put("needhide",recordItem.needHide?1:0);
                if(recordItem.fileId != -1){
                    db.update("record", recordValues, String.format("%s = %d and %s =%d",
                            "file_id",recordItem.fileId,"_id",recordItem.recordId), null);
                }else {
                    // file_id is put again because recordValues already holds the -1 from above.
                    recordItem.fileId = item.id;
                    recordValues.put("file_id",recordItem.fileId);
                    recordItem.recordId = db.insert("record", null, recordValues);
                    if(recordItem.recordId < 0) return false;
                }
            }

            db.setTransactionSuccessful();
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Reads the shape written by buildShareText. Each inner array becomes one ShareItem.create()
     * holding key, value, type and addtime. Any JSON error returns null instead of a partial list.
     */
    public ArrayList parseRecordsJson(String content) {
        ArrayList  records = new ArrayList();
        JSONObject jObject;
        try {
            // Each inner array of content becomes one file, and each object in that array becomes
            // one record.
            jObject = new JSONObject(content);
            JSONArray contentAry = jObject.getJSONArray("content");
            for(int i=0;i<contentAry.length();++i){
                JSONArray jAry = contentAry.getJSONArray(i);
                ShareItem item = ShareItem.create();
                for(int j=0;j<jAry.length();++j){
                    JSONObject recordObj = jAry.getJSONObject(j);
                    RecordItem record = new RecordItem();
                    record.key = recordObj.getString("key");
                    record.value = recordObj.getString("value");
                    record.type = EntryType.fromString(recordObj.getString("type"));
                    // addtime goes back into position, mirroring buildShareText. uuid, syncState
                    // and the flags keep RecordItem's defaults.
                    record.position = recordObj.getLong("addtime");
                    item.records.add(record);
                }
                records.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return records;
    }
}
