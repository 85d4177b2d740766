/*
 * Shows a unit's rooms and users in one flat RecyclerView list of BaseUnitDetail items, where
 * getType 0 marks a room and any other value a user. getItemViewType turns that value into the
 * holder type, onCreateViewHolder inflates the room or user layout, and onBindViewHolder casts the
 * item to UnitRoom or UnitUser to fill it. Room rows send taps to the room select listener. User
 * rows carry remove, disable, edit and enable actions, each sent with the row index to its own
 * optional listener, and which actions show depends on the user's status.
 */
package com.alnerex.dooradmin.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.BaseUnitDetail;
import com.alnerex.dooradmin.model.entity.UnitRoom;
import com.alnerex.dooradmin.model.entity.UnitUser;

import java.util.List;

public class RoomDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read directly by getItemCount and getItemViewType, so it must not be
     * null.
     */
    private List<BaseUnitDetail> items;

    private static final int TYPE_ROOM = 0;
    private static final int TYPE_USER = 1;

    /**
     * Each listener is optional and is called only from its matching notify method; while a
     * listener is null, its tap does nothing.
     */
    private RoomSelectListener roomSelectListener;
    private RemoveListener removeListener;
    private DisableListener disableListener;
    private EditListener editListener;
    private EnableListener enableListener;

    public RoomDetailAdapter(List<BaseUnitDetail> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_detail_room, parent, false);
            return new RoomHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_detail_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoomHolder) {
            RoomHolder roomHolder = (RoomHolder) holder;
            // The cast requires every item whose getType is 0 to be a UnitRoom.
            UnitRoom room = (UnitRoom) items.get(position);
            roomHolder.roomNameText.setText(room.getRoomName());
            // A selected room shows the up arrow and an unselected one the drop arrow; the adapter
            // never flips the flag, so whoever handles the room select listener must set it and
            // notify the adapter.
            roomHolder.dropIcon.setImageResource(room.isSelected() ? R.drawable.arrow_up : R.drawable.arrow_drop);
            roomHolder.itemView.setOnClickListener(view -> notifyRoomSelected(position, view));
        } else {
            UserHolder userHolder = (UserHolder) holder;
            // Likewise every item whose getType is not 0 must be a UnitUser.
            UnitUser user = (UnitUser) items.get(position);
            userHolder.phoneText.setText(user.getPhone());
            userHolder.nameText.setText(user.getName());
            userHolder.validateTimeText.setText(user.getValidatedTime());
            // All four listeners are set on every bind, even for actions the status hides, and
            // each captures the position at bind time.
            userHolder.removeText.setOnClickListener(view -> notifyRemove(position, view));
            userHolder.disableText.setOnClickListener(view -> notifyDisable(position, view));
            userHolder.editText.setOnClickListener(view -> notifyEdit(position, view));
            userHolder.enableText.setOnClickListener(view -> notifyEnable(position, view));
            // Status 1 shows remove, disable and edit in dark text and hides enable. Status 3
            // shows only remove and enable, in grey text. Status 4 shows remove, disable and edit
            // in dark text and hides enable. Other values change nothing
            // here.
            switch (user.getStatus()) {
                case 1:
                    userHolder.removeText.setVisibility(View.VISIBLE);
                    userHolder.disableText.setVisibility(View.VISIBLE);
                    userHolder.editText.setVisibility(View.VISIBLE);
                    userHolder.enableText.setVisibility(View.GONE);
                    userHolder.nameText.setTextColor(Color.parseColor("#444444"));
                    userHolder.phoneText.setTextColor(Color.parseColor("#444444"));
                    userHolder.validateTimeText.setTextColor(Color.parseColor("#444444"));
                    break;
                case 3:
                    userHolder.removeText.setVisibility(View.VISIBLE);
                    userHolder.disableText.setVisibility(View.GONE);
                    userHolder.editText.setVisibility(View.GONE);
                    userHolder.enableText.setVisibility(View.VISIBLE);
                    userHolder.nameText.setTextColor(Color.parseColor("#C9C9C9"));
                    userHolder.phoneText.setTextColor(Color.parseColor("#C9C9C9"));
                    userHolder.validateTimeText.setTextColor(Color.parseColor("#C9C9C9"));
                    break;
                case 4:
                    userHolder.removeText.setVisibility(View.VISIBLE);
                    userHolder.disableText.setVisibility(View.VISIBLE);
                    userHolder.editText.setVisibility(View.VISIBLE);
                    userHolder.enableText.setVisibility(View.GONE);
                    userHolder.nameText.setTextColor(Color.parseColor("#444444"));
                    userHolder.phoneText.setTextColor(Color.parseColor("#444444"));
                    userHolder.validateTimeText.setTextColor(Color.parseColor("#444444"));
                    break;
            }
        }
    }

    /**
     * The view argument of this and the other notify methods is not passed on; listeners receive
     * only the index.
     */
    private void notifyRoomSelected(int position, View view) {
        if (roomSelectListener != null) {
            roomSelectListener.onRoomSelected(position);
        }
    }

    private void notifyRemove(int position, View view) {
        if (removeListener != null) {
            removeListener.onRemove(position);
        }
    }

    private void notifyDisable(int position, View view) {
        if (disableListener != null) {
            disableListener.onDisable(position);
        }
    }

    private void notifyEdit(int position, View view) {
        if (editListener != null) {
            editListener.onEdit(position);
        }
    }

    private void notifyEnable(int position, View view) {
        if (enableListener != null) {
            enableListener.onEnable(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items with types 0, 1, 1, 0 give a room row, two user rows and a room row, in
        // list order.
        if (items.get(position).getType() == 0) {
            return TYPE_ROOM;
        }
        return TYPE_USER;
    }

    @Override
    public int getItemCount() {
        // No placeholder row: an empty list shows nothing.
        return items.size();
    }

    public void setRoomSelectListener(RoomSelectListener roomSelectListener) {
        this.roomSelectListener = roomSelectListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setDisableListener(DisableListener disableListener) {
        this.disableListener = disableListener;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setEnableListener(EnableListener enableListener) {
        this.enableListener = enableListener;
    }

    /**
     * Each listener interface carries only the adapter position, so the receiver looks the item up
     * in the same list it gave the adapter.
     */
    public interface RoomSelectListener {
        void onRoomSelected(int position);
    }

    public interface RemoveListener {
        void onRemove(int position);
    }

    public interface DisableListener {
        void onDisable(int position);
    }

    public interface EditListener {
        void onEdit(int position);
    }

    public interface EnableListener {
        void onEnable(int position);
    }

    static class RoomHolder extends RecyclerView.ViewHolder {

        TextView roomNameText;
        ImageView dropIcon;

        RoomHolder(@NonNull View itemView) {
            super(itemView);
            roomNameText = itemView.findViewById(R.id.tv_room_name);
            dropIcon = itemView.findViewById(R.id.iv_drop);
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView phoneText;
        TextView validateTimeText;
        TextView removeText;
        TextView disableText;
        TextView editText;
        TextView enableText;

        UserHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_user_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            validateTimeText = itemView.findViewById(R.id.tv_validate_time);
            removeText = itemView.findViewById(R.id.tv_remove);
            disableText = itemView.findViewById(R.id.tv_disable);
            editText = itemView.findViewById(R.id.tv_edit);
            enableText = itemView.findViewById(R.id.tv_enable);
        }
    }

}
