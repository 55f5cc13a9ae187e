/*
 * Collects the ids of LangInfoModel rows visible in a list, as reported by scroll callbacks, into
 * one app-wide ordered set.
 */
package com.welmevel.rightbe.common;

import com.welmevel.rightbe.gsonmodel.LangInfoModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Records the ids of the quotes that a list has shown (its visible rows).
 */
public class LangReadRecordUtil {
    private static final LangReadRecordUtil instance = new LangReadRecordUtil();
    /**
     * Keeps insertion order, and an id seen again isn't added twice. Access is guarded by the
     * set's own lock.
     */
    private final Set<String> readIds = new LinkedHashSet<>();

    public static LangReadRecordUtil getInstance() {
        return instance;
    }

    public void addDataFromObjListView(List<?> list, int firstVisibleItem, int visibleItemCount) {
        if (list == null) return;
        // The range is clamped to the list, so first 5, count 4 and size 7 visit only 5 and 6.
        // Other row types are skipped.
        for (int i = Math.max(firstVisibleItem, 0); i < firstVisibleItem + visibleItemCount && i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof LangInfoModel) {
                synchronized (readIds) {
                    readIds.add(((LangInfoModel) item).getId());
                }
            }
        }
    }
}
