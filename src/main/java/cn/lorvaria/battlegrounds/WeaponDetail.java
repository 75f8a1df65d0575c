/*
 * Shows the detail screen for one Weapon passed in through the launching Intent, filling every
 * section once when the activity is created. FindView drives a fixed order: the header and stats
 * (head, then setHead), then five accessory-slot routines (peijianView), then the damage table and
 * description (damage), and finally the share button. The field data is the source for all of
 * these routines, and they share the accessory section field pj_layout. Only showAiming looks up
 * pj_layout, so it must run before the other accessory routines. Images are loaded by handing a
 * URL and a target view to MainApplication.IMAGE_CACHE.
 */
package cn.lorvaria.battlegrounds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.Weapon;
import cn.lorvaria.battlegrounds.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All views come from activity_weapon_detail, so every findViewById cast in this class assumes
 * that layout holds a widget of that type under the matching id.
 */
public class WeaponDetail extends BaseActivity {

    /**
     * The weapon being shown, set once in onCreate from the Intent extras. Every rendering method
     * reads it without a null check, so it must be set before FindView runs.
     */
    private Weapon data;

    private TextView desc;
    /**
     * Share button in the header; its click listener is attached at the end of FindView, after all
     * sections are rendered.
     */
    private ImageView strategy_detail_share_img;
    private ImageView weapon_icon;
    /**
     * Damage table container; damage() hides it first and shows it only when the level-0 body
     * damage value is non-empty.
     */
    private LinearLayout sh_layout;
    /**
     * Aiming-slot container and its four slot layouts. showAiming resets them before filling; the
     * fourth slot is GONE rather than INVISIBLE, so it takes no room unless a fourth item exists.
     */
    private RelativeLayout mz_group;
    private RelativeLayout mz1_layout;
    private RelativeLayout mz2_layout;
    private RelativeLayout mz3_layout;
    private RelativeLayout mz4_layout;
    /**
     * Shared accessory section, looked up only in showAiming and reused by the clip, gunpoint,
     * butt and handle routines. Code here only ever makes it VISIBLE, when any of the five
     * accessory lists is non-empty.
     */
    private View pj_layout;

    private TextView weapon_name;
    //珍藏图标
    private ImageView rec_mz;
    /**
     * The rec_* fields are bound in head() to the same ids as img1 to img5, so each rec field and
     * its img counterpart refer to one view; only the img fields are passed on to isOkforImage.
     */
    private ImageView rec_qk;
    private ImageView rec_wb;
    private ImageView rec_dx;
    private ImageView rec_qt;
    //   子弹 弹夹容量 后备弹夹 获取方式
    private TextView bulletText;
    private TextView clipText;
    private TextView clipExtraText;
    private TextView getWayText;
    //   属性
    private ProgressBar progress_wl;
    /**
     * Each stat bar gets its own maximum in setHead (200, 1200, 1200 and 20000, in field order),
     * so the same number fills a different share of each bar.
     */
    private ProgressBar progress_sc;
    private ProgressBar progress_ss;
    private ProgressBar progress_hz;
    //力量
    private TextView powerText;
    private TextView powerLabel;
    //   射程
    private TextView rangeText;
    //   射速
    private TextView firingRateText;
    //稳定性
    private TextView stabilityText;

    // 推荐配件 镜子
    private TextView mz1_name;
    private ImageView mz1_icon;
    private TextView mz2_name;
    private ImageView mz2_icon;
    private TextView mz3_name;
    private ImageView mz3_icon;
    private TextView mz4_name;
    private ImageView mz4_icon;
    /**
     * Connector marks between aiming slots: mz1_flag shows when a second item is filled and
     * mz2_flag when a third is; nothing marks the fourth slot.
     */
    private ImageView mz1_flag;
    private ImageView mz2_flag;

    /**
     * Preferred-item badges, reset to hidden and then revealed one per category by isOkforImage.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Weapon is read before FindView because every view routine dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon_detail);
        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with a Bundle holding a Weapon under the key "data".
        Bundle extras = getIntent().getExtras();
        data = (Weapon) extras.getSerializable("data");
        FindView();
    }

    /**
     * Wires the back button, then renders the header, accessory slots and damage table in that
     * order, then attaches the share handler. The accessory step must follow head only loosely,
     * but inside it showAiming must come first because it assigns pj_layout.
     */
    private void FindView() {
        //   返回键
        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity without setting any result.
                finish();
            }
        });
        //   分享
        strategy_detail_share_img = (ImageView) findViewById(R.id.strategy_detail_share_img);
        //   渲染头部信息
        head();
        //   配件
        peijianView();
        // 伤害信息
        damage();
        strategy_detail_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND with a subject and a promotional message. It is
                // wrapped in a chooser so the user picks the target app on every share instead of
                // a stored default.
                Intent textIntent = new Intent(Intent.ACTION_SEND);

                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                textIntent.putExtra(Intent.EXTRA_TEXT, "我在示例站（portal.example）发现了绝地求生盒子，觉得很好，推荐一下！http://www.portal.example/games/playunknown/");
                startActivity(Intent.createChooser(textIntent, "绝地求生盒子"));
            }
        });
    }

    /**
     * Binds the header views and only then calls setHead, which writes into them; calling setHead
     * before this binding would find the fields still null.
     */
    private void head() {
        //   标题
        weapon_name = (TextView) findViewById(R.id.weapon_name);
        weapon_icon = (ImageView) findViewById(R.id.weapon_icon);
        //   珍藏标识
        rec_mz = (ImageView) findViewById(R.id.img1);
        rec_qk = (ImageView) findViewById(R.id.img2);
        rec_wb = (ImageView) findViewById(R.id.img3);
        rec_dx = (ImageView) findViewById(R.id.img4);
        rec_qt = (ImageView) findViewById(R.id.img5);
        //   子弹
        bulletText = (TextView) findViewById(R.id.dy);
        //   弹夹
        clipText = (TextView) findViewById(R.id.dx);
        //   后备弹夹
        clipExtraText = (TextView) findViewById(R.id.kr);
        //   获得方式
        getWayText = (TextView) findViewById(R.id.hq);
        //   力量
        progress_wl = (ProgressBar) findViewById(R.id.progress_wl);
        powerText = (TextView) findViewById(R.id.wl_z);
        //   射程
        progress_sc = (ProgressBar) findViewById(R.id.progress_sc);
        rangeText = (TextView) findViewById(R.id.sc_z);
        //   射速
        progress_ss = (ProgressBar) findViewById(R.id.progress_ss);
        firingRateText = (TextView) findViewById(R.id.ss_z);
        //   稳定
        progress_hz = (ProgressBar) findViewById(R.id.progress_hz);
        stabilityText = (TextView) findViewById(R.id.hz_z);
        //   珍藏标识
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        //  渲染信息
        setHead();
    }

    /**
     * Fills the header from data. Each numeric stat string is passed to Integer.parseInt when
     * StringUtils.isEmpty says it is not empty, so it must be a plain integer or parseInt throws
     * NumberFormatException; an empty value maps to 0.
     */
    public void setHead() {
        weapon_name.setText(data.getName());
        //   加载图片
        MainApplication.IMAGE_CACHE.get(data.getImg(), weapon_icon);
        // Power uses a 200-point scale. For example, a power of "48" fills the bar to 48/200,
        // about a quarter, and the label reads 48; an empty power gives an empty bar and the label
        // 0.
        progress_wl.setMax(200);
        progress_wl.setProgress(StringUtils.isEmpty(data.getPower()) ? 0 : Integer.parseInt(data.getPower()));
        powerText.setText(StringUtils.isEmpty(data.getPower()) ? "0" : data.getPower());

        // Range and firing rate share a 1200 scale, so a range of "600" fills half the bar. An
        // empty range shows 0 in its label, while the firing-rate label shows the raw string
        // whatever it holds.
        progress_sc.setMax(1200);
        progress_sc.setProgress(StringUtils.isEmpty(data.getRange()) ? 0 : Integer.parseInt(data.getRange()));
        rangeText.setText((!StringUtils.isEmpty(data.getRange())) ? data.getRange() : "0");

        progress_ss.setMax(1200);
        progress_ss.setProgress(StringUtils.isEmpty(data.getFiringRate()) ? 0 : Integer.parseInt(data.getFiringRate()));
        firingRateText.setText(data.getFiringRate());

        //稳定性
        progress_hz.setMax(20000);
        progress_hz.setProgress((!StringUtils.isEmpty(data.getStability())) ? Integer.parseInt(data.getStability()) : 0);
        stabilityText.setText(data.getStability());

        bulletText.setText(data.getBullet());
        // Clip sizes get the unit 发 appended, so a clip of 30 reads 30发. Java string concatenation
        // would turn a null value into the text null followed by the unit.
        clipText.setText(data.getClip() + "发");
        clipExtraText.setText(data.getClipExtra() + "发");
        getWayText.setText(data.getGetWay());
        // The badge icons are refreshed last, using the img1 to img5 views bound in head.
        isOkforImage(data, img1, img2, img3, img4, img5);

    }

    /**
     * Runs the five accessory routines. showAiming goes first because it assigns pj_layout, which
     * the other four read.
     */
    private void peijianView() {
        // 渲染镜子
        showAiming();
        // 弹夹
        showClip();
        //点射
        showGunpoint();
        // 枪托
        showButt();
        //前握
        showHandle();
    }

    // 渲染镜子
    private void showAiming() {

        // 配件信息
        pj_layout = findViewById(R.id.pj_layout);
        // Shows the shared section as soon as the aiming list has items. Nothing in this class
        // hides it again, so a later routine cannot undo this.
        if (data.getAimingList() != null && data.getAimingList().size() > 0) {
            pj_layout.setVisibility(View.VISIBLE);
        }

        mz_group = (RelativeLayout) findViewById(R.id.mz_group);
        mz1_layout = (RelativeLayout) findViewById(R.id.mz1_layout);
        mz2_layout = (RelativeLayout) findViewById(R.id.mz2_layout);
        mz3_layout = (RelativeLayout) findViewById(R.id.mz3_layout);
        mz4_layout = (RelativeLayout) findViewById(R.id.mz4_layout);
        // Resets the group to GONE and the slots to INVISIBLE before filling. The slots keep their
        // place in the row while only the filled ones show.
        mz_group.setVisibility(View.GONE);
        mz1_layout.setVisibility(View.INVISIBLE);
        mz2_layout.setVisibility(View.INVISIBLE);
        mz3_layout.setVisibility(View.INVISIBLE);
        mz4_layout.setVisibility(View.GONE);

        mz1_icon = (ImageView) findViewById(R.id.mz1_icon);
        mz1_name = (TextView) findViewById(R.id.mz1_name);
        mz2_icon = (ImageView) findViewById(R.id.mz2_icon);
        mz2_name = (TextView) findViewById(R.id.mz2_name);
        mz3_icon = (ImageView) findViewById(R.id.mz3_icon);
        mz3_name = (TextView) findViewById(R.id.mz3_name);
        mz4_icon = (ImageView) findViewById(R.id.mz4_icon);
        mz4_name = (TextView) findViewById(R.id.mz4_name);

        //   配件隐藏层
        mz1_flag = (ImageView) findViewById(R.id.mz1_flag);
        // Connector marks start INVISIBLE and are shown only as the later slots fill.
        mz1_flag.setVisibility(View.INVISIBLE);
        mz2_flag = (ImageView) findViewById(R.id.mz2_flag);
        mz2_flag.setVisibility(View.INVISIBLE);

        List<Weapon.BestClipBean> aimingList = data.getAimingList();

        // A null or empty list returns here and leaves the whole aiming group GONE.
        if (aimingList == null || aimingList.size() == 0) {
            return;
        }

        // Each case fills slots 1 to n from entries 0 to n-1 in order; a null entry skips its own
        // slot but not the others. For example, two entries fill slots 1 and 2 and show mz1_flag.
        // Lists longer than four match no case, so the group stays GONE even though pj_layout was
        // shown above.
        switch (aimingList.size()) {
            case 1:
                // Every filled slot sets mz_group VISIBLE again, so any single non-null entry is
                // enough to reveal the group.
                if (aimingList.get(0) != null) {
                    mz_group.setVisibility(View.VISIBLE);
                    mz1_layout.setVisibility(View.VISIBLE);
                    mz1_name.setText(aimingList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(0).getImg(), mz1_icon);
                }
                break;
            case 2:
                if (aimingList.get(0) != null) {
                    mz_group.setVisibility(View.VISIBLE);
                    mz1_layout.setVisibility(View.VISIBLE);
                    mz1_name.setText(aimingList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(0).getImg(), mz1_icon);
                }
                if (aimingList.get(1) != null) {
                    mz1_flag.setVisibility(View.VISIBLE);
                    mz_group.setVisibility(View.VISIBLE);
                    mz2_layout.setVisibility(View.VISIBLE);
                    mz2_name.setText(aimingList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(1).getImg(), mz2_icon);
                }
                break;
            case 3:
                if (aimingList.get(0) != null) {
                    mz_group.setVisibility(View.VISIBLE);
                    mz1_layout.setVisibility(View.VISIBLE);
                    mz1_name.setText(aimingList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(0).getImg(), mz1_icon);
                }
                if (aimingList.get(1) != null) {
                    mz1_flag.setVisibility(View.VISIBLE);
                    mz_group.setVisibility(View.VISIBLE);
                    mz2_layout.setVisibility(View.VISIBLE);
                    mz2_name.setText(aimingList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(1).getImg(), mz2_icon);
                }
                if (aimingList.get(2) != null) {
                    mz2_flag.setVisibility(View.VISIBLE);
                    mz_group.setVisibility(View.VISIBLE);
                    mz3_layout.setVisibility(View.VISIBLE);
                    mz3_name.setText(aimingList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(2).getImg(), mz3_icon);
                }
                break;
            case 4:
                if (aimingList.get(0) != null) {
                    mz_group.setVisibility(View.VISIBLE);
                    mz1_layout.setVisibility(View.VISIBLE);
                    mz1_name.setText(aimingList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(0).getImg(), mz1_icon);
                }
                if (aimingList.get(1) != null) {
                    mz1_flag.setVisibility(View.VISIBLE);
                    mz_group.setVisibility(View.VISIBLE);
                    mz2_layout.setVisibility(View.VISIBLE);
                    mz2_name.setText(aimingList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(1).getImg(), mz2_icon);
                }
                if (aimingList.get(2) != null) {
                    mz2_flag.setVisibility(View.VISIBLE);
                    mz_group.setVisibility(View.VISIBLE);
                    mz3_layout.setVisibility(View.VISIBLE);
                    mz3_name.setText(aimingList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(2).getImg(), mz3_icon);
                }
                // The fourth slot has no connector mark; it is switched straight from GONE to
                // VISIBLE.
                if (aimingList.get(3) != null) {
                    mz_group.setVisibility(View.VISIBLE);
                    mz4_layout.setVisibility(View.VISIBLE);
                    mz4_name.setText(aimingList.get(3).getName());
                    MainApplication.IMAGE_CACHE.get(aimingList.get(3).getImg(), mz4_icon);
                }
                break;
        }
    }

    // 弹夹
    private void showClip() {
        // Fills the clip slots from getClipList in the same way as showAiming, but with three
        // INVISIBLE slots and no GONE fourth slot. It reuses pj_layout as assigned by showAiming.
        RelativeLayout qk_group;
        RelativeLayout qk1_layout;
        RelativeLayout qk2_layout;
        RelativeLayout qk3_layout;

        ImageView qk1_icon;
        TextView qk1_name;
        ImageView qk2_icon;
        TextView qk2_name;
        ImageView qk3_icon;
        TextView qk3_name;

        ImageView qk1_flag;
        ImageView qk2_flag;

        qk_group = (RelativeLayout) findViewById(R.id.qk_group);
        qk1_layout = (RelativeLayout) findViewById(R.id.qk1_layout);
        qk2_layout = (RelativeLayout) findViewById(R.id.qk2_layout);
        qk3_layout = (RelativeLayout) findViewById(R.id.qk3_layout);
        qk_group.setVisibility(View.GONE);
        qk1_layout.setVisibility(View.INVISIBLE);
        qk2_layout.setVisibility(View.INVISIBLE);
        qk3_layout.setVisibility(View.INVISIBLE);

        qk1_icon = (ImageView) findViewById(R.id.qk1_icon);
        qk1_name = (TextView) findViewById(R.id.qk1_name);
        qk2_icon = (ImageView) findViewById(R.id.qk2_icon);
        qk2_name = (TextView) findViewById(R.id.qk2_name);
        qk3_icon = (ImageView) findViewById(R.id.qk3_icon);
        qk3_name = (TextView) findViewById(R.id.qk3_name);

        //   配件隐藏层
        qk1_flag = (ImageView) findViewById(R.id.qk1_flag);
        qk1_flag.setVisibility(View.INVISIBLE);
        qk2_flag = (ImageView) findViewById(R.id.qk2_flag);
        qk2_flag.setVisibility(View.INVISIBLE);

        List<Weapon.BestClipBean> clipList = data.getClipList();
        // 配件信息
        if (data.getClipList() != null && data.getClipList().size() > 0) {
            pj_layout.setVisibility(View.VISIBLE);
        }

        if (clipList == null || clipList.size() == 0) {
            return;
        }

        // For example, three entries with a null middle one fill slots 1 and 3 and show qk2_flag.
        // qk1_flag stays hidden because it is tied to the second entry. Four or more entries match
        // no case and leave qk_group GONE.
        switch (clipList.size()) {
            case 1:
                if (clipList.get(0) != null) {
                    qk_group.setVisibility(View.VISIBLE);
                    qk1_layout.setVisibility(View.VISIBLE);
                    qk1_name.setText(clipList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(0).getImg(), qk1_icon);
                }
                break;
            case 2:
                if (clipList.get(0) != null) {
                    qk_group.setVisibility(View.VISIBLE);
                    qk1_layout.setVisibility(View.VISIBLE);
                    qk1_name.setText(clipList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(0).getImg(), qk1_icon);
                }
                if (clipList.get(1) != null) {
                    qk1_flag.setVisibility(View.VISIBLE);
                    qk_group.setVisibility(View.VISIBLE);
                    qk2_layout.setVisibility(View.VISIBLE);
                    qk2_name.setText(clipList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(1).getImg(), qk2_icon);
                }
                break;
            case 3:
                if (clipList.get(0) != null) {
                    qk_group.setVisibility(View.VISIBLE);
                    qk1_layout.setVisibility(View.VISIBLE);
                    qk1_name.setText(clipList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(0).getImg(), qk1_icon);
                }
                if (clipList.get(1) != null) {
                    qk1_flag.setVisibility(View.VISIBLE);
                    qk_group.setVisibility(View.VISIBLE);
                    qk2_layout.setVisibility(View.VISIBLE);
                    qk2_name.setText(clipList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(1).getImg(), qk2_icon);
                }
                if (clipList.get(2) != null) {
                    qk2_flag.setVisibility(View.VISIBLE);
                    qk_group.setVisibility(View.VISIBLE);
                    qk3_layout.setVisibility(View.VISIBLE);
                    qk3_name.setText(clipList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(clipList.get(2).getImg(), qk3_icon);
                }
                break;
        }
    }

    // 点射
    private void showGunpoint() {
        // Fills the gunpoint slots, whose views carry dx_* ids, from getGunpointList with the same
        // three-slot pattern as showClip.
        RelativeLayout gp_group;
        RelativeLayout gp1_layout;
        RelativeLayout gp2_layout;
        RelativeLayout gp3_layout;

        ImageView gp1_icon;
        TextView gp1_name;
        ImageView gp2_icon;
        TextView gp2_name;
        ImageView gp3_icon;
        TextView gp3_name;

        ImageView gp1_flag;
        ImageView gp2_flag;

        gp_group = (RelativeLayout) findViewById(R.id.dx_group);
        gp1_layout = (RelativeLayout) findViewById(R.id.dx1_layout);
        gp2_layout = (RelativeLayout) findViewById(R.id.dx2_layout);
        gp3_layout = (RelativeLayout) findViewById(R.id.dx3_layout);
        gp_group.setVisibility(View.GONE);
        gp1_layout.setVisibility(View.INVISIBLE);
        gp2_layout.setVisibility(View.INVISIBLE);
        gp3_layout.setVisibility(View.INVISIBLE);

        gp1_icon = (ImageView) findViewById(R.id.dx1_icon);
        gp1_name = (TextView) findViewById(R.id.dx1_name);
        gp2_icon = (ImageView) findViewById(R.id.dx2_icon);
        gp2_name = (TextView) findViewById(R.id.dx2_name);
        gp3_icon = (ImageView) findViewById(R.id.dx3_icon);
        gp3_name = (TextView) findViewById(R.id.dx3_name);

        //   配件隐藏层
        gp1_flag = (ImageView) findViewById(R.id.dx1_flag);
        gp1_flag.setVisibility(View.INVISIBLE);
        gp2_flag = (ImageView) findViewById(R.id.dx2_flag);
        gp2_flag.setVisibility(View.INVISIBLE);

        List<Weapon.BestClipBean> gunpointList = data.getGunpointList();

        // 配件信息
        if (data.getGunpointList() != null && data.getGunpointList().size() > 0) {
            pj_layout.setVisibility(View.VISIBLE);
        }

        if (gunpointList == null || gunpointList.size() == 0) {
            return;
        }

        // Sizes above three match no case and leave dx_group GONE. One entry shows only slot 1,
        // with both marks hidden.
        switch (gunpointList.size()) {
            case 1:
                if (gunpointList.get(0) != null) {
                    gp_group.setVisibility(View.VISIBLE);
                    gp1_layout.setVisibility(View.VISIBLE);
                    gp1_name.setText(gunpointList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(0).getImg(), gp1_icon);
                }
                break;
            case 2:
                if (gunpointList.get(0) != null) {
                    gp_group.setVisibility(View.VISIBLE);
                    gp1_layout.setVisibility(View.VISIBLE);
                    gp1_name.setText(gunpointList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(0).getImg(), gp1_icon);
                }
                if (gunpointList.get(1) != null) {
                    gp1_flag.setVisibility(View.VISIBLE);
                    gp_group.setVisibility(View.VISIBLE);
                    gp2_layout.setVisibility(View.VISIBLE);
                    gp2_name.setText(gunpointList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(1).getImg(), gp2_icon);
                }
                break;
            case 3:
                if (gunpointList.get(0) != null) {
                    gp_group.setVisibility(View.VISIBLE);
                    gp1_layout.setVisibility(View.VISIBLE);
                    gp1_name.setText(gunpointList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(0).getImg(), gp1_icon);
                }
                if (gunpointList.get(1) != null) {
                    gp1_flag.setVisibility(View.VISIBLE);
                    gp_group.setVisibility(View.VISIBLE);
                    gp2_layout.setVisibility(View.VISIBLE);
                    gp2_name.setText(gunpointList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(1).getImg(), gp2_icon);
                }
                if (gunpointList.get(2) != null) {
                    gp2_flag.setVisibility(View.VISIBLE);
                    gp_group.setVisibility(View.VISIBLE);
                    gp3_layout.setVisibility(View.VISIBLE);
                    gp3_name.setText(gunpointList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(gunpointList.get(2).getImg(), gp3_icon);
                }
                break;
        }
    }

    //枪托
    private void showButt() {

        // Fills the butt-stock slots, with qt_* ids, from getButtList using the same three-slot
        // pattern.
        RelativeLayout qt_group;
        RelativeLayout qt1_layout;
        RelativeLayout qt2_layout;
        RelativeLayout qt3_layout;

        ImageView qt1_icon;
        TextView qt1_name;
        ImageView qt2_icon;
        TextView qt2_name;
        ImageView qt3_icon;
        TextView qt3_name;

        ImageView qt1_flag;
        ImageView qt2_flag;

        qt_group = (RelativeLayout) findViewById(R.id.qt_group);
        qt1_layout = (RelativeLayout) findViewById(R.id.qt1_layout);
        qt2_layout = (RelativeLayout) findViewById(R.id.qt2_layout);
        qt3_layout = (RelativeLayout) findViewById(R.id.qt3_layout);
        qt_group.setVisibility(View.GONE);
        qt1_layout.setVisibility(View.INVISIBLE);
        qt2_layout.setVisibility(View.INVISIBLE);
        qt3_layout.setVisibility(View.INVISIBLE);

        qt1_icon = (ImageView) findViewById(R.id.qt1_icon);
        qt1_name = (TextView) findViewById(R.id.qt1_name);
        qt2_icon = (ImageView) findViewById(R.id.qt2_icon);
        qt2_name = (TextView) findViewById(R.id.qt2_name);
        qt3_icon = (ImageView) findViewById(R.id.qt3_icon);
        qt3_name = (TextView) findViewById(R.id.qt3_name);

        //   配件隐藏层
        qt1_flag = (ImageView) findViewById(R.id.qt1_flag);
        qt1_flag.setVisibility(View.INVISIBLE);
        qt2_flag = (ImageView) findViewById(R.id.qt2_flag);
        qt2_flag.setVisibility(View.INVISIBLE);

        List<Weapon.BestClipBean> buttList = data.getButtList();

        // 配件信息
        if (data.getButtList() != null && data.getButtList().size() > 0) {
            pj_layout.setVisibility(View.VISIBLE);
        }

        if (buttList == null || buttList.size() == 0) {
            return;
        }

        // Slot n is filled from entry n-1. qt1_flag follows entry 1 and qt2_flag follows entry 2,
        // regardless of whether the entry before each one was null.
        switch (buttList.size()) {
            case 1:
                if (buttList.get(0) != null) {
                    qt_group.setVisibility(View.VISIBLE);
                    qt1_layout.setVisibility(View.VISIBLE);
                    qt1_name.setText(buttList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(0).getImg(), qt1_icon);
                }
                break;
            case 2:
                if (buttList.get(0) != null) {
                    qt_group.setVisibility(View.VISIBLE);
                    qt1_layout.setVisibility(View.VISIBLE);
                    qt1_name.setText(buttList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(0).getImg(), qt1_icon);
                }
                if (buttList.get(1) != null) {
                    qt1_flag.setVisibility(View.VISIBLE);
                    qt_group.setVisibility(View.VISIBLE);
                    qt2_layout.setVisibility(View.VISIBLE);
                    qt2_name.setText(buttList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(1).getImg(), qt2_icon);
                }
                break;
            case 3:
                if (buttList.get(0) != null) {
                    qt_group.setVisibility(View.VISIBLE);
                    qt1_layout.setVisibility(View.VISIBLE);
                    qt1_name.setText(buttList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(0).getImg(), qt1_icon);
                }
                if (buttList.get(1) != null) {
                    qt1_flag.setVisibility(View.VISIBLE);
                    qt_group.setVisibility(View.VISIBLE);
                    qt2_layout.setVisibility(View.VISIBLE);
                    qt2_name.setText(buttList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(1).getImg(), qt2_icon);
                }
                if (buttList.get(2) != null) {
                    qt2_flag.setVisibility(View.VISIBLE);
                    qt_group.setVisibility(View.VISIBLE);
                    qt3_layout.setVisibility(View.VISIBLE);
                    qt3_name.setText(buttList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(buttList.get(2).getImg(), qt3_icon);
                }
                break;
        }

    }

    // 渲染前握
    private void showHandle() {
        // Fills the handle slots, with wb_* ids, from getHandleList using the same three-slot
        // pattern; this is the last step of peijianView.
        RelativeLayout wb_group;
        RelativeLayout wb1_layout;
        RelativeLayout wb2_layout;
        RelativeLayout wb3_layout;

        ImageView wb1_icon;
        TextView wb1_name;
        ImageView wb2_icon;
        TextView wb2_name;
        ImageView wb3_icon;
        TextView wb3_name;

        ImageView wb1_flag;
        ImageView wb2_flag;

        wb_group = (RelativeLayout) findViewById(R.id.wb_group);
        wb1_layout = (RelativeLayout) findViewById(R.id.wb1_layout);
        wb2_layout = (RelativeLayout) findViewById(R.id.wb2_layout);
        wb3_layout = (RelativeLayout) findViewById(R.id.wb3_layout);
        wb_group.setVisibility(View.GONE);
        wb1_layout.setVisibility(View.INVISIBLE);
        wb2_layout.setVisibility(View.INVISIBLE);
        wb3_layout.setVisibility(View.INVISIBLE);

        wb1_icon = (ImageView) findViewById(R.id.wb1_icon);
        wb1_name = (TextView) findViewById(R.id.wb1_name);
        wb2_icon = (ImageView) findViewById(R.id.wb2_icon);
        wb2_name = (TextView) findViewById(R.id.wb2_name);
        wb3_icon = (ImageView) findViewById(R.id.wb3_icon);
        wb3_name = (TextView) findViewById(R.id.wb3_name);

        //   配件隐藏层
        wb1_flag = (ImageView) findViewById(R.id.wb1_flag);
        wb1_flag.setVisibility(View.INVISIBLE);
        wb2_flag = (ImageView) findViewById(R.id.wb2_flag);
        wb2_flag.setVisibility(View.INVISIBLE);

        List<Weapon.BestClipBean> handleList = data.getHandleList();

        // 配件信息
        if (data.getHandleList() != null && data.getHandleList().size() > 0) {
            pj_layout.setVisibility(View.VISIBLE);
        }

        if (handleList == null || handleList.size() == 0) {
            return;
        }

        // One entry shows wb_group and slot 1 only, with both connector marks still hidden; a null
        // first entry of a one-item list leaves the group GONE.
        switch (handleList.size()) {
            case 1:
                if (handleList.get(0) != null) {
                    wb_group.setVisibility(View.VISIBLE);
                    wb1_layout.setVisibility(View.VISIBLE);
                    wb1_name.setText(handleList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(0).getImg(), wb1_icon);
                }
                break;
            case 2:
                if (handleList.get(0) != null) {
                    wb_group.setVisibility(View.VISIBLE);
                    wb1_layout.setVisibility(View.VISIBLE);
                    wb1_name.setText(handleList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(0).getImg(), wb1_icon);
                }
                if (handleList.get(1) != null) {
                    wb1_flag.setVisibility(View.VISIBLE);
                    wb_group.setVisibility(View.VISIBLE);
                    wb2_layout.setVisibility(View.VISIBLE);
                    wb2_name.setText(handleList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(1).getImg(), wb2_icon);
                }
                break;
            case 3:
                if (handleList.get(0) != null) {
                    wb_group.setVisibility(View.VISIBLE);
                    wb1_layout.setVisibility(View.VISIBLE);
                    wb1_name.setText(handleList.get(0).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(0).getImg(), wb1_icon);
                }
                if (handleList.get(1) != null) {
                    wb1_flag.setVisibility(View.VISIBLE);
                    wb_group.setVisibility(View.VISIBLE);
                    wb2_layout.setVisibility(View.VISIBLE);
                    wb2_name.setText(handleList.get(1).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(1).getImg(), wb2_icon);
                }
                if (handleList.get(2) != null) {
                    wb2_flag.setVisibility(View.VISIBLE);
                    wb_group.setVisibility(View.VISIBLE);
                    wb3_layout.setVisibility(View.VISIBLE);
                    wb3_name.setText(handleList.get(2).getName());
                    MainApplication.IMAGE_CACHE.get(handleList.get(2).getImg(), wb3_icon);
                }
                break;
        }
    }

    //   伤害信息
    private void damage() {

        // Hides the damage table first and reveals it only when getHurtToLv0 is non-empty. The
        // other seven values are written regardless, so the table can appear holding whatever
        // those fields contain.
        sh_layout = (LinearLayout) findViewById(R.id.sh_layout);
        sh_layout.setVisibility(View.GONE);
        // hj0 to hj3 take body damage and tk0 to tk3 take head damage against levels 0 to 3,
        // matching getHurtToLvN and getHeadHurtToLvN.
        TextView hj0 = (TextView) findViewById(R.id.hj0);
        TextView hj1 = (TextView) findViewById(R.id.hj1);
        TextView hj2 = (TextView) findViewById(R.id.hj2);
        TextView hj3 = (TextView) findViewById(R.id.hj3);
        TextView tk0 = (TextView) findViewById(R.id.tk0);
        TextView tk1 = (TextView) findViewById(R.id.tk1);
        TextView tk2 = (TextView) findViewById(R.id.tk2);
        TextView tk3 = (TextView) findViewById(R.id.tk3);

        hj0.setText(data.getHurtToLv0());
        hj1.setText(data.getHurtToLv1());
        hj2.setText(data.getHurtToLv2());
        hj3.setText(data.getHurtToLv3());

        tk0.setText(data.getHeadHurtToLv0());
        tk1.setText(data.getHeadHurtToLv1());
        tk2.setText(data.getHeadHurtToLv2());
        tk3.setText(data.getHeadHurtToLv3());

        if (!StringUtils.isEmpty(data.getHurtToLv0())) {
            sh_layout.setVisibility(View.VISIBLE);
        }

        // The description comes from getUsePoint and is set whether or not the damage table is
        // shown.
        desc = (TextView) findViewById(R.id.wq_desc);
        desc.setText(data.getUsePoint());
    }

    /**
     * Shows one preferred-item badge per category from the first entry of its best list. The
     * mapping is img1 aiming, img2 gunpoint, img3 handle, img4 clip and img5 butt; the local names
     * imgList1 and imgList2 do not follow that order. All five lists must be non-null, because
     * size() is called on each one directly.
     */
    public void isOkforImage(Weapon data, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5) {
        // imgList holds one element at a time: each block fills it, reads index 0 and clears it,
        // so index 0 is always the first item of the current category.
        List imgList = new ArrayList<>();

        List imgList0 = data.getBestAiming();
        List imgList2 = data.getBestButt();
        List imgList1 = data.getBestClip();
        List imgList3 = data.getBestGunpoint();
        List imgList4 = data.getBestHandle();

        // All badges start INVISIBLE, so a category with an empty list or a null first entry keeps
        // its space but shows nothing.
        img1.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        img3.setVisibility(View.INVISIBLE);
        img4.setVisibility(View.INVISIBLE);
        img5.setVisibility(View.INVISIBLE);


        // 获取珍藏图标
        if (imgList0.size() != 0 && imgList0.get(0) != null) {
            imgList.add(imgList0.get(0));
            // The raw list element is cast to Weapon.BestClipBean; an element of any other type
            // throws ClassCastException here.
            setRes(img1, (Weapon.BestClipBean) imgList.get(0));
            imgList.clear();
        }

        if (imgList3.size() != 0 && imgList3.get(0) != null) {
            imgList.add(imgList3.get(0));
            setRes(img2, (Weapon.BestClipBean) imgList.get(0));
            imgList.clear();
        }

        if (imgList4.size() != 0 && imgList4.get(0) != null) {
            imgList.add(imgList4.get(0));
            setRes(img3, (Weapon.BestClipBean) imgList.get(0));
            imgList.clear();
        }

        if (imgList1.size() != 0 && imgList1.get(0) != null) {
            imgList.add(imgList1.get(0));
            setRes(img4, (Weapon.BestClipBean) imgList.get(0));
            imgList.clear();
        }

        if (imgList2.size() != 0 && imgList2.get(0) != null) {
            imgList.add(imgList2.get(0));
            setRes(img5, (Weapon.BestClipBean) imgList.get(0));
            imgList.clear();
        }
    }

    /**
     * Makes the badge visible before checking the image address. An item whose getImg is null
     * therefore still shows the view, but nothing is loaded into it.
     */
    public void setRes(ImageView view, Weapon.BestClipBean data) {
        view.setVisibility(View.VISIBLE);
        String src = data.getImg();
        if (src != null) {
            MainApplication.IMAGE_CACHE.get(src, view);
        }
    }


}
