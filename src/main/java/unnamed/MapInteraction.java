/*
 * Runs thirty jobs, each chosen by a label, over up to two captured values: cache and file work,
 * unpacking a zip, storing messages read from a JSON feed in SQLite, building address text from
 * tag maps, summing chart totals, route and waypoint updates, and a Bitmap sized to the map view.
 * o never runs a body on its own instance: it calls create, which builds a new instance with the
 * same label and captured values, and then calls invokeSuspend on that copy. Labels 1 and 23
 * differ in create, because their firstArg is the first argument handed to o. invokeSuspend
 * switches on the label, and any throwable raised there leaves through sneakyThrow with its own
 * type.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.StatFs;
import android.view.View;

import com.miberen.mapapp.CM;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ManageLayersListFragmentActivity;
import com.miberen.mapapp.P2PRouteDetailsFragmentActivity;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

// Suspend bodies selected by resumeLabel; firstArg and secondArg hold the values each body captured.
public final class MapInteraction extends SuspendLambdaBase implements f72 {

    /**
     * Chooses the body in invokeSuspend and the casts in create. create passes it on unchanged,
     * except that its default branch always makes 29, so any label above 28 runs the default body.
     */
    public final int resumeLabel;
    /**
     * Not final because create assigns it after construction for labels 1 and 23, where it
     * receives the first argument given to o. Every other label copies it from the instance create
     * runs on.
     */
    public Object firstArg;
    /**
     * Copied as is into each new instance by create and cast per label in invokeSuspend.
     */
    public final Object secondArg;

    /**
     * Used by create for every label except 1 and 23. Nothing is checked here; a value of the
     * wrong type fails at the casts in create or invokeSuspend with ClassCastException.
     */
    public MapInteraction(Object o1, Object o2, vy0 completion, int i) {
        resumeLabel = i;
        firstArg = o1;
        secondArg = o2;
        super(2, completion);
    }

    /**
     * Used for labels 1 and 23, whose firstArg is only known once create receives it; until then
     * firstArg stays null.
     */
    public MapInteraction(Object o2, vy0 completion, int i) {
        resumeLabel = i;
        secondArg = o2;
        super(2, completion);
    }

    /**
     * Every branch is identical: p2 becomes the completion and p1 the value for create, and the
     * new instance runs invokeSuspend with rv6.a. So p1 only matters for labels 1 and 23, where
     * create stores it in firstArg.
     */
    @Override
    public final Object o(Object p1, Object p2) {
        switch (resumeLabel) {
            case 0:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 1:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 2:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 3:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 4:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 5:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 6:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 7:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 8:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 9:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 10:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 11:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 12:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 13:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 14:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 15:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 16:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 17:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 18:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 19:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 20:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 21:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 22:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 23:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 24:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 25:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 26:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 27:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            case 28:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);

            default:
                return ((MapInteraction) create(
                        (vy0) p2, (k11) p1)).invokeSuspend(rv6.a);
        }
    }

    /**
     * The casts check the captured values before the copy is built, so a type that does not match
     * the label fails here rather than inside the body. The value argument is read only by labels
     * 1 and 23.
     */
    @Override
    public final vy0 create(vy0 completion, Object value) {
        switch (resumeLabel) {
            case 0:
                return new MapInteraction((TileCacheOwner) firstArg, (TileCacheRequest) secondArg, completion, 0);

            case 1:
                // This value becomes the k11 scope that invokeSuspend reads for label 1, whose m()
                // may be handed to ContextUtils.j.
                MapInteraction mapInteraction = new MapInteraction((TaskHolder) secondArg, completion, 1);
                mapInteraction.firstArg = value;
                return mapInteraction;

            case 2:
                return new MapInteraction((FileListOwner) firstArg, (FileListRequest) secondArg, completion, 2);

            case 3:
                return new MapInteraction((StatsSource) firstArg, (File) secondArg, completion, 3);

            case 4:
                return new MapInteraction((DiskSource) firstArg, (File) secondArg, completion, 4);

            case 5:
                return new MapInteraction((ManageLayersListFragmentActivity) firstArg, (ErrorHolder) secondArg, completion, 5);

            case 6:
                return new MapInteraction((ExportSource) firstArg, (Context) secondArg, completion, 6);

            case 7:
                return new MapInteraction((File) firstArg, (File) secondArg, completion, 7);

            case 8:
                return new MapInteraction((WaypointStore) firstArg, (long[]) secondArg, completion, 8);

            case 9:
                return new MapInteraction((RouteHolder) firstArg, (MessageItem) secondArg, completion, 9);

            case 10:
                return new MapInteraction((String) firstArg, (RouteRepository) secondArg, completion, 10);

            case 11:
                return new MapInteraction((ArrayList) firstArg, (ListHolder) secondArg, completion, 11);

            case 12:
                return new MapInteraction((Map) firstArg, (AddressHolder) secondArg, completion, 12);

            case 13:
                return new MapInteraction((FileSource) firstArg, (FileTarget) secondArg, completion, 13);

            case 14:
                return new MapInteraction((FileHolder) firstArg, (String[]) secondArg, completion, 14);

            case 15:
                return new MapInteraction((ArrayList) firstArg, (Route) secondArg, completion, 15);

            case 16:
                return new MapInteraction((TrackManager) firstArg, (P2PRouteDetailsFragmentActivity) secondArg, completion, 16);

            case 17:
                return new MapInteraction((RouteListHolder) firstArg, (long[]) secondArg, completion, 17);

            case 18:
                return new MapInteraction((List) firstArg, (TrackDataHolder) secondArg, completion, 18);

            case 19:
                return new MapInteraction((TrackSource) firstArg, (TrackManager) secondArg, completion, 19);

            case 20:
                return new MapInteraction((ViewModelHolder) firstArg, (z84) secondArg, completion, 20);

            case 21:
                return new MapInteraction((CompareMapViewModel) firstArg, (ArrayList) secondArg, completion, 21);

            case 22:
                return new MapInteraction((List) firstArg, (CompareHolder) secondArg, completion, 22);

            case 23:
                MapInteraction mapInteraction2 = new MapInteraction((GroupHolder) secondArg, completion, 23);
                mapInteraction2.firstArg = value;
                return mapInteraction2;

            case 24:
                return new MapInteraction((SlotStore) firstArg, (SlotKey) secondArg, completion, 24);

            case 25:
                return new MapInteraction((MallorcaMapsActivity) firstArg, (long[]) secondArg, completion, 25);

            case 26:
                return new MapInteraction((MallorcaMapsActivity) firstArg, (List) secondArg, completion, 26);

            case 27:
                return new MapInteraction((MallorcaMapsActivity) firstArg, (Long) secondArg, completion, 27);

            case 28:
                return new MapInteraction((Route) firstArg, (MallorcaMapsActivity) secondArg, completion, 28);

            default:
                // Any label outside 0 to 28 lands here, and the copy is always labelled 29, which
                // invokeSuspend sends to its default body.
                return new MapInteraction((MallorcaMapsActivity) firstArg, (ErrorHolder) secondArg, completion, 29);
        }
    }

    /**
     * Returns what the chosen body produces, or rv6.a for bodies with nothing of their own to give
     * back. Every body passes result to ty3.M first, except label 11, which reads ListHolder.d
     * before that call.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (resumeLabel) {
                // Label 0 hands the captured request to evict on the owner's cache and returns
                // rv6.a.
                case 0: {
                    ty3.M(result);
                    ((TileCacheOwner) firstArg).cache.evict((TileCacheRequest) secondArg);
                    return rv6.a;
                }

                case 1: {
                    TaskState taskState;

                    ty3.M(result);

                    k11 scope = (k11) firstArg;
                    TaskHolder taskHolder = (TaskHolder) secondArg;
                    taskState = taskHolder.a;
                    // Exactly one of two calls happens. The task state runs a(taskHolder) when its
                    // d compares at or after LifecycleState.INITIALIZED; for an earlier state, the
                    // scope's m() goes to ContextUtils.j with null instead.
                    if (((TaskStateHolder) taskState).d.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        taskState.a(taskHolder);
                    } else {
                        ContextUtils.j(scope.m(), null);
                    }
                    return rv6.a;
                }

                case 2: {
                    ty3.M(result);

                    // i maps the request's a to a directory. A null result or a path that does not
                    // exist skips O0, and rv6.a is returned either way, so the return value does
                    // not show which case happened.
                    File dir = ((FileListOwner) firstArg).i(((FileListRequest) secondArg).a);
                    if (dir != null && dir.exists()) {
                        FileCopier.O0(
                                dir, new FileListReceiver()
                        );
                    }
                    return rv6.a;
                }

                case 3: {
                    ty3.M(result);

                    StatsSource statsSource = (StatsSource)firstArg;
                    // The size comes from R0 on the captured file and is put into a new
                    // StatsResult before l1 gets it together with the source's g. h0 is read only
                    // after l1 returns, so the caller gets whatever h0 holds at that point.
                    long size  = FileCopier.R0((File) secondArg);

                    StatsResult statsResult = new StatsResult(size);

                    FileCopier.l1(
                            statsSource.g, statsResult
                    );

                    return (StatsValue) statsResult.h0;
                }

                case 4: {
                    DiskInfo diskInfo;
                    String absPath;
                    StatFs statFs;

                    ty3.M(result);
                    // requireNonNull makes a null from m() fail here with NullPointerException
                    // instead of inside DiskInfo.
                    FileStats fileStats = ((DiskSource) firstArg).m();
                    diskInfo = new DiskInfo(
                            Objects.requireNonNull(fileStats)
                    );

                    absPath = ((File) secondArg).getAbsolutePath();
                    statFs = new StatFs(absPath);
                    // Both factors are widened to long before multiplying. With 4096-byte blocks
                    // and 1,000,000 free blocks the product is 4,096,000,000, which is above the
                    // int maximum of 2,147,483,647, so an int product would wrap to a negative
                    // number.
                    diskInfo.c = (long) statFs.getBlockSize() * (long) statFs.getFreeBlocks();

                    // b records which file the free space in c was measured for.
                    diskInfo.b = (File) secondArg;
                    return diskInfo;
                }

                case 5: {
                    CacheInfo cacheInfo;
                    File tileCache;

                    ty3.M(result);
                    File externalFilesDir = AppGlobals.J((ManageLayersListFragmentActivity) firstArg);

                    // The cache is the tilecache subdirectory of the directory J returns for the
                    // activity.
                    tileCache  = new File(externalFilesDir,"tilecache/");
                    cacheInfo = new CacheInfo(tileCache);
                    // Any Exception raised while l1 processes the cache is stored in the
                    // ErrorHolder instead of thrown. cacheInfo is returned in both cases, so the
                    // caller must check the holder to know whether the figures are complete.
                    try {
                        FileCopier.l1(
                                tileCache, new ViewFactory(cacheInfo, 20)
                        );
                    } catch (Exception e) {
                        ((ErrorHolder) secondArg).a = e;
                    }
                    return cacheInfo;
                }

                case 6: {
                    long[] id;
                    int collectionSizeOrDefault;
                    ArrayList arrayList;
                    ListIterator listIterator;

                    ty3.M(result);

                    ExportSource exportSource = (ExportSource) firstArg;
                    ExportWriter exportWriter = exportSource.c;
                    Context context = (Context) secondArg;

                    File cacheDir = context.getCacheDir();
                    Objects.requireNonNull(cacheDir);
                    RouteList routeList = exportSource.h;

                    // V only sizes the list. The list is then filled with the a id of each
                    // RouteItem, in routeList order.
                    collectionSizeOrDefault = CollectionUtils.V(
                            routeList, 10
                    );

                    arrayList = new ArrayList<>(collectionSizeOrDefault);

                    listIterator = routeList.listIterator();
                    while (((ListIteratorWrapper) listIterator).hasNext()) {
                        long itemId = ((RouteItem) listIterator.next()).a;
                        arrayList.add(new Long(itemId));
                    }

                    // J0 turns the boxed ids into the long[] passed to the writer, so the ids
                    // reach a in the same order as the route list.
                    id = ListUtils.J0(arrayList);

                    // The export goes to the context's cache directory, which requireNonNull above
                    // requires; the argument before the ids is passed as null.
                    return exportWriter.a(
                            context, ExportFormat.MIBEREN_WAYPOINT, cacheDir, null, id
                    );
                }

                // Extracts the archive's entries into parentDir, then returns the regular files
                // directly inside parentDir whose names F matches against .xml. That result can
                // include files that were in parentDir before extraction. It leaves out files in
                // subdirectories, because listFiles does not recurse.
                case 7: {
                    ArrayList arrayList2;
                    ZipFile zipFile;
                    BufferedOutputStream bufferedOutputStream;
                    File outFile;
                    FileOutputStream fileOutputStream;
                    String fullPath;
                    File[] fileArray;
                    int length;
                    String fileName2;
                    ZipEntry entry;
                    File inFile;
                    File parentDir;
                    Enumeration entries;
                    InputStream input;
                    int i;
                    Iterator it;

                    ty3.M(result);
                    arrayList2 = new ArrayList();

                    inFile = (File)firstArg;
                    parentDir = (File)secondArg;

                    inFile.getClass();

                    zipFile = new ZipFile(inFile);
                    try {
                        entries = zipFile.entries();
                        entries.getClass();
                        // The enumeration is wrapped in an EnumerationIterator and passed through
                        // bp5.b0, so the entries can be walked with a plain Iterator.
                        it = ((fw0) bp5.b0(
                                new EnumerationIterator(entries)
                        )).iterator();
                        while (it.hasNext()) {
                            entry = (ZipEntry) it.next();
                            input = zipFile.getInputStream(entry);
                            try {
                                if (entry.isDirectory()) {
                                    fullPath = entry.getName();
                                    // mkdir creates only the final path element. A false return,
                                    // for instance for a directory that already exists, does not
                                    // stop extraction.
                                    new File(parentDir, fullPath).mkdir();
                                } else {
                                    fullPath = entry.getName();
                                    outFile = new File(parentDir, fullPath);

                                    input.getClass();

                                    try {
                                        // Entries must not resolve outside the target directory
                                        if (!outFile.getCanonicalPath().startsWith(parentDir.getCanonicalPath() + File.separator)) {
                                            // The separator is appended to the prefix so that a
                                            // sibling path is not accepted: for target /data/out,
                                            // an entry resolving to /data/out2/a.xml fails the
                                            // check. Canonical paths resolve .. segments and
                                            // symbolic links before the comparison.
                                            throw new IOException("Zip entry outside target directory: " + fullPath);
                                        }
                                        // The check comes before FileOutputStream is opened, so a
                                        // rejected entry leaves no file behind.
                                        fileOutputStream = new FileOutputStream(outFile);
                                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                                        try {
                                            // h receives the entry stream and the buffered file
                                            // stream, and close on the success path flushes the
                                            // buffer. A throwable raised by h is passed to
                                            // CursorUtils.g with the buffered stream and then
                                            // rethrown.
                                            ax7.h(
                                                    input, bufferedOutputStream
                                            );
                                        } catch (Throwable e4) {
                                            CursorUtils.g(bufferedOutputStream, e4);
                                            throw e4;
                                        }
                                        bufferedOutputStream.close();
                                    } catch (Exception e2) {
                                        // A failed entry is skipped, the others are still extracted
                                        int tag = LogTag.a;
                                    }
                                }
                            } catch (Throwable e8) {
                                // Throwables from the directory branch, and Errors from the file
                                // branch that the per-entry catch does not take, arrive here with
                                // the entry stream. They are rethrown to the archive-level handler
                                // and end the whole extraction.
                                CursorUtils.g(input, e8);
                                throw e8;
                            }
                            CursorUtils.g(input, null);
                        }
                    } catch (Throwable e) {
                        // A failure of getInputStream or of the iteration also lands here; zipFile
                        // is passed to CursorUtils.g and the throwable propagates. close on the
                        // next line runs only after every entry has been processed.
                        CursorUtils.g(zipFile, e);
                        throw e;
                    }
                    zipFile.close();

                    fileArray = parentDir.listFiles();
                    // listFiles returns null when parentDir is not a readable directory; in that
                    // case the empty list is returned.
                    if (fileArray != null) {
                        length = fileArray.length;
                        i = 0;
                        while (i < length) {
                            inFile = fileArray[i];
                            if (inFile.isFile()) {
                                fileName2 = inFile.getName();
                                fileName2.getClass();
                                if (StringUtils.F(fileName2, ".xml", true)) {
                                    arrayList2.add(inFile);
                                }
                            }
                            i++;
                        }
                    }
                    return arrayList2;
                }

                case 8: {
                    ty3.M(result);
                    // q loads the waypoints for the ids. A null list makes the body return null;
                    // otherwise it returns tn4 of the list and the GeoPoint2 that
                    // CollectionUtilsKt.l derives from it.
                    ArrayList<Waypoint> waypointList = ((WaypointStore) firstArg).q((long[]) secondArg);

                    if (waypointList != null) {
                        GeoPoint2 defaultGeoPoint = GeoPoint2.p;
                        GeoPoint2 slipbox = CollectionUtilsKt.l(waypointList);

                        return new tn4(waypointList, slipbox);
                    }

                    return null;
                }

                case 9: {
                    ty3.M(result);
                    RouteRepository routeRepository = ((RouteHolder) firstArg).f;
                    String[] selectionArgs = new String[1];
                    MessageItem messageItem = (MessageItem) secondArg;
                    Objects.requireNonNull(routeRepository);
                    ContentValues contentValues = new ContentValues();
                    // Only the state column changes, to 1, in the single messages row whose _id
                    // equals the message's a. The id is bound as a selection argument rather than
                    // written into the SQL text.
                    contentValues.put(
                            "state", 1
                    );
                    SQLiteDatabase db = routeRepository.d;
                    selectionArgs[0] = String.valueOf(messageItem.a);
                    db.update(
                            "messages", contentValues, "_id=?", selectionArgs
                    );
                    return rv6.a;
                }

                case 10: {
                    ty3.M(result);
                    ArrayList<MessageItem> messages = new ArrayList<>();
                    String urlString = (String) firstArg;

                    // The URL comes from firstArg. A failure to connect or read propagates as
                    // IOException through sneakyThrow, before anything is written to the database.
                    URL url = new URL(urlString);
                    java.net.URLConnection urlConnection = url.openConnection();
                    InputStream inputStream = urlConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    try {
                        // The text from ty3.G must parse as a JSON object that holds a messages
                        // array. Malformed text or a missing key throws JSONException, so nothing
                        // from this feed is stored.
                        String jsonResponse = ty3.G(bufferedReader);
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        JSONArray jsonArray = jsonObject.getJSONArray("messages");

                        int i = 0;
                        int length = jsonArray.length();

                        while (i < length) {
                            JSONObject messageJson = jsonArray.getJSONObject(i);
                            messageJson.getClass();

                            // Elements are converted by MessageParser.i in array order, and the
                            // returned list keeps that order.
                            MessageItem messageItem = MessageParser.i(messageJson);

                            messages.add(messageItem);
                            i++;
                        }
                    } catch (Throwable e) {
                        CursorUtils.g(bufferedReader, e);
                        throw e;
                    }

                    bufferedReader.close();
                    RouteRepository routeRepository2 = (RouteRepository) secondArg;
                    Object companion = RouteRepository.e;

                    SQLiteDatabase db2 = routeRepository2.d;

                    // An empty feed skips the transaction entirely. Otherwise every row goes into
                    // one transaction, and setTransactionSuccessful is reached only after the last
                    // insert. An exception partway through therefore makes endTransaction roll
                    // back every row of this batch.
                    if (!messages.isEmpty()) {
                        db2.beginTransaction();

                        try {
                            for (MessageItem msgItem : messages) {
                                ContentValues values = new ContentValues();
                                values.put("_id", msgItem.a);
                                values.put("state", msgItem.b.a);
                                values.put("time", msgItem.c);
                                values.put("content", msgItem.e);
                                values.put("lang", msgItem.f);
                                values.put("tier", msgItem.g);
                                values.put("ttl", msgItem.h);
                                // insert reports a row it cannot add, such as one that breaks a
                                // table constraint, by returning -1 instead of throwing. That row
                                // is skipped, the loop goes on, and the message still appears in
                                // the returned list.
                                db2.insert("messages", "_id", values);
                            }
                            db2.setTransactionSuccessful();
                        } finally {
                            db2.endTransaction();
                        }
                    }

                    return messages;
                }

                case 11: {
                    RouteList newRouteList = ((ListHolder) secondArg).d;
                    ty3.M(result);
                    Collection collection = (ArrayList) firstArg;

                    // An empty incoming collection leaves the held list untouched. For example,
                    // with [r1, r2] held, an empty input keeps [r1, r2], while [r3] replaces the
                    // contents with [r3].
                    if (!collection.isEmpty()) {
                        newRouteList.clear();
                        newRouteList.addAll(collection);
                    }

                    return rv6.a;
                }

                case 12: {
                    ty3.M(result);

                    HashMap resultMap = new HashMap();
                    Map map = (Map) firstArg;
                    // Each key is replaced by its CM translation, while MapUtils.Y fetches the
                    // value from the original map under the untranslated key.
                    for (String key : (Set<String>) map.keySet()) {
                        CM cm = CM.INSTANCE;
                        String translatedKey = cm.getString(key);
                        String value = (String) MapUtils.Y(key, map);

                        // When StringUtils.M with addr and false returns false, the value is also
                        // translated, but only if it is shorter than 20 characters. Longer values,
                        // and values for which M returns true, are kept as they are.
                        boolean last3Check = StringUtils.M(value, "addr", false);
                        if (!last3Check) {
                            if (value.length() < 20) {
                                value = cm.getString(value);
                            }
                        }

                        // Two keys that translate to the same text collide here, and the one that
                        // comes later in keySet iteration order wins.
                        resultMap.put(translatedKey, value);
                    }

                    StringBuilder addressBuilder = new StringBuilder();

                    // addr:housenumber is offered to AddressFormatter.d, with a space separator,
                    // only when d returned true for addr:street.
                    if (AddressFormatter.d(addressBuilder, resultMap, "addr:street", null)) {
                        AddressFormatter.d(addressBuilder, resultMap, "addr:housenumber", " ");
                    }

                    // This group runs only when X is false for the builder after the street step.
                    // The loop just looks for any of postcode, city or state. The first hit adds
                    // one comma and passes all three keys to d, then breaks. For example, with
                    // only addr:city present, the comma is added once at i = 1, and postcode and
                    // state are still offered to d.
                    if (!CharSequenceUtils.X(addressBuilder)) {
                        String[] keys = {"addr:postcode", "addr:city", "addr:state"};
                        for (int i = 0; i < 3; i++) {
                            if (resultMap.containsKey(keys[i])) {
                                addressBuilder.append(", ");

                                AddressFormatter.d(addressBuilder, resultMap, "addr:postcode", null);
                                AddressFormatter.d(addressBuilder, resultMap, "addr:city", " ");
                                AddressFormatter.d(addressBuilder, resultMap, "addr:state", " ");
                                break;
                            }
                        }
                    }

                    // The country is added after a further comma, under the same builder guard
                    // plus a check that the key is present.
                    if (!CharSequenceUtils.X(addressBuilder) && resultMap.containsKey("addr:country")) {
                        addressBuilder.append(", ");
                        AddressFormatter.d(addressBuilder, resultMap, "addr:country", null);
                    }

                    String computedAddress = addressBuilder.toString();
                    // The combined text is stored under the translated word address, replacing any
                    // entry that already uses that key. The copy into a TreeMap returns the
                    // entries sorted by their String keys.
                    if (!CharSequenceUtils.X(computedAddress)) {
                        resultMap.put(CM.INSTANCE.getString("address"), computedAddress);
                    }

                    return new TreeMap(resultMap);
                }

                case 13: {
                    ty3.M(result);

                    FileSource fileSource = (FileSource) firstArg;
                    FileTarget fileTarget = (FileTarget) secondArg;
                    // Returns whatever the source's e yields for the target's c.
                    return fileSource.e(fileTarget.c);
                }

                case 14: {
                    ty3.M(result);

                    ContentValues updateValues = new ContentValues();
                    String[] dataValues = (String[]) secondArg;

                    // dataValues must hold at least two elements, name first and description
                    // second. A shorter array throws ArrayIndexOutOfBoundsException before
                    // anything is updated.
                    updateValues.put("name", dataValues[0]);
                    updateValues.put("desc", dataValues[1]);

                    FileHolder fileHolder = (FileHolder) firstArg;
                    TrackManager routeManager = fileHolder.y0;
                    // A missing route manager goes to ns2.Q with routeMan. The throw null after it
                    // raises NullPointerException if Q returns normally, so x is never called on
                    // null.
                    if (routeManager == null) {
                        ns2.Q("routeMan");
                        throw null;
                    }

                    routeManager.x(fileHolder.a, updateValues);
                    // The field is read again after the update, and m fetches the record by the
                    // same a. The caller therefore gets the record as it stands after x, not just
                    // the values passed in.
                    TrackManager routeManager2 = fileHolder.y0;
                    if (routeManager2 == null) {
                        ns2.Q("routeMan");
                        throw null;
                    }

                    return routeManager2.m(fileHolder.a);
                }

                case 15: {
                    ty3.M(result);

                    ElevationData elevationData = new ElevationData();
                    ArrayList<GeoPoint2> geoPoints = (ArrayList<GeoPoint2>) firstArg;
                    geoPoints.getClass();

                    // compute receives the points with null as its second argument, and its result
                    // replaces points. source is copied from the route's w.
                    elevationData.points = elevationData.compute(geoPoints, null);
                    elevationData.source = ((Route) secondArg).w;

                    return elevationData;
                }

                case 16: {
                    ty3.M(result);

                    TrackManager trackManager1 = (TrackManager) firstArg;
                    P2PRouteDetailsFragmentActivity detailsFragment = (P2PRouteDetailsFragmentActivity) secondArg;

                    // h receives a one-element array built from the details activity's b.
                    trackManager1.h(
                            new long[]{detailsFragment.b}
                    );

                    return rv6.a;
                }

                case 17: {
                    ty3.M(result);

                    long[] routeIds = (long[])secondArg;
                    TrackManager trackManager2 = ((RouteListHolder) firstArg).X;
                    if (trackManager2 == null) {
                        ns2.Q("routeMan");
                        throw null;
                    }

                    trackManager2.h(routeIds);
                    // RouteCache.h is created on first use and then only appended to. Each id
                    // passed to h is added after the existing items, so calling with {4, 7} when
                    // the list already holds [4] leaves [4, 4, 7].
                    if (RouteCache.h == null) {
                        RouteCache.h = new ArrayList();
                    }

                    int i2 = 0;

                    int size = routeIds.length;
                    while (i2 < size) {
                        long id = routeIds[i2];
                        ArrayList exportRouteList = RouteCache.h;
                        exportRouteList.getClass();
                        exportRouteList.add(
                                new Long(id)
                        );
                        i2++;
                    }
                    return rv6.a;
                }

                case 18: {
                    ty3.M(result);

                    List<RouteSample> samples = (List<RouteSample>) firstArg;
                    ArrayList<ChartEntry> chartData = new ArrayList<>();
                    ArrayList<TotalItem> totalList = new ArrayList<>();

                    // One chart entry is made per sample, in input order, and each total is found
                    // by a linear search over the totals built so far. For samples (a, 2), (b, 1),
                    // (a, 3), the chart has three entries and the totals are a = 5 and b = 1.
                    for (RouteSample sample : samples) {
                        chartData.add(
                                new ChartEntry(sample.a, (float)sample.b)
                        );

                        String sampleName = sample.a;
                        double sampleValue = sample.b;

                        Iterator<TotalItem> totalIterator = totalList.iterator();
                        totalIterator.getClass();

                        // Samples with the same name are summed into one total
                        boolean foundMatch = false;
                        while (totalIterator.hasNext()) {
                            Object next = totalIterator.next();
                            next.getClass();
                            TotalItem totalItem = (TotalItem) next;

                            if (totalItem.a.equals(sampleName)) {
                                totalItem.b += sampleValue;
                                foundMatch = true;
                                break;
                            }
                        }

                        if (!foundMatch) {
                            totalList.add(new TotalItem(sampleName, sampleValue));
                        }
                    }

                    // The totals are ordered by SortComparator(7) only after every sample is
                    // merged. The chart entries keep input order and come first in the returned
                    // tn4.
                    SortUtils.X(
                            totalList, new SortComparator(7)
                    );

                    return new tn4(chartData, totalList);
                }

                case 19: {
                    ty3.M(result);

                    TrackSource trackSource = (TrackSource) firstArg;
                    TrackManager trackManager = (TrackManager) secondArg;

                    // e limits how many tracks come back, and whether d is set chooses the mode.
                    // Without a location, the newest rows are taken by descending _id, with e as
                    // the text of the SQL limit.
                    int size3 = trackSource.e;
                    Location lastLocation = trackSource.d;
                    List trackList;

                    if (lastLocation == null) {
                        String[] filterArgs = new String[1];
                        filterArgs[0] = "0";
                        trackList = trackManager.n("itemType=?", "_id DESC", String.valueOf(size3), filterArgs);
                    } else {
                        trackList = new ArrayList();
                        // With a location, every matching row is loaded without a limit, because
                        // the nearest tracks can only be picked once each distance is known.
                        Iterator sourceIterator = trackManager.n("itemType=?", "_id DESC", null, new String[]{"0"}).iterator();
                        sourceIterator.getClass();

                        while (sourceIterator.hasNext()) {
                            Object next = sourceIterator.next();
                            next.getClass();

                            RouteBase trackItem = (Route) next;
                            GeoPoint geoPoint = trackManager.j(trackItem.a);

                            // Tracks for which j returns no point are left out entirely. The
                            // others get their distance to the last location stored under dist,
                            // which DistanceComparator sorts on.
                            if (geoPoint != null) {
                                Distance distanceMetric = (Distance) trackSource.f.getValue();
                                double distanceValue = distanceMetric.g(geoPoint, lastLocation);

                                trackItem.h("dist", new Double(distanceValue));

                                trackList.add(trackItem);
                            }

                            SortUtils.X(trackList, new DistanceComparator("dist", 1));
                        }

                        // Keeps at most e tracks. With e = 5 and three tracks that have a point,
                        // min(3, 5) = 3 returns all three, and e = 0 gives an empty list.
                        trackList = trackList.subList(0, Math.min(trackList.size(), size3));
                    }

                    return trackList;
                }

                case 20: {
                    z84 mutableStateHolder;

                    ty3.M(result);

                    ViewModelHolder viewModelHolder = (ViewModelHolder) firstArg;
                    // ViewModelHolder.a runs on the holder before the state value is replaced.
                    ViewModelHolder.a(viewModelHolder);

                    mutableStateHolder = (z84) secondArg;
                    // The new value is what nd6.a returns for the current value, null, a gy3.b
                    // built from 0 and the length of the current value's a.b, and 5.
                    mutableStateHolder.setValue(
                            nd6.a(
                                    (nd6) mutableStateHolder.getValue(), null, gy3.b(0,
                                            ((nd6) mutableStateHolder.getValue()).a.b.length()), 5
                            )
                    );

                    return rv6.a;
                }

                // Label 21 sets the captured list, unchanged, as the new value of the view model's
                // c.
                case 21: {
                    ty3.M(result);

                    ((CompareMapViewModel) firstArg).c.setValue(
                            (ArrayList) secondArg
                    );

                    return rv6.a;
                }

                case 22: {
                    ty3.M(result);

                    // Uses the same grouping, example and ordering as label 18, with CompareItem
                    // totals in place of TotalItem. The returned tn4 again holds the chart entries
                    // first and the sorted totals second.
                    ArrayList<ChartEntry> chartData2 = new ArrayList<>();
                    ArrayList<CompareItem> totalList2 = new ArrayList<>();

                    for (RouteSample sample : (List<RouteSample>) firstArg) {
                        chartData2.add(
                                new ChartEntry(sample.a, (float)sample.b)
                        );

                        String sampleName2 = sample.a;
                        double sampleValue2 = sample.b;

                        Iterator<CompareItem> totalIterator2 = totalList2.iterator();
                        totalIterator2.getClass();

                        boolean foundMatch2 = false;

                        while (totalIterator2.hasNext()) {
                            Object next = totalIterator2.next();
                            next.getClass();

                            CompareItem totalItem = (CompareItem) next;
                            if (totalItem.a.equals(sampleName2)) {
                                totalItem.b += sampleValue2;
                                foundMatch2 = true;
                                break;
                            }
                        }

                        if (!foundMatch2) {
                            totalList2.add(new CompareItem(sampleName2, sampleValue2));
                        }
                    }

                    SortUtils.X(
                            totalList2, new SortComparator(7)
                    );

                    return new tn4(chartData2, totalList2);
                }

                case 23: {
                    ty3.M(result);

                    // firstArg is the value create took from o. D is called twice on that scope,
                    // with GroupJob variants 2 and 3. The first call's result is dropped, and the
                    // second is what this body returns.
                    k11 coroutineScope = (k11) firstArg;
                    GroupHolder groupHolder = (GroupHolder) secondArg;

                    CoroutineLaunchers.D(coroutineScope, null, null, new GroupJob(groupHolder, null, 2), 3);
                    return CoroutineLaunchers.D(coroutineScope, null, null, new GroupJob(groupHolder, null, 3), 3);
                }

                case 24: {
                    ty3.M(result);

                    // The SlotKey's d selects an entry of the store's d map; if there is no entry,
                    // nothing runs.
                    ViewModelHolder viewModelHolder2 = (ViewModelHolder) ((SlotStore) firstArg).d.get(((SlotKey) secondArg).d);
                    if (viewModelHolder2 != null) {
                        ViewModelHolder.a(viewModelHolder2);
                    }

                    return rv6.a;
                }

                case 25: {
                    ty3.M(result);

                    // Returns q's result for the ids directly, including null.
                    WaypointStore waypointStore = ((MallorcaMapsActivity) firstArg).K0();
                    return waypointStore.q((long[])secondArg);
                }

                case 26: {
                    ty3.M(result);

                    MallorcaMapsActivity activity = (MallorcaMapsActivity) firstArg;
                    List waypoints = (List<Waypoint>) secondArg;

                    // The pinned waypoints are queried with isPinned bound to 1, whether or not a
                    // marker overlay exists.
                    ArrayList<Waypoint> pinnedWaypoints = activity.K0().p("isPinned ==?",
                            null, null, new String[]{"1"});

                    MapContext mapContext = activity.t;
                    // The overlay is looked up only when the activity's t is set. Without it no
                    // markers change, but the result below is still computed.
                    MarkerOverlay markerOverlay = (MarkerOverlay) (mapContext != null ? mapContext.e(2) : null);

                    if (markerOverlay != null) {
                        markerOverlay.v(waypoints);
                        if (!pinnedWaypoints.isEmpty()) {
                            markerOverlay.m(pinnedWaypoints);
                        }
                    }

                    // The result depends on the count. One waypoint gives a LocationHolder of its
                    // j() and q. Several give D0 called with -1 on the GeoPoint2 that
                    // CollectionUtilsKt.l derives from all of them. An empty list returns null.
                    if (waypoints.size() == 1) {
                        Waypoint singlePoint = (Waypoint) waypoints.get(0);
                        LocationHolder locationHolder = new LocationHolder(singlePoint.j(), singlePoint.q);
                        return locationHolder;
                    }

                    if (waypoints.size() > 1) {
                        GeoPoint2 unwrappedGeoPoint = GeoPoint2.p;

                        GeoPoint2 geoPoint = CollectionUtilsKt.l(waypoints);
                        LocationHolder locationHolder2 = activity.D0(geoPoint, -1);
                        return locationHolder2;
                    }

                    return null;
                }

                case 27: {
                    ty3.M(result);

                    MallorcaMapsActivity mallorcaMapsActivity5 = (MallorcaMapsActivity) firstArg;
                    Long waypointId = (Long) secondArg;

                    // Unboxing a null Long throws NullPointerException. The id is wrapped in a
                    // one-element array because f takes a long[].
                    long[] waypointIds = new long[]{
                            (long)waypointId
                    };

                    WaypointStore store = mallorcaMapsActivity5.K0();
                    store.f(waypointIds);
                    return rv6.a;
                }

                case 28: {
                    RouteSession routeSession;
                    ty3.M(result);

                    MallorcaMapsActivity mallorcaMapsActivity1 = (MallorcaMapsActivity) secondArg;
                    Route route = (Route) firstArg;

                    // routeId stays -1 when there is no pending session.
                    long routeId = -1L;

                    routeSession = RouteCache.j;
                    if (routeSession != null) {
                        // A route whose a is not -1 goes to v together with the session's c. A
                        // route whose a is -1 first takes RouteCache.i as its w and becomes the
                        // session's a, and then u stores the session.
                        if (route.a != -1L) {
                            TrackManager trackManager3 = mallorcaMapsActivity1.H0();
                            routeId = trackManager3.v(route, routeSession.c);
                        } else {
                            route.w = RouteCache.i;
                            routeSession.a = route;

                            TrackManager trackManager4 = mallorcaMapsActivity1.H0();
                            routeId = trackManager4.u(routeSession);
                        }
                    }

                    // The pending state is reset on every path, even when no session existed. For
                    // example, with RouteCache.j null, the result is tn4 of -1 and route.e, and j
                    // and i are still set to null and 0.
                    RouteCache.j = null;
                    RouteCache.i = 0;
                    return new tn4(
                            new Long(routeId),
                            new Long(route.e)
                    );
                }

                default: {
                    ty3.M(result);
                    MallorcaMapsActivity activity2 = (MallorcaMapsActivity) firstArg;

                    try {
                        // E0 is called twice, once for the size and once for N. An ARGB_8888
                        // bitmap takes four bytes per pixel, so 1080 × 1920 gives 8,294,400 bytes.
                        View mapView = activity2.E0();
                        int width = mapView.getWidth();
                        int height = mapView.getHeight();

                        // createBitmap throws IllegalArgumentException when the width or height is
                        // 0, as for a view that has not been laid out yet. That exception, like
                        // any other Exception here, is stored in the ErrorHolder, and the body
                        // returns null.
                        Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                                Bitmap.Config.ARGB_8888);

                        activity2.E0().N(bitmap1);

                        return bitmap1;
                    } catch (Exception e) {
                        int tag = LogTag.a;
                        ((ErrorHolder) secondArg).a = e;
                    }

                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Exceptions such as IOException or JSONException reach the caller as their own types,
            // not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the bodies above without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}
