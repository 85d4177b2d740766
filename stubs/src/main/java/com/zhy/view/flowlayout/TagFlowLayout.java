// Stand-in for the flowlayout library (com.zhy.view.flowlayout, not served): a FlowLayout showing an
// adapter's views as tags. A tap toggles the tag's checked state, reports the selected positions to
// the OnSelectListener, then the tap to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> selected = new TreeSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            holder.setLayoutParams(lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp) : generateDefaultLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            holder.addView(tag, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (adapter.setSelected(i, item)) {
                holder.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            holder.setOnClickListener(v -> onTagTapped(holder, position));
            addView(holder);
        }
    }

    /**
     * Every tap toggles, with no cap on how many tags are selected; the library's TagFlowLayout
     * honours a max_select attribute (default -1, no limit), and with 1 it moves the selection to
     * the tapped tag.
     */
    private void onTagTapped(TagView holder, int position) {
        holder.setChecked(!holder.isChecked());
        if (holder.isChecked()) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new TreeSet<>(selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(holder.getChildAt(0), position, this);
        }
    }

    /** Holds one tag view; its checked state reaches the tag through duplicateParentState. */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECKED_STATE);
            }
            return states;
        }
    }
}
