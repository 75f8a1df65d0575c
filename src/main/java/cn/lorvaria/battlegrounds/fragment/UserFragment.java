/*
 * Builds the personal-center screen, whose header and menu rows change with login state.
 * onCreateView binds the views, then calls loadview and loadlisten. loadview asks
 * LorvaRiaUserManager whether a user is logged in and switches between a logged-in header (name,
 * default avatar, logout link) and a logged-out one (grey avatar, login prompt), rebinding row
 * handlers to match. onResume reruns loadview, so returning from LoginActivity or UserInfoPage
 * redraws the screen. Share, comment and change_user get their handlers only in loadlisten;
 * change_user checks the stored uid at click time.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.AboutActivity;
import cn.lorvaria.battlegrounds.CollectListPage;
import cn.lorvaria.battlegrounds.R;
import cn.trinea.android.common.util.PreferencesUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;
import com.lorvaria.userManager.UserInfoPage;

/**
 * 个人中心
 */
public class UserFragment extends Fragment {

    /**
     * Root of the inflated layout; every findViewById in onCreateView searches it.
     */
    private View view;
    ImageView userIcon;
    TextView userName;
    TextView cancelUser;
    /**
     * Shown only while logged in; loadview always gives loginTxt the opposite visibility.
     */
    LinearLayout uerLayout;
    TextView loginTxt;
    RelativeLayout usericonlayout;
    RelativeLayout collectLayout;//收藏列表
    RelativeLayout feedbackLayout;//意见反馈
    RelativeLayout aboutLayout;//关于
    RelativeLayout shareLayout;//分享
    RelativeLayout comment;//评论
    private RelativeLayout change_user;
    ContentLoadingProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        userIcon = (ImageView) view.findViewById(R.id.user_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        cancelUser = (TextView) view.findViewById(R.id.cancel_user);
        uerLayout = (LinearLayout) view.findViewById(R.id.uer_layout);
        loginTxt = (TextView) view.findViewById(R.id.login_txt);
        usericonlayout = (RelativeLayout) view.findViewById(R.id.usericonlayout);
        // The layout ids do not match the roles; each view's role comes from the handler attached
        // to it, e.g. R.id.change_code opens CollectListPage.
        collectLayout = (RelativeLayout) view.findViewById(R.id.change_code);//收藏列表
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.bind_phone);//意见反馈
        aboutLayout = (RelativeLayout) view.findViewById(R.id.my_collect);//关于
        shareLayout = (RelativeLayout) view.findViewById(R.id.clear_phone);//分享
        comment = (RelativeLayout) view.findViewById(R.id.comment);//评论
        change_user = (RelativeLayout) view.findViewById(R.id.change_user);
        progress = (ContentLoadingProgressBar) view.findViewById(R.id.progress);
        // loadlisten runs after loadview, so on creation its handlers replace loadview's on
        // collectLayout, feedbackLayout and aboutLayout. onResume always follows and calls
        // loadview again, so loadview's handlers are the ones in effect.
        loadview();
        loadlisten();
        return view;
    }

    /**
     * 监听器
     */
    private void loadlisten() {


        change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored uid of -1 counts as logged out. This reads preferences directly instead
                // of asking LorvaRiaUserManager.
                if (PreferencesUtils.getInt(getActivity(), "uid") != -1) {
                    Intent i = new Intent(getActivity(), UserInfoPage.class);
                    startActivity(i);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CollectListPage.class));
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackAPI.openFeedbackActivity();
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND with a fixed subject and message; any app that accepts
                // text can receive it.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "我在示例应用站（apps.example）发现了王者荣耀盒子，觉得很好，推荐一下！http://android.apps.example/soft/264169.html");
                // createChooser makes the system show an app picker for this share rather than
                // going straight to a default app.
                startActivity(Intent.createChooser(intent, "王者荣耀盒子"));
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app for the market scheme, startActivity throws
                    // ActivityNotFoundException; it is only logged, so the tap does nothing.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 根据登陆状态刷新界面
     */
    private void loadview() {

        // isLogin decides which branch runs; both branches reset avatar, visibility and handlers,
        // so repeated calls leave the screen matching the current state.
        if (LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()) {
            userName.setText(LorvaRiaUserManager.getInstance(getActivity().getApplication()).getUserName());
            userIcon.setImageResource(R.drawable.h5_default_person);
            uerLayout.setVisibility(View.VISIBLE);
            loginTxt.setVisibility(View.GONE);

            cancelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging out fires no lifecycle event, so loadview is called directly to
                    // redraw the logged-out state at once.
                    LorvaRiaUserManager.getInstance(getActivity().getApplication()).loginout();
                    loadview();
                }
            });
            // These are re-set because a previous logged-out pass replaced the collect and
            // feedback handlers with login redirects; setOnClickListener replaces, so each view
            // keeps one handler.
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CollectListPage.class));
                }
            });
            feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackAPI.openFeedbackActivity();
                }
            });
            aboutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),AboutActivity.class));
                }
            });
            // An empty listener makes the avatar do nothing while logged in, replacing the login
            // redirect left by the logged-out branch.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            userIcon.setImageResource(R.drawable.default_person_hui);

            uerLayout.setVisibility(View.GONE);
            loginTxt.setVisibility(View.VISIBLE);

            // Set only in this branch; it stays attached after login, but loginTxt is then GONE.
            loginTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转登陆页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });


            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转登陆页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                }
            });
            // Collect and feedback need a login here; aboutLayout is left alone in this branch, so
            // it keeps its last handler, which opens AboutActivity.
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(), "请先登陆");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(), "请先登陆");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * Runs after onCreateView and on every return to the foreground, so a login or logout done in
     * another activity shows here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadview();
    }
}
