/*
 * Full-screen view of one gallery image. It reads the index from the launching intent and looks it
 * up in the shared app model's image array. It labels the image as a count from one over the
 * total, then hands the URI to the shared image loader, which fills the view asynchronously.
 */
package com.torneren.drsaloonapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the gallery image at the intent extra "position" full size, with its index.
 */
public class GalleryDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_detail);

		// The label adds one to the index, so index 2 of four images reads "3/4".
		int position = getIntent().getExtras().getInt("position");
		String[] images = AppModel.GetInstance().appDetails.images;

		((TextView) findViewById(R.id.gallery_index_text_view)).setText((position + 1) + "/" + images.length);

		// Images are cached in memory and on disk, so one the grid already fetched can come from
		// cache. A stub drawable shows while loading, and a fallback shows on failure or an empty
		// URI.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showStubImage(R.drawable.gallery_loading)
				.showImageOnFail(R.drawable.gallery_imageg_not_available)
				.showImageForEmptyUri(R.drawable.gallery_imageg_not_available)
				.build();

		ImageLoader.getInstance().displayImage(images[position],
				(ImageView) findViewById(R.id.gallery_detail_image_view), options);
	}
}
