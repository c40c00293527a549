/*
 * Lets the user try colour effects on one image and returns the index of the chosen effect.
 * onCreate reads the "image_uri" path and builds the lookup filter and GPUImage before initViews
 * starts the image load. The first loaded bitmap becomes sourceBitmap and triggers a one-time fill
 * of 21 thumbnails. Tapping a thumbnail runs EffectTask, which renders the matching lookup over
 * sourceBitmap in the background and shows the result. Done returns selectedPosition as
 * "effect_position"; back returns RESULT_CANCELED. sourceBitmap and filteredBitmap are shared
 * between the UI thread and the effect tasks.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Logger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.BrushAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.progressview.ProgressView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.hlistview.widget.AbstractHListView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.hlistview.widget.HListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

public class EffectsActivity extends BaseAdActivity {
	private String imagePath;
	private String tag = getClass().getSimpleName();
	private jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter lookupFilter;
	private jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
	private Bitmap sourceBitmap, filteredBitmap;
	private ImageView frontImageView, doneButton;
	private HListView effectList;
	/**
	 * Guards loadEffectThumbs so it runs only once, on the first successful image load.
	 */
	private boolean effectsLoaded=false;
	private BrushAdapter adapter;
	int sdkVersion;
	/**
	 * Resets filteredBitmap to the unfiltered source, so the preview starts with no effect.
	 */
	private void showBitmap(Bitmap bitmap){
		if(bitmap!=null){
			this.sourceBitmap=bitmap;
			this.filteredBitmap=this.sourceBitmap;
			frontImageView.setImageBitmap(sourceBitmap);
			if(!effectsLoaded){
				loadEffectThumbs();
				effectsLoaded=true;
			}
		}
	}
	private void loadImage(final String URI) {
		Logger.log(tag, "file_path:" + URI);
		// Dropping the path from both caches forces a fresh decode from the file, so a changed
		// file at the same path is not shown stale.
		MemoryCacheUtils.removeFromCache(URI, imageLoader.getMemoryCache());
		DiskCacheUtils.removeFromCache(URI, imageLoader.getDiskCache());
		imageLoader.loadImage(URI, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				Logger.log(tag, "onLoadingStarted");
				setProgressVisible(true);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				Logger.log(tag, "Image Loaded");
				setProgressVisible(false);
				// A failed or cancelled load only hides the progress view, so sourceBitmap stays
				// null and no thumbnails appear.
				showBitmap(arg2);
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				Logger.log(tag, "onLoadingFailed");
				setProgressVisible(false);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				Logger.log(tag, "onLoadingCancelled");
				setProgressVisible(false);
			}
		});
	}
	ImageLoader imageLoader;
	ProgressView progressView;

	/**
	 * One ProgressView is created lazily and reused. The image load, the thumbnail task and every
	 * EffectTask all share it, so any hide call closes it whichever task showed it.
	 */
	private void setProgressVisible(boolean visible) {
		try {
			if(visible){
				if(progressView==null)
					progressView	=new ProgressView(getHostActivity());
				progressView.setColor(Color.parseColor("#D32F2F"));
				progressView.run();
			}else{
				if(progressView!=null)
					progressView.dismiss();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	private void initImageLoader() {
		try {
			// Returns the singleton configured in MyApplication.initImageLoader.
			imageLoader = ImageLoader.getInstance();
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	private void initViews() {
		frontImageView=(ImageView)findViewById(R.id.frontImageview);
		doneButton=(ImageView)findViewById(R.id.imgdone);
		doneButton.setOnClickListener(doneClickListener);
		effectList=(HListView)findViewById(R.id.lsteffect);
		// Needs imageLoader, so initImageLoader must run before initViews.
		adapter=new BrushAdapter(getHostActivity(), imageLoader);
		effectList.setAdapter(adapter);
		effectList.setOnItemClickListener(itemClickListener);
		try {
			loadImage("file:///" + imagePath);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	View.OnClickListener doneClickListener	=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == doneButton) {
				if(AdUtils.shouldShowAd(getApplicationContext()))
					AdUtils.showInterstitial(getApplicationContext());
				Intent resultIntent = new Intent();
				// selectedPosition is set as soon as a thumbnail is tapped, even if that effect is
				// still rendering.
				resultIntent.putExtra("effect_position", selectedPosition);
				setResult(RESULT_OK,resultIntent);
				finish();
			}
		}
	};
	/**
	 * Counts thumbnail taps. On the third tap it resets to 0 and an interstitial may show: taps 1
	 * and 2 do nothing, tap 3 shows one, tap 6 shows the next.
	 */
	int clickCount=0;
	AbstractHListView.OnItemClickListener itemClickListener=new AbstractHListView.OnItemClickListener() {

		@Override
		public void onItemClick(AbstractHListView<?> arg0, View arg1,
				int arg2, long arg3) {
			if(arg0==effectList){
				clickCount++;
				if(clickCount==3){
					clickCount=0;
					if(AdUtils.shouldShowAd(getApplicationContext()))
						AdUtils.showInterstitial(getApplicationContext());
				}
				maybeShowInterstitial();
				new EffectTask(arg2).execute();
			}
		}
	};
	/**
	 * Each tap starts a new task. The constructor records the position as the selection right
	 * away.
	 */
	private class EffectTask extends AsyncTask<Void, Bitmap, Bitmap> {
		int effectIndex=1;
		public EffectTask(int position){
			effectIndex=position;
			selectedPosition=position;
		}
		@Override
		protected Bitmap doInBackground(Void... arg0) {
			try {
				// position 0 shows the unfiltered image; any other position applies the lookup with
				// the same number as its thumbnail
				if (effectIndex == 0) {
					filteredBitmap = sourceBitmap;
				} else {
					// Index i reads lookupPaths entry i, which was built with the same i as
					// thumbnail i, so the thumbnail and its lookup always match. The lookup asset
					// is reloaded on every tap.
					lookupFilter.setBitmap(CommonUtils.loadAssetBitmap(getHostActivity(), lookupPaths.get(effectIndex)));
					gpuImage.setImage(sourceBitmap);
					gpuImage.setFilter(lookupFilter);
					filteredBitmap = gpuImage.getBitmapWithFilterApplied();
				}
			} catch (Exception e) {
				Logger.logError(e);
			}
			// If rendering throws, this returns whatever filteredBitmap held before: the last good
			// result, or the source.
			return filteredBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			setProgressVisible(false);
			// The result is null only when no source has loaded, and then the preview is left as
			// it is.
			if (result != null) {
				frontImageView.setImageBitmap(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressVisible(true);
		}
	}

	/**
	 * Parallel lists: entry i in thumbUrls and entry i in lookupPaths describe the same effect.
	 */
	private ArrayList<String> thumbUrls = new ArrayList<String>();
	private ArrayList<String> lookupPaths = new ArrayList<String>();

	private void loadEffectThumbs() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					// Clearing first keeps a repeated run from duplicating entries.
					thumbUrls.clear();
					lookupPaths.clear();
					for (int i = 0; i < 21; i++) {
						thumbUrls.add("assets://lookupThumb/" + i + ".png");
						lookupPaths.add("lookupFliter/lookup" + i + ".png");
					}
				} catch (Exception e) {
					try {
						Logger.logError(e);
					}catch (Exception err) {
						Logger.logError(err);
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Handed to the adapter only after both lists are fully built in the background.
				adapter.setItems(thumbUrls);
				setProgressVisible(false);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setProgressVisible(true);
			}

		}.execute();
	}
	int selectedPosition=0;
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 sdkVersion= Build.VERSION.SDK_INT;
		// The immersive flags exist from KitKat onward, so older devices keep the normal bars.
		if(sdkVersion>=Build.VERSION_CODES.KITKAT){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// When the system clears the fullscreen flag, for example after a swipe that
					// reveals the bars, the flags are reapplied to hide them again.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
				}
			});
		}
		setContentView(R.layout.activity_effect);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		// Without an "image_uri" extra there is nothing to edit, so the activity closes at once.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("image_uri")){
			imagePath = getIntent().getExtras().getString("image_uri");
			Logger.log(tag,"file_path::"+imagePath);
			initImageLoader();
			lookupFilter = new jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter();
			gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(getHostActivity());
			initViews();
			// The banner and ad events are set up only when a network is available.
			if(CommonUtils.isNetworkAvailable(getHostActivity())){
				loadBanner();
				handleAdEvent();
			}

		}else
			finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, such as after a dialog or an ad, can restore the bars, so the flags are
		// reapplied.
		if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
}
