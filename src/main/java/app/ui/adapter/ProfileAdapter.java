/*
 * Builds the profile screen as a fixed list of eight items: a user header, five menu rows split by
 * a spacer after the second, and a closing action row. getItemViewType maps each item class to one
 * of four view types, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. The header and the action row are driven by values read from the default MMKV store at bind
 * time, plus the first entry of tips, so they show store changes only when the adapter rebinds.
 * Menu rows and the action row get IndexClickListener with their position, and the header's two
 * containers get BoundActionClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.transform.ImageLoader;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.PlaceInfoData;
import com.tencent.mmkv.MMKV;
import common.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*用户信息适配器*/
public class ProfileAdapter extends RecyclerView.Adapter {

    /**
     * Only the first entry is read, and only while signed in: its message becomes the header's
     * description text and its tip value picks the promo icon.
     */
    public ArrayList<PlaceInfoData.tipBean> tips;

    public interface ItemClickListener {
        void onMenuAction(int key);
    }

    public interface ActionClickListener {
    }


    public ItemClickListener listener;
    public ActionClickListener userListener;

    //视图类型枚举
    private static final int VIEW_TYPE_SPACER = 0;
    /**
     * The four view-type constants must stay distinct, because getItemViewType returns them and
     * onCreateViewHolder switches on them to pick a layout.
     */
    private static final int VIEW_TYPE_MENU_ITEM = 1;
    private static final int VIEW_TYPE_USER_INFO = 2;
    private static final int VIEW_TYPE_ACTION = 3;

    //菜单项数据类
    public class MenuItem implements ProfileItem {
        /**
         * A drawable resource id, resolved through the context's resources when the row is bound.
         */
        public int iconRes;
        public String title;

        public MenuItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    //用户信息项
    public class UserItem implements ProfileItem {
    }

    //分隔项
    public class SpacerItem implements ProfileItem {
    }

    //操作按钮项
    public class ActionItem implements ProfileItem {
    }

    /**
     * Marker type with no methods; getItemViewType tells items apart only by their class.
     */
    public interface ProfileItem {
    }


    public Context context;
    /**
     * Arrays.asList gives a fixed-size list, so entries can be replaced with set, but add or
     * remove throw UnsupportedOperationException.
     */
    public List<ProfileItem> menuItems;

    public ProfileAdapter(Context context) {
        super();
        this.context = context;
        // The order fixes the positions: 0 is the header, 1 and 2 the first menu rows, 3 the
        // spacer, 4 to 6 the remaining menu rows and 7 the action row. These positions are what
        // IndexClickListener receives.
        menuItems = Arrays.asList(
                new UserItem(),
                new MenuItem(R.drawable.customerservice, "人工客服"),
                new MenuItem(R.drawable.ic_icon_qqgroup, "QQ交流群"),
                new SpacerItem(),
                new MenuItem(R.drawable.ic_feedback, "意见反馈"),
                new MenuItem(R.drawable.ic_private, "隐私政策"),
                new MenuItem(R.drawable.ic_about, "关于我们"),
                new ActionItem() // 添加操作项
        );

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, otherwise its size.
        return menuItems != null && menuItems.size() != 0 ? menuItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item classes are unrelated, so the order of checks does not matter. An unknown
        // ProfileItem falls through to RecyclerView.Adapter's default of 0 and so is laid out as a
        // spacer.
        ProfileItem item = menuItems.get(position);
        if (item instanceof SpacerItem) {
            return VIEW_TYPE_SPACER;
        } else if (item instanceof MenuItem) {
            return VIEW_TYPE_MENU_ITEM;
        } else if (item instanceof UserItem) {
            return VIEW_TYPE_USER_INFO;
        } else if (item instanceof ActionItem) {
            return VIEW_TYPE_ACTION;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // Dispatch is by holder class, which matches the item class because both come from the
        // same view type. Spacer holders match no branch and bind nothing.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ProfileItem item = menuItems.get(i);

        if (baseViewHolder instanceof MenuViewHolder) {
            MenuItem menuItem = (MenuItem) item;
            MenuViewHolder menuHolder = (MenuViewHolder) baseViewHolder;
            menuHolder.iconView.setImageDrawable(context.getResources().getDrawable(menuItem.iconRes));
            menuHolder.titleText.setText(menuItem.title);

            // The bound position i is captured in the listener, and with the fixed item list it
            // stays valid.
            baseViewHolder.itemView.setOnClickListener(new IndexClickListener(this, i));
        } else if (baseViewHolder instanceof UserViewHolder) {
            // 更新用户信息视图


            UserViewHolder userHolder = (UserViewHolder) baseViewHolder;
            // Being signed in is judged here by a non-empty Nickname, while the action row below
            // checks Authorization.
            if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Nickname"))) { // 从缓存中获取用户信息

                userHolder.nickname.setText(MMKV.defaultMMKV().decodeString("Nickname")); // 设置用户昵称
                StringHelper.setTextColor(context, R.color.vip_type_color, userHolder.vipTypeText);
                StringHelper.setTextColor(context, R.color.color_FFB4AA, userHolder.vipExpireText);
                StringHelper.setTextColor(context, R.color.unselect_color, userHolder.vipDescText);


                // Holders are recycled, so each branch sets vipIcon visibility itself: shown here,
                // hidden in the signed-out branch.
                userHolder.vipIcon.setVisibility(View.VISIBLE);

                if (!MMKV.defaultMMKV().decodeBool("IsVipExperience")) {// false就是代表是正常会员

                    StringHelper.setBackground(context, R.mipmap.my_vip_normal_bg, userHolder.vipContainer);
                    userHolder.vipDescText.setBackground(context.getResources().getDrawable(R.drawable.my_vip_normal_desc_bg));

                    // vipType 1, 2 and 3 pick the three labels; any other value sets no label.
                    if (MMKV.defaultMMKV().decodeInt("vipType") == 1) { // 会员类型
                        userHolder.vipTypeText.setText("Pro会员「体验」"); // 设置VIP类型文本
                    } else if (MMKV.defaultMMKV().decodeInt("vipType") == 2) {
                        userHolder.vipTypeText.setText("Pro会员"); // 设置VIP类型文本
                    } else if (MMKV.defaultMMKV().decodeInt("vipType") == 3) {
                        userHolder.vipTypeText.setText("Pro·S会员「多设备」"); // 设置VIP类型文本
                    }

                    // ExpiresTime must be present and at least 11 characters long, or substring
                    // throws. For example, a 16-character value keeps only its characters 0 to 10.
                    userHolder.vipExpireText.setText(StringHelper.newBuilder("有效期至：").append(MMKV.defaultMMKV().decodeString("ExpiresTime").substring(0, 11)).toString()); // 设置VIP过期时间

                    // Types 1 and 2 share the pro icon, 3 gets the pro_s icon, and any other value
                    // gets the normal icon.
                    if (MMKV.defaultMMKV().decodeInt("vipType") == 2 || MMKV.defaultMMKV().decodeInt("vipType") == 1) {

                        StringHelper.setImage(context, R.mipmap.ic_vip_pro, userHolder.vipIcon);
                    } else if (MMKV.defaultMMKV().decodeInt("vipType") == 3) {

                        StringHelper.setImage(context, R.mipmap.ic_vip_pro_s, userHolder.vipIcon);
                    } else {
                        StringHelper.setImage(context, R.mipmap.ic_vip_normal, userHolder.vipIcon);
                    }

                } else {// true为会员过期，把背景显示为没有会员时的效果

                    StringHelper.setBackground(context, R.mipmap.my_vip_expired_bg, userHolder.vipContainer);
                    userHolder.vipDescText.setBackground(context.getResources().getDrawable(R.drawable.my_vip_expired_desc_bg));

                    userHolder.vipTypeText.setText("普通用户"); // 设置VIP类型文本
                    userHolder.vipExpireText.setText("当前设备位会员已过期"); // 设置VIP过期时间

                    StringHelper.setImage(context, R.mipmap.ic_vip_normal, userHolder.vipIcon);

                    // These calls come after the colors set above, so in this branch the expired
                    // palette overrides the type and expire colors.
                    StringHelper.setTextColor(context, R.color.unselect_color, userHolder.vipTypeText);
                    StringHelper.setTextColor(context, R.color.color_FF453A, userHolder.vipExpireText);
                    StringHelper.setTextColor(context, R.color.unselect_color, userHolder.vipDescText);
                }

                // With tips null or empty this block is skipped, so the description text and
                // dueIcon keep what they had.
                if (tips != null && tips.size() > 0) {

                    userHolder.vipDescText.setText(tips.get(0).getMessage());
                    // The tip values are compared exactly against the strings due and fist_charge.
                    // Each of these shows dueIcon with its own image, and any other value hides
                    // it.
                    if (tips.get(0).getTip().equals("due")) {
                        //代表要显示到期物料
                        userHolder.dueIcon.setVisibility(View.VISIBLE);

                        StringHelper.setImage(context, R.mipmap.ic_material_due, userHolder.dueIcon);
                    } else if (tips.get(0).getTip().equals("fist_charge")) {
                        //代表要显示首冲物料
                        userHolder.dueIcon.setVisibility(View.VISIBLE);

                        StringHelper.setImage(context, R.mipmap.ic_material_first_charge, userHolder.dueIcon);
                    } else {//啥也不显示
                        userHolder.dueIcon.setVisibility(View.GONE);
                    }
                }
            } else {

                // Signed-out header: fixed promo texts, the expired background and colors, and
                // both icons hidden.
                userHolder.nickname.setText("点击登录"); // 设置未登录提示
                userHolder.vipIcon.setVisibility(View.GONE);

                //没有登录的情况下
                StringHelper.setBackground(context, R.mipmap.my_vip_expired_bg, userHolder.vipContainer);
                userHolder.vipDescText.setBackground(context.getResources().getDrawable(R.drawable.my_vip_expired_desc_bg));

                userHolder.vipTypeText.setText("登录得Pro会员"); // 设置未登录提示
                userHolder.vipExpireText.setText("首次登录得Pro会员体验卡"); // 设置未登录提示
                userHolder.vipDescText.setText("可使用全部Pro会员专属功能"); // 设置未登录提示

                StringHelper.setTextColor(context, R.color.unselect_color, userHolder.vipTypeText);
                StringHelper.setTextColor(context, R.color.color_FF453A, userHolder.vipExpireText);
                StringHelper.setTextColor(context, R.color.unselect_color, userHolder.vipDescText);

                userHolder.dueIcon.setVisibility(View.GONE);
            }

            // The avatar and ID lines are set in both signed-in and signed-out states, each from
            // its own MMKV key.
            if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("UserHeadUrl"))) {

                ImageLoader.load(context, MMKV.defaultMMKV().decodeString("UserHeadUrl"), userHolder.avatar);
            } else {//使用默认头像

                StringHelper.setImage(context, R.mipmap.studio_pro_default_avatar, userHolder.avatar);
            }

            if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("UserId"))) {

                userHolder.idText.setText(StringHelper.newBuilder("ID:  ").append(MMKV.defaultMMKV().decodeString("UserId")).toString());
            } else {

                userHolder.idText.setText("登录得Pro会员「限时活动」");
            }

            // Each container gets its own listener instance, created anew on every bind.
            userHolder.loginContainer.setOnClickListener(new BoundActionClickListener(this));

            userHolder.vipContainer.setOnClickListener(new BoundActionClickListener(this));

        } else if (baseViewHolder instanceof ActionViewHolder) {
            // 更新操作按钮视图
            ActionViewHolder actionHolder = (ActionViewHolder) baseViewHolder;
            // The action row is shown only while an Authorization value is stored, and its click
            // listener is attached either way.
            if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {

                actionHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                actionHolder.itemView.setVisibility(View.GONE);
            }

            actionHolder.itemView.setOnClickListener(new IndexClickListener(this, i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater comes from the parent's context, not the adapter's stored context.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());


        // Each view type from getItemViewType maps to one layout and one holder class.
        switch (viewType) {
            case VIEW_TYPE_USER_INFO:
                // 返回用户信息视图
                return new UserViewHolder(inflater.inflate(R.layout.list_my_user, viewGroup, false));
            case VIEW_TYPE_MENU_ITEM:
                return new MenuViewHolder(inflater.inflate(R.layout.list_my_menu, viewGroup, false));
            case VIEW_TYPE_SPACER:
                // 返回分隔视图
                return new SpacerViewHolder(inflater.inflate(R.layout.list_my_spacer, viewGroup, false));
            case VIEW_TYPE_ACTION:
                // 返回操作按钮视图
                return new ActionViewHolder(inflater.inflate(R.layout.list_my_action, viewGroup, false));

        }
        // Reached only for a view type outside the four constants.
        return null;
    }

    /**
     * Common base so that onBindViewHolder can cast every holder before checking its concrete
     * class.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the header's views, looked up once from list_my_user and reused on every bind.
     */
    public class UserViewHolder extends BaseViewHolder {

        public TextView nickname;
        public RelativeLayout loginContainer;
        public TextView vipTypeText;
        public RelativeLayout vipContainer;
        public TextView vipExpireText;
        public TextView vipDescText;
        public ImageView vipIcon;
        public ImageView avatar;
        public TextView idText;
        public ImageView dueIcon;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.nickname);
            loginContainer = itemView.findViewById(R.id.login_container);
            vipContainer = itemView.findViewById(R.id.vip_container);
            avatar = itemView.findViewById(R.id.avatar);
            idText = itemView.findViewById(R.id.id_text);
            vipTypeText = itemView.findViewById(R.id.vip_type_text);
            vipExpireText = itemView.findViewById(R.id.vip_expire_text);
            vipDescText = itemView.findViewById(R.id.vip_desc_text);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            dueIcon = itemView.findViewById(R.id.due_icon);
        }
    }

    /**
     * Icon and title views of a list_my_menu row.
     */
    public class MenuViewHolder extends BaseViewHolder {

        public TextView titleText;
        public ImageView iconView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.menu_title);
            iconView = itemView.findViewById(R.id.menu_icon);
        }
    }

    /**
     * A spacer row has no views to fill, so onBindViewHolder skips it.
     */
    public class SpacerViewHolder extends BaseViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ActionViewHolder extends BaseViewHolder {
        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView logoutText = itemView.findViewById(R.id.logout_text);

        }
    }

}
