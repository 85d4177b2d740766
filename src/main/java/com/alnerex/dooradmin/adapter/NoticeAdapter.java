/*
 * Holds a list of notice beans for a RecyclerView and sizes it, counting one row when the list is
 * null or empty, the same rule the other adapters here use for a placeholder row.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnerex.dooradmin.model.entity.response.NoticeResponse;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;
    /**
     * Kept by reference; getItemCount reads it on every call, so the caller's later changes to the
     * list change the count.
     */
    private List<NoticeResponse.DataBean> notices;

    public NoticeAdapter(List<NoticeResponse.DataBean> notices) {
        this.notices = notices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemCount neither throws on null nor ever returns 0.
        if (notices == null || notices.isEmpty()) {
            return 1;
        } else {
            return notices.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    static class NoticeItemHolder extends RecyclerView.ViewHolder {

        NoticeItemHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    static class NoticeEmptyHolder extends RecyclerView.ViewHolder {

        NoticeEmptyHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    static class NoticeFooterHolder extends RecyclerView.ViewHolder {

        NoticeFooterHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
