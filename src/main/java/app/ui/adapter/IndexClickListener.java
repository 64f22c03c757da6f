/*
 * Click handler tied to a fixed menu index. When the owning ProfileAdapter has a listener, it
 * passes that index to it as a MainMenuActionListener; otherwise the click is ignored.
 */
package app.ui.adapter;

import android.view.View;

import app.callback.MainMenuActionListener;

public class IndexClickListener implements View.OnClickListener {
    public final int index;
    public final ProfileAdapter owner;

    public IndexClickListener(ProfileAdapter profileAdapter, int i) {
        this.owner = profileAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        if(owner.listener!=null){
            ((MainMenuActionListener) owner.listener).onMenuAction(index);
        }
    }

}
