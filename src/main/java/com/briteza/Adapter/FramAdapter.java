/*
 * Binds a grid of frame thumbnails whose taps launch DiwaliMainActivity, with an interstitial ad
 * put in front of some taps. Each bind creates and loads a new InterstitialAd into the shared
 * interstitialAd field, and one click counter, count, is shared by every row. The click handler
 * reads both to decide between showing the ad and launching directly. When the ad is shown, the
 * launch happens in the dismissal listener the click installs.
 */
package com.briteza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.briteza.happydiwaliphotocollagecreator.DiwaliMainActivity;
import com.briteza.happydiwaliphotocollagecreator.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows thumbList images and opens DiwaliMainActivity with the frameList entry at the same
 * position. Row count comes from frameList, so thumbList must be at least as long.
 */
public class FramAdapter extends RecyclerView.Adapter<FramAdapter.framViewHolder> {
    Context ctx;
    int [] frameList,thumbList;
    /**
     * Shared by every row: taps that launched directly since the last ad was shown.
     */
    int count = 0;

    public FramAdapter(Context c, int[] fram_image_list, int[] thumb_list) {
        ctx = c;
        frameList = fram_image_list;
        thumbList = thumb_list;
    }

    @NonNull
    @Override
    public framViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diwali_activity_grid,parent,false);
        return new framViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final framViewHolder Holder, final int position) {
        // Each bind creates and starts loading a new ad in the shared interstitialAd field, so
        // taps act on the ad from the most recent bind.
        LoadFabIntAd();
        Glide.with(ctx)
                .load(thumbList[position])
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the loading
                        // spinner stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the spinner once the thumbnail is ready; returning false lets
                        // Glide still set the drawable into img.
                        Holder.loading.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(Holder.img);

        // Every few clicks an interstitial is shown first; the frame opens once it is dismissed.
        Holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace from count 0: taps one to three launch directly and raise count to 3. The
                // fourth tap shows the ad if it is loaded and resets count to 0. Otherwise it
                // launches directly without touching count, so each later tap retries the ad.
                if (count >= 3){
                    if (interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                        count = 0;
                    }
                    else{
                        Intent intent = new Intent(ctx, DiwaliMainActivity.class);
                        intent.putExtra("img_id",frameList[position]);
                        ctx.startActivity(intent);
                    }
                }else{
                    count++;
                    Intent intent = new Intent(ctx, DiwaliMainActivity.class);
                    intent.putExtra("img_id",frameList[position]);
                    ctx.startActivity(intent);
                }
                // Installed on every tap, replacing the error-logging listener from LoadFabIntAd.
                // It fires only on dismissal, so it launches the frame only on the ad path.
                interstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent intent = new Intent(ctx, DiwaliMainActivity.class);
                        intent.putExtra("img_id",frameList[position]);
                        ctx.startActivity(intent);
                    }
                });
            }
        });

    }
    InterstitialAd interstitialAd;
    @Override
    public int getItemCount() {
        return frameList.length;
    }


    public class framViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        AVLoadingIndicatorView loading;
        public framViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imageView1);
            loading = itemView.findViewById(R.id.loading);
        }
    }
    /**
     * The ad unit id comes from a string resource; errors are logged under the "MyAds" tag until a
     * tap replaces this listener.
     */
    private void LoadFabIntAd() {
        interstitialAd = new InterstitialAd(ctx, ctx.getString(R.string.Fab_InterstitalAd_Select_Fream));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.d("MyAds",adError.getErrorMessage());
            }
        });
    }
}
