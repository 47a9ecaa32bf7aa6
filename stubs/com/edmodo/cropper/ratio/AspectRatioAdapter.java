// Stand-in for the crop screen's aspect-ratio list adapter (in no artifact), written from the app's
// caller CcActivity: one text row per ratio (free, 1:1, 3:4, 4:3, 9:16, 16:9), the chosen one in the
// highlight colour, a tap handing the ratio to the listener.
package com.edmodo.cropper.ratio;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(AspectRatio ratio);
    }

    private final List<AspectRatio> items = Arrays.asList(
            new AspectRatio("自由", false, 0, 0),
            new AspectRatio("1:1", true, 1, 1),
            new AspectRatio("3:4", true, 3, 4),
            new AspectRatio("4:3", true, 4, 3),
            new AspectRatio("9:16", true, 9, 16),
            new AspectRatio("16:9", true, 16, 9));
    private int selectedColor = Color.BLUE;
    private int selected;
    private OnItemClickListener listener;

    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).getTitle());
        view.setTextColor(position == selected ? selectedColor : Color.GRAY);
        view.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            notifyItemChanged(selected);
            selected = index;
            notifyItemChanged(index);
            if (listener != null) {
                listener.onItemClick(items.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
