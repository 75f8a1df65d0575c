/*
 * Fills one row per Weapon with its icon, name, ammunition line, four stat bars with their raw
 * values, a recommended-setup line and up to five attachment icons. getView inflates a fresh row
 * on each call, reads its views through ViewHolder and parses the stat strings into progress
 * values. isOkforImage then gathers the first recommended attachment from each of five lists, and
 * setRes shows their images left to right.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.Weapon;
import cn.lorvaria.battlegrounds.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeaponAdapter extends BaseAdapter {

    private Activity activity;
    private List<Weapon> list;

    public WeaponAdapter(Activity activity, List<Weapon> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (list != null) {
            return list.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Weapon weapon = list.get(position);
        View v = View.inflate(activity, R.layout.weapon_list_layout, null);
        TextView weapon_name = ViewHolder.get(v, R.id.weapon_name);
        TextView weapon_desc = ViewHolder.get(v, R.id.weapon_desc);
        ImageView weapon_icon = ViewHolder.get(v, R.id.weapon_icon);
        ProgressBar progress_wl = ViewHolder.get(v, R.id.progress_wl);
        TextView wl_z = ViewHolder.get(v, R.id.wl_z);
        ProgressBar progress_sc = ViewHolder.get(v, R.id.progress_sc);
        TextView sc_z = ViewHolder.get(v, R.id.sc_z);
        ProgressBar progress_ss = ViewHolder.get(v, R.id.progress_ss);
        TextView ss_z = ViewHolder.get(v, R.id.ss_z);
        ProgressBar progress_hz = ViewHolder.get(v, R.id.progress_hz);
        TextView hz_z = ViewHolder.get(v, R.id.hz_z);
        ImageView img1 = ViewHolder.get(v, R.id.img1);
        ImageView img2 = ViewHolder.get(v, R.id.img2);
        ImageView img3 = ViewHolder.get(v, R.id.img3);
        ImageView img4 = ViewHolder.get(v, R.id.img4);
        ImageView img5 = ViewHolder.get(v, R.id.img5);
        TextView rec = ViewHolder.get(v, R.id.rec);

        String img = weapon.getImg();
        if (img != null) {
            MainApplication.IMAGE_CACHE.get(img, weapon_icon);
        }
        weapon_name.setText(weapon.getName());
        // Example: bullet "B", clip "30" and clipExtra "40" give "B|30(扩容40发)"; with clipExtra
        // empty the text is "B|30".
        String weaponPase = weapon.getBullet() + "|"
                + weapon.getClip();
        weaponPase = weaponPase
                + (StringUtils.isEmpty(weapon.getClipExtra()) ? "" : "(扩容" + weapon.getClipExtra() + "发)");
        weapon_desc.setText(weaponPase);
        // Each bar has its own scale: power out of 200, range and firing rate out of 1200, and
        // stability out of 20000; a power of 50 fills a quarter of its bar.
        progress_wl.setMax(200);
        // Empty stat strings show as 0. A non-empty value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, and the row is not built. ProgressBar
        // clamps values above the max.
        progress_wl.setProgress(StringUtils.isEmpty(weapon.getPower()) ? 0 : Integer.parseInt(weapon.getPower()));
        wl_z.setText(weapon.getPower());
        progress_sc.setMax(1200);
        progress_sc.setProgress(StringUtils.isEmpty(weapon.getRange()) ? 0 : Integer.parseInt(weapon.getRange()));
        sc_z.setText(weapon.getRange());
        progress_ss.setMax(1200);
        progress_ss.setProgress(
                StringUtils.isEmpty(weapon.getFiringRate()) ? 0 : Integer.parseInt(weapon.getFiringRate()));
        ss_z.setText(weapon.getFiringRate());
        progress_hz.setMax(20000);
        progress_hz.setProgress(
                StringUtils.isEmpty(weapon.getStability()) ? 0 : Integer.parseInt(weapon.getStability()));
        hz_z.setText(weapon.getStability());
        // Concatenating the Spanned from Html.fromHtml with a String gives plain text, so the
        // label's colour comes from the span set next.
        rec.setText(Html.fromHtml("<font color=\"#000000\">顶配推荐</font>") + weapon.getBest());
        SpannableStringBuilder builder=new SpannableStringBuilder(rec.getText().toString());
        // Indexes 0 to 4 cover exactly the four-character label 顶配推荐 at the start of the text,
        // colouring it black and leaving weapon.getBest() in the view's default colour.
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rec.setText(builder);
        isOkforImage(weapon, img1, img2, img3, img4, img5);
        return v;
    }

    /**
     * Builds the list of attachments to show and reveals one image slot per entry, filling the
     * slots from img1 onward.
     */
    public void isOkforImage(Weapon weapon, ImageView img1,
                             ImageView img2, ImageView img3, ImageView img4, ImageView img5) {
        List<Weapon.BestClipBean> all = new ArrayList<Weapon.BestClipBean>();
        List<Weapon.BestClipBean> bestAiming = weapon.getBestAiming();
        List<Weapon.BestClipBean> bestButt = weapon.getBestButt();
        List<Weapon.BestClipBean> bestClip = weapon.getBestClip();
        List<Weapon.BestClipBean> bestGunpoint = weapon.getBestGunpoint();
        List<Weapon.BestClipBean> bestHandle = weapon.getBestHandle();

        // All five slots start hidden, so any slot left unfilled stays hidden; INVISIBLE keeps its
        // space in the layout.
        img1.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        img3.setVisibility(View.INVISIBLE);
        img4.setVisibility(View.INVISIBLE);
        img5.setVisibility(View.INVISIBLE);

        // Only the first entry of each list is taken, in the order aiming, butt, clip, gunpoint,
        // handle. An empty list or a null first entry is skipped, and every list must itself be
        // non-null because size() is called on it.
        if (bestAiming.size() != 0 && bestAiming.get(0) != null) {
            all.add(bestAiming.get(0));
        }
        if (bestButt.size() != 0 && bestButt.get(0) != null) {
            all.add(bestButt.get(0));
        }
        if (bestClip.size() != 0 && bestClip.get(0) != null) {
            all.add(bestClip.get(0));
        }
        if (bestGunpoint.size() != 0 && bestGunpoint.get(0) != null) {
            all.add(bestGunpoint.get(0));
        }
        if (bestHandle.size() != 0 && bestHandle.get(0) != null) {
            all.add(bestHandle.get(0));
        }

        // size is 0 to 5, and the switch fills that many slots in order. With only aiming and clip
        // entries, img1 shows aiming, img2 shows clip and img3 to img5 stay hidden; a size of 0
        // leaves every slot hidden.
        int size = all.size();
        switch (size) {
            case 1:
                setRes(img1, all.get(0));
                break;
            case 2:
                setRes(img1, all.get(0));
                setRes(img2, all.get(1));
                break;
            case 3:
                setRes(img1, all.get(0));
                setRes(img2, all.get(1));
                setRes(img3, all.get(2));
                break;
            case 4:
                setRes(img1, all.get(0));
                setRes(img2, all.get(1));
                setRes(img3, all.get(2));
                setRes(img4, all.get(3));
                break;
            case 5:
                setRes(img1, all.get(0));
                setRes(img2, all.get(1));
                setRes(img3, all.get(2));
                setRes(img4, all.get(3));
                setRes(img5, all.get(4));
                break;
            default:
                break;
        }

    }

    /**
     * Makes the slot visible even when the attachment has no image URL; in that case the slot
     * keeps its inflated drawable.
     */
    public void setRes(ImageView imageView, Weapon.BestClipBean bestClipBean) {
        imageView.setVisibility(View.VISIBLE);
        String img = bestClipBean.getImg();
        if (img != null) {
            MainApplication.IMAGE_CACHE.get(img, imageView);
        }
    }
}
