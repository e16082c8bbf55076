/*
 * Keeps the catalogue of downloadable fonts and turns font ids into Typeface objects. Two
 * persisted lists, indexedFonts and fallbackFonts, are merged by rebuildFontList into allFonts,
 * which every lookup by id uses; an indexed entry wins over a fallback with the same id. State is
 * loaded once in the constructor, from preferences or from older storage formats. Changes are
 * written back through scheduleSave, which batches them into one IndexSaveTask two seconds later.
 * Each TypefaceHolder carries its own download object and listeners, and loaded typefaces are kept
 * in a two-entry LRU cache.
 */
package com.yy.only.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.storage.PreferenceStore;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;

public final class TypefaceManager {
    /**
     * Parallel to RESERVED_IDS: entry i is the old file name of the built-in font with id
     * RESERVED_IDS[i].
     */
    private static final String[] FONT_FILE_NAMES;
    /**
     * Negative ids of the built-in fonts. migrateLegacyFiles moves each old named file to
     * getFontPath of its id.
     */
    private static final int[] RESERVED_IDS;
    private static TypefaceManager instance;
    private Context appContext;
    /**
     * Merged view rebuilt by rebuildFontList. Indexes returned by indexOfFont point into this list
     * and are valid only until the next rebuild.
     */
    ArrayList<TypefaceHolder> allFonts;
    /**
     * Saved as the third-party list; an entry whose id already appears in indexedFonts is left out
     * of allFonts.
     */
    ArrayList<TypefaceHolder> fallbackFonts;
    private Handler handler;
    /**
     * Saved as the app list; these entries take precedence over fallbackFonts when ids clash.
     */
    ArrayList<TypefaceHolder> indexedFonts;
    private ImageLoader loader;
    /**
     * updateTypefaces adds each caller's callback here before sending the font list request.
     */
    ArrayList<TypefaceUpdateCallback> pendingCallbacks;
    private ArrayList<Object> pendingObservers;
    /**
     * Holds at most two Typefaces; getTypeface adds each font it loads successfully.
     */
    private LruCache<Integer, Typeface> typefaceCache;
    private ThirdPartyTypefaceProviders thirdPartyProviders;
    /**
     * Ensures only one IndexSaveTask is pending at a time; IndexSaveTask clears it after writing.
     */
    boolean saveScheduled = false;
    // True while the font list is to be fetched: markUpToDate sets it (at start), the end of a
    // fetch clears it.
    boolean upToDate = true;

    static {
        String[] strArr2 = new String[3];
        strArr2[0] = "hua_kang_wa_wa_jian_w5.ttf";
        strArr2[1] = "complete_in_him.ttf";
        strArr2[2] = "helvetica_neue.ttf";
        FONT_FILE_NAMES = strArr2;
        int[] iArr = new int[3];
        iArr[0] = -3;
        iArr[1] = -2;
        iArr[2] = -1;
        RESERVED_IDS = iArr;
    }

    // Unpacks a downloaded font archive; a single extracted entry is moved to targetPath.
    static String extractFontArchive(String archivePath, String targetPath) {
        // Returns targetPath when exactly one entry was unpacked and an empty string otherwise.
        // The archive is deleted in both cases, and with zero or several entries this method does
        // not remove the unpacked files.
        String result = targetPath;
        ArrayList<String> entries = new ArrayList<>();
        ZipUtils.unzip(archivePath, AppStorage.getTypefaceDir(), entries);
        AppStorage.deleteRecursively(archivePath);
        if (entries.size() == 1) {
            String extracted = AppStorage.getTypefaceDir() + entries.get(0);
            new File(extracted).renameTo(new File(targetPath));
        } else {
            result = "";
        }
        return result;
    }

    final void notifyDownloadFailed(int fontId) {
        // Unknown ids are ignored. The listeners are copied first so that a listener changing the
        // holder's list during onFinished cannot break the loop; the original list is cleared
        // afterwards.
        int index = indexOfFont(fontId);
        if (index != -1) {
            // Clearing download lets the next downloadTypeface call start a fresh request instead
            // of handing back the failed one.
            this.allFonts.get(index).downloading = false;
            this.allFonts.get(index).download = null;
            ArrayList<TypefaceProgressListener> listeners = new ArrayList<>();
            listeners.addAll(this.allFonts.get(index).listeners);
            for (TypefaceProgressListener listener : listeners) {
                listener.onFinished();
            }
            this.allFonts.get(index).listeners.clear();
        }
    }

    private TypefaceManager(Context context) {
        this.handler = new Handler();
        this.loader = new ImageLoader();
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's activity or service.
        this.appContext = context.getApplicationContext();
        this.indexedFonts = new ArrayList<>();
        this.fallbackFonts = new ArrayList<>();
        this.allFonts = new ArrayList<>();
        this.pendingObservers = new ArrayList<>();
        this.pendingCallbacks = new ArrayList<>();
        this.typefaceCache = new LruCache<>(2);
        this.thirdPartyProviders = new ThirdPartyTypefaceProviders();
        // loadIndex runs last because it fills the lists created above and, through
        // rebuildFontList and scheduleSave, uses the handler.
        loadIndex();
    }

    /**
     * The context matters only on the first call; later calls ignore it.
     */
    public static TypefaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceManager(context);
        }
        return instance;
    }

    public static void prepareDirectories() {
        new File(AppStorage.getTypefaceDir() + "/third_party/").mkdirs();
        new File(getFallbackDir()).mkdirs();
    }

    private void loadIndex() {
        String json = PreferenceStore.getString("PREFS_KEY_TYPEFACE_INDEXER_JSON", "");
        Gson gson = new Gson();
        // An empty preference means the index was never saved in the current format. It is then
        // read from the older index file, which is deleted afterwards, or, without that file, from
        // the older typeface SharedPreferences, which are cleared. scheduleSave then writes it in
        // the current format.
        if (TextUtils.isEmpty(json)) {
            File index_file = new File(AppStorage.getTypefaceDir() + "index");
            if (index_file.exists()) {
                loadIndexFile(index_file);
                index_file.delete();
            } else {
                // This path restores only indexedFonts; fallbackFonts stays empty.
                loadFontsFromPrefs("KEY_SERIALIZED_JSON", this.indexedFonts);
                SharedPreferences.Editor editor = this.appContext.getSharedPreferences("typeface", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
            }
            scheduleSave();
        } else {
            TypefaceListResponse tres = null;
            // Malformed JSON leaves tres null and both lists empty.
            try {
                tres = gson.fromJson(json, TypefaceListResponse.class);
            } catch (Exception e) {
            }
            if (tres != null) {
                FontInfo[] typefaces = tres.appTypefaces;
                if (typefaces != null) {
                    for (FontInfo font : typefaces) {
                        if (font != null) {
                            TypefaceHolder holder = new TypefaceHolder(this);
                            holder.info = font;
                            this.indexedFonts.add(holder);
                        }
                    }
                }
                typefaces = tres.thirdPartyTypefaces;
                if (typefaces != null) {
                    for (FontInfo font : typefaces) {
                        if (font != null) {
                            TypefaceHolder holder = new TypefaceHolder(this);
                            holder.info = font;
                            this.fallbackFonts.add(holder);
                        }
                    }
                }
            }
        }
        migrateLegacyFiles();
        rebuildFontList();
        // When the stored thumbnail version is not 2, every thumb_<id> file of a known font is
        // deleted and the version is set to 2, so this purge happens once until that number
        // changes.
        if (PreferenceStore.getInt("PREFS_KEY_TYPEFACE_THUMBNAIL_VERSION") != 2) {
            for (TypefaceHolder holder : this.allFonts) {
                File file = new File(AppStorage.getTypefaceDir() + "thumb_" + holder.info.id);
                if (file.exists()) {
                    file.delete();
                }
            }
            PreferenceStore.putInt("PREFS_KEY_TYPEFACE_THUMBNAIL_VERSION", 2);
        }
    }

    private void migrateLegacyFiles() {
        String path;
        boolean modified = false;
        // For example, the first slot moves the typeface directory's hua_kang_wa_wa_jian_w5.ttf to
        // the id-based path ending in -3.
        for (int i = 0; i < RESERVED_IDS.length; i++) {
            int id = RESERVED_IDS[i];
            String oldPath = AppStorage.getTypefaceDir() + FONT_FILE_NAMES[i];
            path = getFontPath(id);
            if (!TextUtils.isEmpty(oldPath) && oldPath.compareTo(path) != 0) {
                File oldFile = new File(oldPath);
                File newFile = new File(path);
                // An existing target is never overwritten, and nothing happens when there is no
                // old file.
                if (!newFile.exists() && oldFile.exists()) {
                    oldFile.renameTo(newFile);
                    modified = true;
                }
            }
        }
        // Each indexed font's filePath is then set to getFontPath(id) even when no file moved, so
        // later checks look only at the id-based path. fallbackFonts entries are not touched.
        for (TypefaceHolder holder : this.indexedFonts) {
            path = getFontPath(holder.info.id);
            if (!TextUtils.isEmpty(holder.info.filePath) && holder.info.filePath.compareTo(path) != 0) {
                File oldFile = new File(holder.info.filePath);
                File newFile = new File(path);
                if (!newFile.exists() && oldFile.exists()) {
                    oldFile.renameTo(newFile);
                    modified = true;
                }
            }
            holder.info.filePath = path;
        }
        // A save is scheduled only when a file moved. The rewritten filePath values are still
        // saved, because loadIndex calls rebuildFontList next and that schedules a save.
        if (modified) {
            scheduleSave();
        }
    }

    public final void resetThirdPartyProviders() {
        this.thirdPartyProviders.markDirty();
    }

    private void loadFontsFromPrefs(String prefsKey, ArrayList<TypefaceHolder> target) {
        FontInfo[] nfont;
        Gson gson = new Gson();
        SharedPreferences prefs = this.appContext.getSharedPreferences("typeface", Context.MODE_PRIVATE);
        String json = prefs.getString(prefsKey, "");
        // Without the array key, each preference whose key parses as an integer is read as one
        // font: the key becomes its id and the value is its JSON.
        if (TextUtils.isEmpty(json)) {
            for (String key : prefs.getAll().keySet()) {
                TypefaceHolder holder = new TypefaceHolder(this);
                try {
                    int id = Integer.parseInt(key);
                    String value = prefs.getString(key, "");
                    FontInfo font = (FontInfo) gson.fromJson(value, FontInfo.class);
                    font.id = id;
                    holder.info = font;
                    target.add(holder);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Otherwise the value is parsed as a FontInfo array, with null entries dropped.
        nfont = gson.fromJson(json, FontInfo[].class);
        if (nfont != null) {
            for (FontInfo n : nfont) {
                if (n != null) {
                    TypefaceHolder holder = new TypefaceHolder(this);
                    holder.info = n;
                    target.add(holder);
                }
            }
        }
    }

    private void loadIndexFile(File indexFile) {
        Gson gson = new Gson();
        TypefaceListResponse tres = null;
        JsonReader reader = null;
        // Any read or parse error leaves tres null, so nothing is added.
        try {
            reader = new JsonReader(new FileReader(indexFile));
            tres = (TypefaceListResponse) gson.fromJson(reader, TypefaceListResponse.class);
        } catch (Exception e) {
        } finally {
            // The reader is closed whether or not parsing succeeded; a failure to close is
            // ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        if (tres != null) {
            FontInfo[] typefaces = tres.appTypefaces;
            if (typefaces != null) {
                for (FontInfo font : typefaces) {
                    if (font != null) {
                        TypefaceHolder holder = new TypefaceHolder(this);
                        holder.info = font;
                        this.indexedFonts.add(holder);
                    }
                }
            }
            typefaces = tres.thirdPartyTypefaces;
            if (typefaces != null) {
                for (FontInfo font : typefaces) {
                    if (font != null) {
                        TypefaceHolder holder = new TypefaceHolder(this);
                        holder.info = font;
                        this.fallbackFonts.add(holder);
                    }
                }
            }
        }
    }

    /**
     * The first call posts a save 2000 ms out, and later calls do nothing until IndexSaveTask
     * resets the flag. For example, three changes within two seconds produce a single write that
     * reflects all three.
     */
    final void scheduleSave() {
        if (!this.saveScheduled) {
            this.saveScheduled = true;
            this.handler.postDelayed(new IndexSaveTask(this), 2000);
        }
    }

    /**
     * Indexed fonts come first, then each fallback whose id is not yet present. Example: indexed
     * ids [5, 7] and fallback ids [7, 9] give [5, 7 (indexed), 9]. The inner scan also covers
     * fallbacks already added, so an id repeated inside fallbackFonts is added only once.
     */
    final void rebuildFontList() {
        this.allFonts.clear();
        this.allFonts.addAll(this.indexedFonts);
        for (TypefaceHolder fallback : this.fallbackFonts) {
            boolean merged = false;
            for (TypefaceHolder primary : this.allFonts) {
                if (primary.info.id == fallback.info.id) {
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                this.allFonts.add(fallback);
            }
        }
        scheduleSave();
        for (Object observer : this.pendingObservers) {
        }
    }

    /**
     * Linear scan that returns the first position in allFonts with the id, or -1.
     */
    final int indexOfFont(int fontId) {
        for (int i = 0; i < this.allFonts.size(); i++) {
            if (this.allFonts.get(i).info.id == fontId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An entry is ready when it has a non-empty filePath and a file exists there; an out-of-range
     * index is not ready.
     */
    private boolean isFontReady(int index) {
        if (index < 0 || index >= this.allFonts.size()) {
            return false;
        }
        String path = this.allFonts.get(index).info.filePath;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public final boolean isFontAvailable(int fontId) {
        // Id 0 always counts as available; getTypeface returns null for it.
        if (fontId == 0) {
            return true;
        }
        for (int i = 0; i < this.allFonts.size(); i++) {
            if (this.allFonts.get(i).info.id == fontId) {
                if (isFontReady(i)) {
                    return true;
                }
                // Only the first matching entry is checked. If its file is missing, the copy in
                // the fallback directory is tried, and unknown ids go straight to that copy.
                break;
            }
        }
        return new File(getFallbackPath(fontId)).exists();
    }

    public final void cancelDownload(int fontId) {
        int index = indexOfFont(fontId);
        // Does nothing unless a download is held. The listeners are dropped without being called,
        // unlike notifyDownloadFailed, which calls onFinished on each.
        if (index >= 0 && index < this.allFonts.size() && this.allFonts.get(index).download != null) {
            this.allFonts.get(index).download.b();
            this.allFonts.get(index).download = null;
            this.allFonts.get(index).listeners.clear();
        }
    }

    public final int getTypefaceSize(int fontId) {
        int index = indexOfFont(fontId);
        if (index < 0 || index >= this.allFonts.size()) {
            return 0;
        }
        // Returns the entry's category field (JSON key g), or 0 for an unknown id.
        return this.allFonts.get(index).info.category;
    }

    public final int getFontStatus(int fontId) {
        int index = indexOfFont(fontId);
        if (index < 0 || index >= this.allFonts.size()) {
            return 0;
        }
        // Returns the holder's progress, or 0 for an unknown id, so an unknown font reads the same
        // as one with no progress.
        return this.allFonts.get(index).progress;
    }

    public final com.duowan.mobile.netroid.b.c updateTypefaces(TypefaceUpdateCallback callback) {
        // When upToDate is false, the callback is posted to this handler, no request is made and
        // null is returned. Otherwise the callback joins pendingCallbacks and the request is
        // queued and returned.
        if (!this.upToDate) {
            this.handler.post(new CallbackNotifyTask(this, callback));
            return null;
        }
        this.pendingCallbacks.add(callback);
        FontListListener listener = new FontListListener(this);
        // Always asks for the first page (index 0, count 100, all=1) plus the current language
        // code and a fixed version string. Locale.US keeps the digits unlocalized.
        String url = String.format(Locale.US, "%s?index=%d&count=%d&all=%d&lang=%s&version=%s", new Object[]{"http://resources.example/font/getFontList.do", 0, 100, 1, LolboxApi.getLanguageCode(), "1.4.3"});
        com.duowan.mobile.netroid.b.c request = new com.duowan.mobile.netroid.b.c(url, listener, (byte) 0);
        request.e();
        RequestManager.getRequestQueue().a(request);
        return request;
    }

    public final void markUpToDate() {
        this.upToDate = true;
    }

    private static String getFallbackDir() {
        return AppStorage.getTypefaceDir() + "/fallback/";
    }

    /**
     * Example: id 12 gives the typeface directory followed by /fallback/12.
     */
    private static String getFallbackPath(int id) {
        return getFallbackDir() + id;
    }

    /**
     * Joined without a separator: id 12 gives the typeface directory string followed by 12. The
     * index file and thumb_ files are named the same way.
     */
    public static String getFontPath(int id) {
        return AppStorage.getTypefaceDir() + id;
    }

    public final com.duowan.mobile.netroid.toolbox.e downloadTypeface(int fontId, TypefaceProgressListener listener) {
        int index = indexOfFont(fontId);
        if (index < 0 || index >= this.allFonts.size()) {
            return null;
        }
        // A file that is already present completes the listener at once and returns null. An entry
        // without a download URL also returns null, but never calls the listener.
        if (isFontReady(index)) {
            listener.onComplete(fontId);
            return null;
        } else if (this.allFonts.get(index).info.downloadUrl == null) {
            return null;
        } else {
            // The listener is added before the in-flight check, so several callers for one font
            // share a single download object and each listener stays on the holder.
            this.allFonts.get(index).listeners.add(listener);
            if (this.allFonts.get(index).download != null) {
                return this.allFonts.get(index).download;
            }
            TypefaceHolder holder = this.allFonts.get(index);
            int fid = holder.info.id;
            // The archive is saved in the typeface directory under the URL's last path segment;
            // for example, a URL ending in /abc.zip is saved as abc.zip. FontDownloadListener
            // receives the font id and that path.
            String fileName = Uri.parse(holder.info.downloadUrl).getLastPathSegment();
            String path = AppStorage.getTypefaceDir() + fileName;
            holder.downloading = true;
            holder.download = RequestManager.download(path, holder.info.downloadUrl, new FontDownloadListener(this, fid, path), false);
            return this.allFonts.get(index).download;
        }
    }

    public final Typeface getTypeface(int fontId) {
        if (fontId == 0) {
            return null;
        }
        // Lookup order: cache, then the file of each allFonts entry with this id, then the
        // fallback copy. The first load that succeeds is cached and returned. With only two cache
        // slots, using fonts A, B, C and then A again reloads A from disk.
        Typeface result = this.typefaceCache.get(fontId);
        if (result == null) {
            for (int i = 0; i < this.allFonts.size(); i++) {
                if (fontId == this.allFonts.get(i).info.id) {
                    // A RuntimeException from createFromFile is swallowed and the search moves on
                    // to the next candidate.
                    try {
                        result = Typeface.createFromFile(this.allFonts.get(i).info.filePath);
                        this.typefaceCache.put(fontId, result);
                        return result;
                    } catch (RuntimeException e) {
                    }
                }
            }
            try {
                result = Typeface.createFromFile(getFallbackPath(fontId));
                this.typefaceCache.put(fontId, result);
                return result;
            } catch (Exception e2) {
                return null;
            }
        }
        return result;
    }
}
