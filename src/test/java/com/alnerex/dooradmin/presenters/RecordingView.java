/*
 * Implements IView for presenter tests by keeping each handled message's what and obj, and each
 * shown text, in lists; heard adds both counts, so tests can wait for the next result of either
 * kind.
 */
package com.alnerex.dooradmin.presenters;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

/** A view that keeps what a presenter hands back (the message is recycled after handleMessage). */
class RecordingView implements IView {
    final List<Integer> whats = new ArrayList<>();
    final List<Object> objs = new ArrayList<>();
    final List<String> shown = new ArrayList<>();

    @Override
    public void showMessage(@NonNull String message) {
        shown.add(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        whats.add(message.what);
        objs.add(message.obj);
    }

    int heard() {
        return whats.size() + shown.size();
    }
}
