// Stand-in for Umeng push's tag manager: the device's tags, kept here as the push server would.
package com.umeng.message.tag;

import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers at once on the calling thread, always successful; Umeng answers after its server does,
 * and can fail.
 */
public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized void getTags(UPushTagCallback<List<String>> callback) {
        callback.onMessage(true, new ArrayList<>(tags));
    }

    public synchronized void addTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        this.tags.addAll(Arrays.asList(tags));
        callback.onMessage(true, new ITagManager.Result());
    }

    public synchronized void deleteTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        this.tags.removeAll(Arrays.asList(tags));
        callback.onMessage(true, new ITagManager.Result());
    }
}
