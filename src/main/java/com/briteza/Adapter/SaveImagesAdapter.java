/*
 * Lists saved images, each with a thumbnail that opens full screen and buttons to share through a
 * chooser, share to one of two fixed packages, or delete the file. Sharing runs as a chain: Glide
 * decodes the path into a Bitmap, and ShareImage calls storeImage. storeImage writes a JPEG to the
 * file getOutputMediaFile records in mediaFile, and an AsyncTask then sends that file in a
 * chooser. The fields savedialog, interstitialAd and mediaFile are shared by all rows. Each bind
 * replaces the first two, so every click uses the instances from the most recent bind.
 */
package com.briteza.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.briteza.Model.SaveImageModel;
import com.briteza.Util.AppConselt;
import com.briteza.happydiwaliphotocollagecreator.DiwaliFullscreenImage;
import com.briteza.happydiwaliphotocollagecreator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class SaveImagesAdapter extends RecyclerView.Adapter<SaveImagesAdapter.saveimageViewHolder> {
    Context ctx;
    List<SaveImageModel> images;
    /**
     * Progress dialog shown while a share is prepared; it is recreated on every bind, so all rows
     * show and dismiss the latest instance.
     */
    ProgressDialog savedialog;


    public SaveImagesAdapter(Context ctx, List<SaveImageModel> images) {
        this.ctx = ctx;
        this.images = images;
    }

    @NonNull
    @Override
    public saveimageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diwali_save_image_model,parent,false);
        return new saveimageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final saveimageViewHolder holder, final int position) {
        // Loads a fresh interstitial into the shared field on every bind; the thumbnail tap below
        // uses whichever ad the last bind created.
        LoadFabIntAd();
        final SaveImageModel CurrentImage = images.get(position);
        savedialog = new ProgressDialog(ctx);

        // Empty VM policy so file:// URIs can be shared with other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // setVmPolicy applies to the whole process, not just this adapter, and is set again on
        // every bind.
        StrictMode.setVmPolicy(builder.build());

        Glide.with(ctx)
                .load(CurrentImage.getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Logs the load failure under the "FailImage" tag; returning false lets
                        // Glide apply its own failure handling to thumbImage.
                        Log.d("FailImage",e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.thumbImage);

        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the ad is ready it is shown and the full-screen view waits for its dismissal;
                // otherwise the image opens at once.
                if (interstitialAd.isAdLoaded())
                    interstitialAd.show();
                else{
                    // The path reaches DiwaliFullscreenImage only through the static
                    // AppConselt.FUllScreenImagePath, so it must be assigned before startActivity;
                    // the intent carries no extras.
                    AppConselt.FUllScreenImagePath = CurrentImage.getPath();
                    ctx.startActivity(new Intent(ctx, DiwaliFullscreenImage.class));
                }
                // Set on every tap, replacing the error logger from LoadFabIntAd; it fires only
                // after the ad was shown and closed.
                interstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        AppConselt.FUllScreenImagePath = CurrentImage.getPath();
                        ctx.startActivity(new Intent(ctx, DiwaliFullscreenImage.class));
                    }
                });
            }
        });
        holder.ShareGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the share task's onPostExecute, or until the bitmap
                // fails to load.
                savedialog.setMessage("Loading....");
                savedialog.show();
                Glide.with(ctx)
                        .asBitmap()
                        .load(CurrentImage.getPath())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The type "hghg" matches neither fixed package, so ShareImage
                                // leaves the intent open to every app in the chooser.
                                ShareImage(resource,"hghg");
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // On decode failure the dialog is closed here, since ShareImage
                                // never runs.
                                savedialog.dismiss();
                            }
                        });
            }
        });
        holder.ShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedialog.setMessage("Loading....");
                savedialog.show();
                Glide.with(ctx)
                        .asBitmap()
                        .load(CurrentImage.getPath())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Same flow as the share above, with a type string that ShareImage
                                // maps to a fixed target package.
                                ShareImage(resource,"whatsapp");
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                savedialog.dismiss();
                            }
                        });
            }
        });
        holder.ShareInstaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedialog.setMessage("Loading....");
                savedialog.show();
                Glide.with(ctx)
                        .asBitmap()
                        .load(CurrentImage.getPath())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                ShareImage(resource,"insta");
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                savedialog.dismiss();
                            }
                        });
            }
        });
        holder.DeleteGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Delete Item")
                        .setMessage("Are you sure to Delete This Image?")
                        .setPositiveButton("Yes,Sure", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface edialog, int which) {
                                // The file is deleted first. Only if that succeeds are the model
                                // and row removed, so a failed delete changes nothing and shows no
                                // message.
                                File file = new File(CurrentImage.getPath());
                                if (file.delete()){
                                    Toast.makeText(ctx, "Deleted", Toast.LENGTH_SHORT).show();
                                    // position is the value captured at bind time, and
                                    // notifyItemRangeChanged rebinds the following rows so their
                                    // listeners capture their shifted positions. Example: deleting
                                    // index 1 of 4 leaves 3 items, and the rows from index 1 on
                                    // are rebound.
                                    images.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, images.size());
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // No closes the dialog with nothing deleted.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows images, which a delete shrinks in place.
        return images.size();
    }
    public class saveimageViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbImage,ShareGalleryImage,ShareWhatsapp,ShareInstaImage,DeleteGalleryImage;
        public saveimageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumbImage);
            ShareGalleryImage = itemView.findViewById(R.id.ShareGalleryImage);
            ShareWhatsapp = itemView.findViewById(R.id.ShareWhatsapp);
            ShareInstaImage = itemView.findViewById(R.id.ShareInstaImage);
            DeleteGalleryImage = itemView.findViewById(R.id.DeleteGalleryImage);
        }
    }
    /**
     * storeImage runs synchronously before the task starts, so mediaFile is set when the intent is
     * built. If the image cannot be stored, the dialog closes and nothing is shared.
     */
    private void ShareImage(final Bitmap resource, final String Shareappname) {

        if (!storeImage(resource)) {
            savedialog.dismiss();
            Toast.makeText(ctx, "Could not store the image to share", Toast.LENGTH_SHORT).show();
            return;
        }

        new AsyncTask(){

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object[] objects) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.fromFile(mediaFile);
                String packageName = ctx.getApplicationContext().getPackageName();
                intent.setType("image/jpeg");
                // Any other type string leaves the package unset, so the chooser offers every app
                // that accepts an image/jpeg send.
                if(Shareappname.equals("whatsapp"))
                    intent.setPackage("briteza.whatsapp");
                else if(Shareappname.equals("insta"))
                    intent.setPackage("briteza.instagram.android");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The extra text is a store link built from this app's own package name.
                intent.putExtra(Intent.EXTRA_TEXT, "Download From : http://play.google.briteza/store/apps/details?id="+packageName);
                ctx.startActivity(Intent.createChooser(intent, "Share image using"));
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Dismisses only if the dialog is still showing, so it does nothing when the
                // dialog was already closed.
                if (savedialog.isShowing()) {
                    savedialog.dismiss();
                }
            }
        }.execute();
    }
    File mediaFile;
    /**
     * Returns true only when a path was obtained and compress reported success; an IOException
     * from opening or closing the stream gives false.
     */
    private boolean storeImage(Bitmap resource)
    {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return false;
        }
        try {

            // FileOutputStream truncates any existing file, so a name that repeats overwrites the
            // earlier share.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // JPEG, as the ".jpg" name and the shared "image/jpeg" type say.
            boolean written = resource.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return written;
        }
        catch (IOException e) {
            return false;
        }

    }

    /**
     * Builds the target under the external storage root, in a folder named after the app_name
     * string plus " SharedImage", creating it if missing; returns null if it cannot be created.
     * Besides returning the file, it stores it in mediaFile, which the share task reads.
     */
    private File getOutputMediaFile(){

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/"+ctx.getString(R.string.app_name)+" SharedImage");

        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        Random random=new Random();
        // nextInt(1000) yields 0 to 999, so there are at most 1000 distinct names; for example, 42
        // gives "42.jpg".
        int value=random.nextInt(1000);
        String mImageName=(value+".jpg");
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }
    InterstitialAd interstitialAd;
    private void LoadFabIntAd() {
        // Ad unit id from a string resource; load errors are logged under "MyAds" until a tap
        // replaces this listener.
        interstitialAd = new InterstitialAd(ctx, ctx.getString(R.string.Fab_InterstitalAd_Gallery));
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
