/*
 * Lists recorded gesture points, labelling each with its gesture type and one-based index, and
 * marks the points whose position falls inside a highlighted range. setHighlightRange stores an
 * inclusive start and end and redraws every row. Each row's edit and delete buttons carry the
 * point's index as their tag, with listeners that receive this adapter. currentPoint is
 * overwritten on every bind, so it holds whichever point was bound last.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;

import java.util.List;

public class PointAdapter
        extends RecyclerView.Adapter {
    public Context context;
    public List<PointBean> points;
    public PointBean currentPoint;
    /**
     * With both bounds at -1 no position qualifies, since positions start at 0, so nothing is
     * highlighted until a range is set.
     */
    public int selectedStart = -1; // 当前选中范围的起始下标
    public int selectedEnd = -1;   // 当前选中范围的结束下标

    public interface PointListener {

    }

    public PointAdapter.PointListener listener;

    public PointAdapter(Context context, List<PointBean> list) {
        points = list;
        this.context = context;
    }

    public void setHighlightRange(int start, int end) {
        selectedStart = start;
        selectedEnd = end;
        // Redraws every row because the old and new ranges can sit anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows instead of failing on size().
        return (points != null && points.size() > 0) ? points.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PointViewHolder holder = (PointViewHolder) viewHolder;
        currentPoint = points.get(position);

        // Both bounds are inclusive: a range of 2 to 4 shows the icon on positions 2, 3 and 4, and
        // a start greater than the end shows it on none.
        if (position >= selectedStart && position <= selectedEnd) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // Gesture codes: 1 tap, 2 long press, 3 swipe (shown as a free path when a coordinate list
        // is present), 4 multi-point, 5 double tap. Other codes leave the label as it was.
        if (currentPoint.getGestureType() == 1) {
            holder.gestureText.setText("点击");
        } else if (currentPoint.getGestureType() == 2) {
            holder.gestureText.setText("长按");
        } else if (currentPoint.getGestureType() == 3) {
            if (!TextUtils.isEmpty(currentPoint.getPointXYList())) {
                holder.gestureText.setText("自由...");
            } else {
                holder.gestureText.setText("滑动");
            }
        } else if (currentPoint.getGestureType() == 4) {
            holder.gestureText.setText("多点");
        } else if (currentPoint.getGestureType() == 5) {
            holder.gestureText.setText("双击");
        }
        // The stored index is zero-based, so index 0 displays as "1.".
        holder.indexText.setText((currentPoint.getIndex() + 1) + ".");

        // Tagged with the point's own index field rather than the adapter position.
        holder.editButton.setTag(currentPoint.getIndex());
        holder.deleteButton.setTag(currentPoint.getIndex());
        holder.editButton.setOnClickListener(new RecordingPointClickListener(this));
        holder.deleteButton.setOnClickListener(new RecordingPointDeleteClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_point, viewGroup, false);
        return new PointAdapter.PointViewHolder(inflate);
    }

    public class PointViewHolder
            extends RecyclerView.ViewHolder {
        public TextView gestureText;
        public TextView indexText;
        public ImageView editButton;
        public ImageView deleteButton;
        public ImageView selectedIcon;

        public PointViewHolder(View view) {
            super(view);
            gestureText = view.findViewById(R.id.point_name);
            indexText = view.findViewById(R.id.point_index);
            editButton = view.findViewById(R.id.point_edit);
            deleteButton = view.findViewById(R.id.point_delete);
            selectedIcon = view.findViewById(R.id.point_show_img);
        }
    }

}
