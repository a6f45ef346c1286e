// Stand-in for TUIChat's MessageRecyclerView: the chat's message list, one text row per message,
// own messages on the right. A long press reports the row to the OnItemClickListener.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageRecyclerView extends RecyclerView {
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TUIMessageBean bean = messages.get(position);
                V2TIMMessage message = bean.getV2TIMMessage();
                TextView row = (TextView) holder.itemView;
                row.setText(message.getTextElem().getText());
                row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
                row.setOnLongClickListener(view -> {
                    // The kit's list has a header row at position 0, so message rows count from 1;
                    // the app subtracts 1 again for showItemPopMenu.
                    onItemClickListener.onMessageLongClick(view, holder.getAdapterPosition() + 1, bean);
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    /**
     * Rows here show no avatars, so there is no radius to apply.
     */
    public void setAvatarRadius(int radius) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The row's pop menu: 复制 copies the message text.
     */
    public void showItemPopMenu(int index, TUIMessageBean messageBean, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制");
        menu.setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", messageBean.getV2TIMMessage().getTextElem().getText()));
            return true;
        });
        menu.show();
    }

    /**
     * Shows these messages (oldest first) and scrolls to the newest. Called by C2CChatPresenter.
     */
    public void setMessages(List<TUIMessageBean> beans) {
        messages.clear();
        messages.addAll(beans);
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }
}
