/*
 * Keeps one process-wide cache of the last loaded list and its page number. The list is held
 * weakly, so getList returns null before any setCachedList call or after the collector frees it,
 * while getPage still returns the last page.
 */
package app.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListCache {
    private static ListCache instance;
    private WeakReference listRef;
    private int page;

    private ListCache() {
    }

    public static synchronized ListCache getInstance() {
        if (instance == null) {
            instance = new ListCache();
        }
        return instance;
    }

    public ArrayList getList() {
        if (this.listRef == null) return null;
        return (ArrayList) this.listRef.get();
    }

    public int getPage() {
        return this.page;
    }

    public void setCachedList(ArrayList arrayList, int page) {
        this.listRef = new WeakReference(arrayList);
        this.page = page;
    }
}
