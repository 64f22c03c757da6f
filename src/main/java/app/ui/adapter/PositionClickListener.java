/*
 * Records the captured row position as the adapter's selected position, then redraws every row so
 * both the old and new selection update.
 */
package app.ui.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final PlaceListAdapter adapter;
    public final int position;

    public PositionClickListener(PlaceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
