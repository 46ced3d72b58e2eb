/*
 * Grid adapter that shows local image files as thumbnails, taken from its own copy of a path list,
 * and passes taps to the hosting MyPipActivity. The constructor copies the paths and sizes cells
 * from the screen width. getView reuses rows through a ViewHolder stored in the view tag and asks
 * the shared ImageLoader to display each path. remove drops one entry and redraws the grid.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.MyPipActivity;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class MyPIPGallaryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private final Context mContext;
	ArrayList<String> imagePaths = new ArrayList<String>();
	int thumbWidth = 0;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	public MyPIPGallaryAdapter(Context con, ArrayList<String> imagePaths, ImageLoader imageLoader) {
		mContext = con;
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Copies the caller's entries, so later edits to that list do not reach the grid.
		this.imagePaths.addAll(imagePaths);
		this.imageLoader=imageLoader;
		// Half the screen width in pixels, e.g. 1080 px gives 540 px cells.
		thumbWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).showImageForEmptyUri(R.color.trans).cacheInMemory(true).showImageOnLoading(R.color.trans).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();

	}

	@Override
	public int getCount() {

		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.mypip_row, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.ivImageThumb);
			// Each new cell is thumbWidth wide and 90 px taller, e.g. 540 x 630.
			convertView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbWidth+90));
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		
		imageLoader.displayImage("file://" + imagePaths.get(position), holder.thumbnail);
		
	// The listener is rebound on every call, so a recycled row reports its current position; the
	// context must be a MyPipActivity or the cast throws on tap.
	holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				((MyPipActivity)mContext).callIntent(position,imagePaths.get(position));
				
			}
		});

		return convertView;
	}
	
	
	private class ViewHolder {
		ImageView thumbnail;
	}
	/**
	 * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException; notifying afterwards
	 * makes the grid rebind the shifted positions.
	 */
	public void remove(int index)
	{
		imagePaths.remove(index);
		notifyDataSetChanged();
	}
}
