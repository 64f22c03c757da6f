/*
 * Forwards each click to the owning ProfileAdapter's userListener, cast to LoginOrMemberGate,
 * which opens login or the member center.
 */
package app.ui.adapter;

import android.view.View;

import app.callback.LoginOrMemberGate;

public class BoundActionClickListener implements View.OnClickListener {
    public final ProfileAdapter owner;

    public BoundActionClickListener(ProfileAdapter profileAdapter) {
        this.owner = profileAdapter;
    }

    @Override
    public void onClick(View view) {
        ((LoginOrMemberGate) owner.userListener).openLoginOrMemberCenter();
    }

}
