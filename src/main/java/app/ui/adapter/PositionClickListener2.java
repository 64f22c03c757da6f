/*
 * Click handler holding a fixed index. When the owning ProfileAdapter's listener is set, it passes
 * that index to it as a MainMenuActionListener; otherwise the click does nothing.
 */
package app.ui.adapter;

import android.view.View;

import app.callback.MainMenuActionListener;

public class PositionClickListener2 implements View.OnClickListener {
    public final int index;
    public final ProfileAdapter owner;

    public PositionClickListener2(ProfileAdapter profileAdapter, int i) {
        this.owner = profileAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            ((MainMenuActionListener) owner.listener).onMenuAction(index);
        }
    }

}
