/*
 * Lays out the app's gallery images as a three-column grid of square thumbnails. The adapter reads
 * its URL list straight from the shared AppModel on every call, so the cell count and each cell
 * follow whatever appDetails.images holds at that moment. Each cell's picture is fetched by the
 * shared ImageLoader with memory and disk caching. A tap broadcasts the cell's position so the
 * hosting activity can open the detail view.
 */
package com.torneren.drsaloonapp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torneren.drsaloonapp.MainActivity;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class GalleryFragment extends Fragment {

    public static GalleryFragment newInstance(Bundle args) {
    		GalleryFragment fragment = new GalleryFragment();
    		fragment.setArguments(args);
    		return fragment;
    	}

      @Override
      public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    View view = inflater.inflate(R.layout.fragment_gallery, container, false);
      	
      	GridView gridview = (GridView) view.findViewById(R.id.gridview);
    	    // An anonymous adapter with no stored data; getItem and getItemId return fixed values,
    	    // because the click handler works only from the position.
    	    gridview.setAdapter(new BaseAdapter() {
    	    	 
    	    	@Override
    	        public int getCount() {
    	        	// Yields zero cells when the image array is null; appDetails itself must
    	        	// already be loaded, since it is dereferenced without a check.
    	        	return AppModel.GetInstance().appDetails.images == null? 0: AppModel.GetInstance().appDetails.images.length;
    	        }

    	        @Override
    	        public Object getItem(int position) {
    	            return null;
    	        }

    	        @Override
    	        public long getItemId(int position) {
    	            return 0;
    	        }

    	        // create a new ImageView for each item referenced by the Adapter
    	        @Override
    	        public View getView(int position, View convertView, ViewGroup parent) {
    	            // Each cell is a third of the screen width less 5px, e.g. 1080px wide gives
    	            // 355x355 cells.
    	            DisplayMetrics metrics = new DisplayMetrics();
    	            // Display metrics are read on each call, so the cell size follows the current
    	            // screen width, including after rotation.
    	            getActivity().getWindowManager()
    	              .getDefaultDisplay()
    	              .getMetrics(metrics);
    	            int screenWidthInPixels = metrics.widthPixels;

    	            ImageView imageView;
    	            // A new cell is inflated from cell_gallery_item without a parent, and its
    	            // ImageView is used directly; a recycled cell is reused as it is.
    	            if (convertView == null) {  // if it's not recycled, initialize some attributes
    	                
    	            		imageView = (ImageView) inflater.inflate(R.layout.cell_gallery_item, null).findViewById(R.id.gallery_img_view);
    	                imageView.setLayoutParams(new GridView.LayoutParams(screenWidthInPixels/3 -5, screenWidthInPixels/3-5));
    	                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	                imageView.setPadding(5, 5, 5, 5);
    	            } else {
    	                imageView = (ImageView) convertView;
    	            }
    	            
    	            
    	            // Clears the picture that a recycled cell still shows from its previous
    	            // position before the new load starts.
    	            imageView.setImageBitmap(null);
    	            
    	            // Size, crop and padding are set again on every call, so fresh and recycled
    	            // cells end up the same, e.g. a 720px-wide screen gives 235x235 cells with 5px
    	            // padding.
    	            imageView.setLayoutParams(new GridView.LayoutParams(screenWidthInPixels/3 -5, screenWidthInPixels/3-5));
    	            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	            imageView.setPadding(5, 5, 5, 5);
    	            
    	            
    	            String [] str = {"http://eofdreams.com/data_images/dreams/image/image-07.jpg",
    	            		"http://www.menucool.com/slider/prod/image-slider-4.jpg",
"http://d1c739w2xm33i4.cloudfront.net/2.2/top_image.jpg",
"http://www.newyorker.com/online/blogs/photobooth/NASAEarth-01.jpg",
"http://www.esa.int/var/esa/storage/images/esa_multimedia/images/2012/11/glitter_galaxy/12136712-1-eng-GB/Glitter_Galaxy.jpg",
"http://www.wallng.com/images/2013/08/image-explosion-colors-background-beautiful-263613.jpg",
"http://graphpaperpress.com/wp-content/uploads/2011/10/gpp-improve-image-quality.jpg",
"http://datastore04.rediff.com/h1500-w1500/thumb/69586A645B6D2A2E3131/s47kscdm7r4pjx05.D.0.Happy-Valentines-Day-Wallpaper-Image.jpg",
"http://www.digitaltrends.com/wp-content/uploads/2013/05/jvc-gz_vx815bu-hd-everio-memory-camcorder-sample-image2.jpg",
"http://www.ph.ed.ac.uk/sites/default/files/Leviathan%20in%20outer%20space.jpg",
"http://phaseoneimageprofessor.files.wordpress.com/2013/07/iqpw29_main_image_.jpg",
"http://upload.wikimedia.org/wikipedia/commons/3/35/Siganus_corallinus_Brest.jpg",
"http://www.newscientist.com/blogs/shortsharpscience/2012/10/03/pulmonary_acinus_image.jpg",
"http://www.nasa.gov/sites/default/files/images/743348main_Timelapse_Sun_4k.jpg",
"http://www.v3.co.uk/IMG/542/225542/fibre-broadband-image.jpg",
"http://www.digitaltrends.com/wp-content/uploads/2013/05/jvc-gz_vx815bu-hd-everio-memory-camcorder-sample-image5.jpg",
"http://www.osa-opn.org/opn/media/Images/ImageOfTheWeek/12-11-26.jpg?width=1024&height=724&ext=.jpg",
"http://i3.liverpoolecho.co.uk/incoming/article3570039.ece/ALTERNATES/s2197/image-30-nostalgia-iconic-liverpool-buildings-old-or-new-they-still-have-memories-for-all-749728541-3570039.jpg",
"http://www.online-image-editor.com/styles/2013/images/example_image.png",
"http://www.avo.alaska.edu/images/dbimages/1378850821.JPG",
"http://www.digitaltrends.com/wp-content/uploads/2013/09/LG-G-Pad-camera-image-4.jpg",
"https://www.linearcollider.org/images/pid/1000890/gallery/07_ILC_rendering_image(landscape).jpg"  };
    	            
    	            // Options: cache in memory and on disk, wait 10 ms before loading, show the
    	            // loading drawable meanwhile and the not-available drawable on failure or an
    	            // empty URI; RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, halving
    	            // bitmap memory.
    	            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
    	        		.cacheInMemory(true)
    	        		.cacheOnDisc(true)
    	        		.delayBeforeLoading(10)                        
	        			.showStubImage(R.drawable.gallery_loading)
	        			.showImageOnFail(R.drawable.gallery_imageg_not_available)
	        			.showImageForEmptyUri(R.drawable.gallery_imageg_not_available)
	        			.bitmapConfig(Bitmap.Config.RGB_565)        			
    	        		.build();
    	            
    	            
    	    		// Loads the URL at this position into the cell; the listener only logs the
    	    		// start, the failure cause and completion, and ignores cancellation.
    	    		ImageLoader.getInstance()
    	    			.displayImage(AppModel.GetInstance().appDetails.images[position ], imageView, defaultOptions ,  new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						Log.v("Started to load", imageUri);
					}
	
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// The log line joins the failure type with the cause's message, or with
						// nothing when there is no cause.
						Log.v("Fail Reason " +  imageUri, failReason.getType().name() + (failReason.getCause() == null ? "" : failReason.getCause().getMessage()));
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Log.v("Load Complete", imageUri);
					}
	
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}					
					
    	    		});

    	            return imageView;
    	        }
    	    });

    	    // MainActivity receives the tapped index in the "position" extra.
    	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	        	// The intent names no target component, so any receiver registered for the
    	        	// action gets it.
    	        	Intent intent = new Intent();
    				intent.putExtra("position", position );
    				intent.setAction(MainActivity.BROADCAST_SHOW_GALLERY_DETAIL);

    				// getActivity() is used without a check here, so this relies on the fragment
    				// still being attached when the tap arrives.
    				getActivity().sendBroadcast(intent);
    	        }
    	    });
    	    
    	    return view;
      }


    	@Override
    	public void onPause() {
    		
    		super.onPause();
    	}

}
