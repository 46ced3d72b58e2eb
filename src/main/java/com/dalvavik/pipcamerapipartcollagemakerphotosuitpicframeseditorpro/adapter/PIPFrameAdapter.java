/*
 * Grid adapter that shows frame thumbnails from FrameModel entries and reports taps by position to
 * the hosting PIPGridAcivity. It keeps its own copy of the frames and sizes each cell from half
 * the screen width. It loads each FramePath through the shared ImageLoader with options built once
 * in the constructor. notifyData swaps in a new frame list and triggers a redraw.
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

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.PIPGridAcivity;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.R;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.FrameModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class PIPFrameAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	ArrayList<FrameModel> frames = new ArrayList<FrameModel>();
	private Context mContext;
	int itemWidth;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	public PIPFrameAdapter(Context context, ArrayList<FrameModel> data,
			ImageLoader imageLoader) {
		mInflater = LayoutInflater.from(context);
		this.frames.addAll(data);
		mContext = context;
		itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;

		// Shows back_img while loading or for an empty path, caches in memory and on disk, decodes
		// at power-of-two sample sizes in RGB_565 (2 bytes per pixel) and delays each load by 100
		// ms.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.back_img).cacheInMemory(true)
				.showImageOnLoading(R.drawable.back_img).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer()).build();
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object getItem(int position) {
		return frames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.pip_img_raw, null);
			// Cells are half the screen width and 90 px taller, e.g. 540 x 630 on a 1080 px
			// screen.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemWidth + 90));
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.ivpip_tiny);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind; FIT_XY stretches the frame to fill the view without keeping its
		// aspect ratio.
		holder.thumbnail.setAdjustViewBounds(true);
		holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(frames.get(position).FramePath,
				holder.thumbnail, displayOptions);

		// The whole cell is clickable; the context must be a PIPGridAcivity or the cast throws
		// when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PIPGridAcivity) mContext).itemClickOnGrid(position);
			}
		});
		return convertView;
	}

	/**
	 * Replaces rather than appends: the old frames are cleared before data is copied in, so an
	 * empty list leaves an empty grid.
	 */
	public void notifyData(ArrayList<FrameModel> data) {
		frames.clear();
		frames.addAll(data);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView thumbnail;
	}
}
