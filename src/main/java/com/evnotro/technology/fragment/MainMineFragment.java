/*
 * Shows the signed-in user's profile and links to other screens. Each resume, or each unhide while
 * shown, requests the user info. The reply fills the avatar, nickname, student number, phone and
 * active icon, and keeps the bean for the copy button. The other buttons open the bind-phone,
 * settings and report screens.
 */
package com.evnotro.technology.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotro.technology.BaseImplFragment;
import com.evnotro.technology.R;
import com.evnotro.technology.activity.BindPhoneActivity;
import com.evnotro.technology.activity.ReportActivity;
import com.evnotro.technology.activity.SettingActivity;
import com.evnotro.technology.mvp.UserInfoBean;
import com.evnotro.technology.utils.GlideUtils;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;

public class MainMineFragment extends BaseImplFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView img_mine_user_header;
    private ImageView img_mine_user_isActive;
    private TextView tv_mine_user_Name;
    private TextView tv_mine_user_num;
    private TextView tv_mine_user_copy;
    private TextView tv_mine_user_phone;
    private TextView tv_mine_user_setting;
    private TextView tv_report;
    private TextView tv_user_bind_phone;
    /**
     * Stays null until a non-null user-info reply arrives, so the copy button does nothing before
     * then.
     */
    private UserInfoBean userInfoBean;

    public static MainMineFragment newInstance(String param1, String param2) {
        MainMineFragment fragment = new MainMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by getLayoutId, which is activity_mine.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.loge("MineFragment", "onViewCreated");
    }

    /**
     * Starts true so the first onResume loads. onHiddenChanged keeps it current, so a resume while
     * hidden sends no request.
     */
    private boolean isFragShow = true;

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("MineFragment", "onResume");
        if (isFragShow) initData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.loge("MineFragment", "onHiddenChanged");
        isFragShow = !hidden;
        if (isFragShow) initData(true);
    }

    /**
     * Shows the progress dialog whatever show is, then sends the request with the stored token.
     * getMineUserInfoSuccess dismisses the dialog.
     */
    private void initData(boolean show) {
        showProgressDialog();
        mPresenter.getMineUserInfo(Tools.getInstance().getUserToken());
    }

    @Override
    public void getMineUserInfoSuccess(UserInfoBean object) {
        super.getMineUserInfoSuccess(object);
        dismissProgressDialog();
        // A null reply leaves the earlier views and userInfoBean unchanged.
        if (object != null) {
            userInfoBean = object;
            GlideUtils.circleLoad(getActivity(), object.getAvatar(), R.drawable.icon_default_header, img_mine_user_header);
            tv_mine_user_Name.setText(object.getNickname());
            // The prefix is added only to the displayed text; the bean keeps the raw student
            // number that the copy button reads.
            tv_mine_user_num.setText("学号：" + object.getStu_no());
            tv_mine_user_phone.setText(object.getMobile());

            // Status 0 shows the inactive icon, and any other value shows the active one.
            if (object.getStatus() == 0) {
                img_mine_user_isActive.setImageResource(R.drawable.icon_user_unactive);
            } else {
                img_mine_user_isActive.setImageResource(R.drawable.icon_user_actived);
            }
        }
    }

    @Override
    protected void initListener() {
        tv_mine_user_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is fetched before the null check, so it is looked up even
                // when nothing is copied.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //创建一个新的文本clip对象
                if (userInfoBean == null) return;
                String userNum = userInfoBean.getStu_no();
                if (!TextUtils.isEmpty(userNum)) {
                    // Copies the text after the first full-width colon. Example: "A：123" gives
                    // index 2 and copies "123". With no colon, indexOf returns -1, index becomes
                    // 0, and the whole number is copied.
                    int index = userNum.indexOf("：") + 1;
                    String cmStr = userNum.substring(index);
                    // The first argument is only the clip's label; the pasted content is cmStr.
                    ClipData clipData = ClipData.newPlainText("快提分", cmStr);
                    //把clip对象放在剪贴板中
                    clipboardManager.setPrimaryClip(clipData);
                    showLToastGravity("学号已复制", Gravity.CENTER);
                }
            }
        });

        // This and the next two buttons start their screens with no extras.
        tv_user_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), BindPhoneActivity.class);
                startActivity(mIntent);
            }
        });

        tv_mine_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mIntent);
            }
        });

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), ReportActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onCreatedInitView(View view) {
        img_mine_user_header = view.findViewById(R.id.img_mine_user_header);
        img_mine_user_isActive = view.findViewById(R.id.img_mine_user_isActive);
        tv_mine_user_Name = view.findViewById(R.id.tv_mine_user_Name);
        tv_mine_user_num = view.findViewById(R.id.tv_mine_user_num);
        tv_mine_user_copy = view.findViewById(R.id.tv_mine_user_copy);
        tv_user_bind_phone = view.findViewById(R.id.tv_user_bind_phone);
        tv_mine_user_phone = view.findViewById(R.id.tv_mine_user_phone);
        tv_mine_user_setting = view.findViewById(R.id.tv_mine_user_setting);
        tv_report = view.findViewById(R.id.tv_report);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }
}
