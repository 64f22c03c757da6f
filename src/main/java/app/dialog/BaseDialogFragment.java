/*
 * Template for the app's dialog fragments. Subclasses supply the layout, theme, cancelable flag
 * and window setup, and onCreateDialog combines them into one Dialog. The inflated layout is kept
 * in contentView so findView can look up views afterwards, usually in onActivityCreated, which
 * runs after onCreateDialog. commitFragment adds a fragment to a caller's transaction and commits
 * it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

/**
 * 基础弹窗
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Context context;

    public View contentView;

    /** The dialog built by onCreateDialog. */
    public Dialog dialog;

    public abstract int getLayoutResId();

    /**
     * 窗口配置
     */
    public abstract void configureWindow(Window win);

    /**
     * 弹窗是否可取消
     */
    public abstract boolean isDismissable();

    /**
     * 获取弹窗theme
     */
    public abstract int getDialogTheme();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context holds the host activity; it is used both to inflate the layout and to build the
        // Dialog.
        this.context = new WeakReference<>(getActivity()).get();
        //填充布局
        this.contentView = LayoutInflater.from(context).inflate(this.getLayoutResId(), null);

        Dialog dialog = new Dialog(context, getDialogTheme());

        dialog.setContentView(this.contentView);
        // One flag controls both back-key cancelling and outside-touch cancelling.
        dialog.setCancelable(this.isDismissable());
        dialog.setCanceledOnTouchOutside(this.isDismissable());
        final Window win = dialog.getWindow();

        // Subclasses set the size, gravity and other attributes of the new Dialog's window here.
        configureWindow(win);

        this.dialog = dialog;
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null until onCreateDialog() has inflated the layout, so it must not be used before the dialog is
     * created.
     */
    public <T extends View> T findView(int id) {
        return this.contentView != null?this.contentView.findViewById(id):null;
    }

    public void commitFragment(FragmentTransaction ftran, String tag) {
        // 添加到事务并提交，状态异常时忽略
        try{
            ftran.add(this, tag);
            if(!ftran.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            } else {
                ftran.addToBackStack(null);
                ftran.commitAllowingStateLoss();
            }

        }catch (IllegalStateException e){

        }

    }

}
