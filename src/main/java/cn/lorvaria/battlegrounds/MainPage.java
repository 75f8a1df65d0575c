/*
 * Hosts the app's main screen: a six-page swiping pager of news, guide and discovery fragments, a
 * matching row of tab labels, a search button, and a drop-down popup of extra actions. onCreate
 * inflates the popup view first. initView then finds the tab and button views, initListener wires
 * tab clicks to pager pages and popup rows to their actions, and intGuide builds the fragments and
 * the page-change handler that restyles the tabs. The pager's current index is the shared state:
 * tab clicks set it, page changes recolor the tabs from it, and the search button reads it to
 * choose a category id. Unread feedback counts arrive asynchronously and add red badges to the
 * popup button and the feedback row.
 */
package cn.lorvaria.battlegrounds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.battlegrounds.fragment.AppNewsFragment;
import cn.lorvaria.battlegrounds.fragment.FindFragment;
import cn.lorvaria.battlegrounds.fragment.RaiderDataFragment;
import cn.lorvaria.battlegrounds.fragment.RaiderDataFragmentNopic;
import cn.lorvaria.battlegrounds.util.MessageHandler;
import cn.lorvaria.battlegrounds.util.StringUtils;
import cn.lorvaria.battlegrounds.util.UpdateManager;
import cn.lorvaria.battlegrounds.view.BadgeView;
import cn.lorvaria.battlegrounds.view.JazzyViewPager;
import cn.lorvaria.battlegrounds.view.JazzyViewPager.TransitionEffect;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainPage extends BaseActivity implements OnClickListener {

    private JazzyViewPager guidepager;
    private TextView tv_new, tv_video, tv_raiders, tv_online, tv_other, tv_find, tv_line_new, tv_line_video,
            tv_line_raiders, tv_line_online, tv_line_other, tv_line_find;
    private ImageView btn_search, btnMode, iv_line;
    ViewGroup bannerContainer;
    public static MainPage mainpage;
    public static final String cutflag = "CUT_FLAG";
    private Boolean flag = false;
    public ResideMenu resideMenu; // 抽屉
    private ResideMenuItem itemHome;
    private RelativeLayout btn_logon, iv_fb;
    private SharedPreferences preferences;
    private Editor editor;
    public static boolean iscard = true;
    private PopupWindow pop;
    private View window;
    /**
     * Public and false at first; onDestroy sets it to true, and it never returns to false for this
     * instance.
     */
    public boolean interceptFlag = false;
    private DoubleClickExitHelper mDoubleClickExitHelper;
    /**
     * badge sits on the popup's feedback row and modeBadge on the popup button. Both stay null
     * until setBade runs or a positive unread count arrives, which is why every hide call checks
     * for null first.
     */
    private BadgeView badge, modeBadge;
    private MessageHandler messageHandler;

    // 打开抽屉时隐藏反馈红点
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            // Hides the feedback-row badge only while it is showing, so an already hidden or never
            // created badge is left alone.
            if (badge != null && badge.isShown()) {
                badge.hide();
            }
        }

        @Override
        public void closeMenu() {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // 带参数构造方法，传入主线程的Looper对象
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // 初始化双击返回模式
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        // Same preference file that the logout row writes through editor; MODE_PRIVATE limits it
        // to this app.
        preferences = getSharedPreferences("battlegrounds", Context.MODE_PRIVATE);
        // The static field exposes this instance to other classes until it is destroyed, and a
        // later instance overwrites it.
        mainpage = this;
        // One editor is kept for the whole life of the activity and reused by the logout row.
        editor = preferences.edit();
        // Inflated before initView because initView and initListener look up rows inside this
        // popup view; the null parent leaves it unattached until the PopupWindow hosts it.
        window = View.inflate(this, R.layout.popubwindow, null);
        btn_logon = (RelativeLayout) window.findViewById(R.id.pop_logon);
        iv_line = (ImageView) window.findViewById(R.id.iv_line);
        // The metadata value is checked for null before any equals call, so a build without the
        // channel entry skips the branch instead of throwing. A match on any of the three values
        // makes the recommendation row visible.
        if(StringUtils.getMetaValue(this,"UMENG_CHANNEL")!=null&&
                (StringUtils.getMetaValue(this,"UMENG_CHANNEL").equals("lenovo")||
                StringUtils.getMetaValue(this,"UMENG_CHANNEL").equals("jifeng")||
                StringUtils.getMetaValue(this,"UMENG_CHANNEL").equals("sm"))){
            window.findViewById(R.id.pop_yxtj).setVisibility(View.VISIBLE);
        }
        // Width is two fifths of the screen in integer pixels, multiplied before dividing: on a
        // 1080-pixel screen, 1080 * 2 = 2160, then / 5 = 432. Height wraps the content, and the
        // false focus flag is replaced by setFocusable below.
        pop = new PopupWindow(window, getResources().getDisplayMetrics().widthPixels * 2 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);

        pop.setBackgroundDrawable(new BitmapDrawable());
        // 要为popWindow设置一个背景才有效

        //设置ProPupWindow外部区域是否可触摸外部关闭
        pop.setOutsideTouchable(true);
        // A focusable popup takes key input while it is shown.
        pop.setFocusable(true);


        // 默认隐藏软键盘，弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 检测更新应用
        UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl));

        // Order matters here: initListener uses views found by initView, intGuide needs
        // guidepager, and showFeedBackNotifi attaches badges to btnMode and iv_fb, both set in
        // initView.
        initView();
        initListener();
        intGuide();
        showFeedBackNotifi(this);
    }

    // 初始化控件
    private void initView() {

        guidepager = (JazzyViewPager) findViewById(R.id.guide_pager);
        btnMode = (ImageView) findViewById(R.id.btn_mode); // 设置，意见反馈
        btn_search = (ImageView) findViewById(R.id.btn_search);
        iv_fb = (RelativeLayout) window.findViewById(R.id.pop_feedback);
        tv_new = (TextView) findViewById(R.id.tv_new); // 新闻
        tv_line_new = (TextView) findViewById(R.id.tv_line_new);
        tv_video = (TextView) findViewById(R.id.tv_video); // 视频
        tv_line_video = (TextView) findViewById(R.id.tv_line_video);
        tv_raiders = (TextView) findViewById(R.id.tv_raiders);
        tv_line_raiders = (TextView) findViewById(R.id.tv_line_raiders);
        tv_online = (TextView) findViewById(R.id.tv_online);
        tv_line_online = (TextView) findViewById(R.id.tv_line_online);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_line_other = (TextView) findViewById(R.id.tv_line_other);
        tv_find = (TextView) findViewById(R.id.tv_find); //发现
        tv_line_find = (TextView) findViewById(R.id.tv_line_find);
        btn_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Maps the visible page index to a category id, always sent with type "typeid".
                // For example, page 3 sends 40721, the same id that page 3's fragment gets in
                // intGuide. An index outside 0 to 5 starts the search with no typeid extra.
                Intent it = new Intent(MainPage.this, SearchPage.class);
                switch (guidepager.getCurrentItem()) {
                    case 0:
                        // 新闻页面
                        it.putExtra("typeid", 40717);
                        break;
                    case 1:
                        it.putExtra("typeid", 40715);
                        break;
                    case 2:
                        it.putExtra("typeid", 40715);
                        break;
                    case 3:
                        it.putExtra("typeid", 40721);
                        break;
                    case 4:
                        it.putExtra("typeid", 40719);
                        break;
                    case 5:
                        it.putExtra("typeid", 40717);
                        break;
                    default:
                        break;
                }
                it.putExtra("type", "typeid");
                startActivity(it);

            }
        });
    }

    // 初始化监听
    private void initListener() {
        // Each tab label only selects its page by index. The indices must match the fragment order
        // in intGuide, and the tab restyling happens in onPageSelected, not here.
        tv_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                guidepager.setCurrentItem(0);
            }
        });
        tv_video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                guidepager.setCurrentItem(1);
            }
        });
        tv_raiders.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                guidepager.setCurrentItem(2);
            }
        });
        tv_online.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                guidepager.setCurrentItem(3);
            }
        });
        tv_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                guidepager.setCurrentItem(4);
            }
        });
        tv_find.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                guidepager.setCurrentItem(5);
            }
        });

        btnMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acts as a toggle: a tap while the popup is open dismisses it; otherwise the
                // popup opens below the button, shifted 20 pixels to the right.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(v, 20, 0);
                }
                // The button's badge is hidden on any tap while it is shown, whether that tap
                // opens or closes the popup.
                if (modeBadge != null && modeBadge.isShown()) {
                    modeBadge.hide();
                }

            }
        });

        // 分享游戏
        window.findViewById(R.id.pop_share).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a plain-text share intent and wraps it in a chooser, so the user picks
                // the target app each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, "我在示例网（site.example）发现了绝地求生盒子，觉得很好，推荐一下！http://www.site.example/games/playunknown/");
                startActivity(Intent.createChooser(intent, "绝地求生盒子"));
            }
        });
        // 用户反馈
        window.findViewById(R.id.pop_feedback).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opening feedback also hides the row's badge, while the popup itself stays open.
                FeedbackAPI.openFeedbackActivity();
                if (badge != null && badge.isShown())
                    badge.hide();

            }
        });
        //检查更新
        window.findViewById(R.id.pop_update).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismisses the popup first, then runs the same update check as onCreate, but with
                // the second argument true instead of the false used at startup.
                pop.dismiss();
                UpdateManager.getUpdateManager().checkAppUpdate(MainPage.this, true, getString(R.string.updateurl));

            }
        });
        //我的收藏
        window.findViewById(R.id.pop_collect).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MainPage.this, CollectListPage.class));
            }
        });

        // Only two channel values get a click target here: one opens an in-app web page with a
        // title, the other opens a collection activity.
        if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("jifeng")) {
            // 游戏推荐页
            window.findViewById(R.id.pop_yxtj).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(MainPage.this, GGWebActivity.class);
                    it.putExtra("webtitle", "游戏推荐");
                    it.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
                    startActivity(it);
                }
            });
        } else if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("lenovo")) {
            // 游戏推荐页
            window.findViewById(R.id.pop_yxtj).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(MainPage.this, PhoneassistCollection.class);
                    startActivity(it);
                }
            });
        }

        //　关于
        window.findViewById(R.id.pop_about).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MainPage.this, AboutActivity.class));
            }
        });
        window.findViewById(R.id.pop_logon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Logging out writes uid -1 and an empty user name, and commit writes them
                // synchronously. The logout row and its separator are then hidden in the popup, so
                // the row cannot be tapped again in this activity.
                editor.putInt("uid", -1);//退出登录
                editor.putString("userName", "");
                editor.commit();
                iv_line.setVisibility(View.GONE);
                btn_logon.setVisibility(View.GONE);
                Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG).show();
                pop.dismiss();
            }
        });
    }

    // 初始化viewpager
    private void intGuide() {
        // The order of the views.add calls fixes the page indices used everywhere else: 0 news, 1
        // and 2 the no-picture lists with type arcenumid (6899 and 6901), 3 the picture list with
        // typeid 40721, 4 the no-picture list with typeid 40719, 5 discovery. The variable
        // numbering differs from the page order, so check the add calls when reordering.
        ArrayList<Fragment> views = new ArrayList<Fragment>();
        // 新闻页面
        views.add(new AppNewsFragment());
        RaiderDataFragmentNopic rs3 = new RaiderDataFragmentNopic();
        Bundle arguments3 = new Bundle();
        arguments3.putInt("typeid", 40719);
        arguments3.putString("type", "typeid");
        rs3.setArguments(arguments3);
        RaiderDataFragmentNopic rs1 = new RaiderDataFragmentNopic();
        Bundle arguments = new Bundle();
        arguments.putInt("typeid", 6899);
        arguments.putString("type", "arcenumid");
        rs1.setArguments(arguments);

        RaiderDataFragmentNopic rs2 = new RaiderDataFragmentNopic();
        Bundle arguments2 = new Bundle();
        arguments2.putInt("typeid", 6901);
        arguments2.putString("type", "arcenumid");
        rs2.setArguments(arguments2);
        RaiderDataFragment rs = new RaiderDataFragment();
        Bundle arguments1 = new Bundle();
        arguments1.putInt("typeid", 40721);
        arguments1.putString("type", "typeid");
        rs.setArguments(arguments1);

        views.add(rs1);
        views.add(rs2);
        views.add(rs);
        views.add(rs3);
        views.add(new FindFragment());//发现

        guidepager.setTransitionEffect(TransitionEffect.ZoomIn);
        // Keeps all six pages alive, so a guide list has its view when its visibility hint arrives.
        guidepager.setOffscreenPageLimit(5);
        // The adapter serves the fragments in list order, so position n in the pager is
        // views.get(n).
        guidepager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), views));
        guidepager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Resets all six tabs to grey text and a white underline, then paints only the
                // selected tab black and logs one analytics event for that page. After each
                // selection exactly one tab is highlighted.
                clearTabAttr();
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds001");
                        tv_new.setTextColor(0xFF000000);
                        tv_line_new.setBackgroundColor(0xFF000000);
                        break;
                    case 1:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds002");
                        tv_video.setTextColor(0xFF000000);
                        tv_line_video.setBackgroundColor(0xFF000000);
                        break;
                    case 2:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds003");
                        tv_raiders.setTextColor(0xFF000000);
                        tv_line_raiders.setBackgroundColor(0xFF000000);
                        break;
                    case 3:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds004");
                        tv_online.setTextColor(0xFF000000);
                        tv_line_online.setBackgroundColor(0xFF000000);
                        break;
                    case 4:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds005");
                        tv_other.setTextColor(0xFF000000);
                        tv_line_other.setBackgroundColor(0xFF000000);
                        break;
                    case 5:
                        MobclickAgent.onEvent(MainPage.this, "battlegrounds006");
                        tv_find.setTextColor(0xFF000000);
                        tv_line_find.setBackgroundColor(0xFF000000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    // 重置所有标签样式
    private void clearTabAttr() {

        // Colors are ARGB ints; the 0xFF alpha byte keeps the grey text and white underline fully
        // opaque.
        tv_new.setTextColor(0xFF999999);
        tv_line_new.setBackgroundColor(0xFFFFFFFF);

        tv_video.setTextColor(0xFF999999);
        tv_line_video.setBackgroundColor(0xFFFFFFFF);

        tv_raiders.setTextColor(0xFF999999);
        tv_line_raiders.setBackgroundColor(0xFFFFFFFF);

        tv_online.setTextColor(0xFF999999);
        tv_line_online.setBackgroundColor(0xFFFFFFFF);

        tv_other.setTextColor(0xFF999999);
        tv_line_other.setBackgroundColor(0xFFFFFFFF);

        tv_find.setTextColor(0xFF999999);
        tv_line_find.setBackgroundColor(0xFFFFFFFF);

    }

    /**
     * 返回键双击退出，屏蔽菜单键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back presses go to DoubleClickExitHelper, and its return value is passed through. The
        // menu key is consumed by returning true, so the system does nothing with it. All other
        // keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return mDoubleClickExitHelper.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the shared image cache under the key IMAGE_CACHE as the activity goes away.
        MainApplication.IMAGE_CACHE.saveDataToDb(this, "IMAGE_CACHE");
        interceptFlag = true;
        // Cleared only when the static field still points at this instance, so a newer MainPage
        // that was already created keeps its reference.
        if (mainpage == this) {
            mainpage = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking come in pairs: onPageStart and onResume here, onPageEnd and
        // onPause in onPause, both under the same page name.
        MobclickAgent.onPageStart("MainPage");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainPage");
        MobclickAgent.onPause(this);
    }

    // 通过反射收起通知栏
    public static void collapseStatusBar(Context context) {
        try {
            // The status bar service is reached by name and its method is found by reflection: API
            // 16 and below call collapse, later versions call collapsePanels. Any failure, such as
            // a missing method, a null service or a security exception, is printed and ignored,
            // leaving the bar as it was.
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? statusBarService.getClass().getMethod("collapse") : statusBarService.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener closes the side menu.
        resideMenu.closeMenu();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    public void setBade(int count) {

        // Each call builds a new badge on the popup button and assigns it to badge, with count
        // shown as text. Unlike showFeedBackNotifi, there is no count check, so 0 shows as "0".
        badge = new BadgeView(this, btnMode); //设置显示的图片
        badge.setText(count + ""); //badge显示的文字
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.show();

    }

    //显示小红点、
    private void showFeedBackNotifi(final Context context) {

        // The count arrives through a callback, and zero adds no badges. A positive count creates
        // two badges with the same number: modeBadge on the popup button, hidden by the next tap
        // on it, and badge on the feedback row, hidden when the feedback page or the side menu
        // opens.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {

                if (count > 0) {

                    modeBadge = new BadgeView(context, btnMode); //设置显示的图片
                    modeBadge.setText(count + ""); //badge显示的文字
                    modeBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    modeBadge.setBadgeBackgroundColor(Color.RED);
                    modeBadge.show();

                    badge = new BadgeView(context, iv_fb); //设置显示的图片
                    badge.setText(count + ""); //badge显示的文字
                    badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    badge.setBadgeBackgroundColor(Color.RED);
                    badge.show();

                }

            }

            @Override
            public void onError(int code, String message) {


            }
        });
    }
}
