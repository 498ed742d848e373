/*
 * Backs a ViewPager with the given ad list. Each page is a centre-cropped ImageView that Glide
 * loads from Constants.IMAGE_URL plus the ad's image path. That view is also the page key:
 * instantiateItem adds it and destroyItem removes it.
 */
package com.ralneza.buscame.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralneza.buscame.R;
import com.ralneza.buscame.network.models.Ad;
import com.ralneza.buscame.search.SearchAdapter;
import com.ralneza.buscame.utils.Constants;

import java.util.List;

/**
 * One gallery page per ad, showing its image. Tapping a page opens the ad's client.
 */
public class AdPagerAdapter extends PagerAdapter {

    private Context ctx;
    /**
     * Kept by reference, so getCount always reports the list's current size.
     */
    private List<Ad> ads;

    public AdPagerAdapter(Context ctx, List<Ad> ads) {
        this.ctx = ctx;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the same instance, since instantiateItem returns the page view as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Final so the click listener opens the client of this page's ad.
        final Ad ad = ads.get(position);
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(ctx)
                .load(Constants.IMAGE_URL + ad.getImgPath())
                .placeholder(R.drawable.storefront_outline_60dp)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAdapter.openClient(ctx, ad.getCliente());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
