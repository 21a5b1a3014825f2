/*
 * Pager adapter that shows one page per drawable resource id in the given array, each page an
 * item_pager_pub view with its image stretched to fill. Pages are added to the ViewPager when
 * created and removed when destroyed, and the page view itself serves as the key.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrador.stb.R;

public class ViewPagerPubAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    int[] flag;

    public ViewPagerPubAdapter(Context ctx, int[] flags) {
        this.context = ctx;
        this.flag = flags;
    }

    @Override
    public int getCount() {
        return flag.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is cast to RelativeLayout, so the root of item_pager_pub must be one, and a page
        // matches only its own view.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.item_pager_pub, container, false);
        ImageView img = (ImageView) vi.findViewById(R.id.image_pub);
        // flag[position] must be a drawable resource id; FIT_XY below stretches it without keeping
        // its aspect ratio.
        img.setImageResource(flag[position]);
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ((ViewPager) container).addView(vi);
        // Returning the view makes it the key that isViewFromObject and destroyItem receive later.
        return vi;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
