/*
 * Sends each click to the owning ProfileAdapter's userListener as a LoginOrMemberGate, which opens
 * login or the member center; the cast fails for any other type.
 */
package app.ui.adapter;

import android.view.View;

import app.callback.LoginOrMemberGate;

public class SharedActionClickListener implements View.OnClickListener {
    public final ProfileAdapter owner;

    public SharedActionClickListener(ProfileAdapter profileAdapter) {
        this.owner = profileAdapter;
    }

    @Override
    public void onClick(View view) {
        ((LoginOrMemberGate) owner.userListener).openLoginOrMemberCenter();
    }

}
