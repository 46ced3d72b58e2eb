/*
 * Frame picker grid adapter like PIPFrameAdapter, but taps go to PIPGridAcivity_Start. It copies
 * the FrameModel list and gives every cell half the screen width. On each bind it loads FramePath
 * into the recycled thumbnail using display options fixed at construction. notifyData replaces the
 * list and refreshes the grid.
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

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.PIPGridAcivity_Start;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.R;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.FrameModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class PIPFrameAdapter_Start extends BaseAdapter {

	private LayoutInflater mInflater;
	ArrayList<FrameModel> frames = new ArrayList<FrameModel>();
	private Context mContext;
	int itemWidth;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	public PIPFrameAdapter_Start(Context context, ArrayList<FrameModel> data,
			ImageLoader imageLoader) {
		mInflater = LayoutInflater.from(context);
		// Entries are copied into this adapter's list; the caller's list is not kept.
		this.frames.addAll(data);
		mContext = context;
		itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;

		// back_img covers loading and empty paths; bitmaps are cached in memory and on disk,
		// subsampled by powers of two, decoded as RGB_565 and fetched after a 100 ms delay.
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
			// Width is itemWidth and height itemWidth + 90, so a 720 px wide screen gives 360 x
			// 450 cells.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemWidth + 90));
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.ivpip_tiny);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// FIT_XY fills the cell exactly, distorting frames whose aspect ratio differs from it.
		holder.thumbnail.setAdjustViewBounds(true);
		holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(frames.get(position).FramePath,
				holder.thumbnail, displayOptions);

		// Position is captured per bind, so a recycled cell reports its current item; a context
		// that is not PIPGridAcivity_Start makes the cast throw on tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PIPGridAcivity_Start) mContext).itemClickOnGrid(position);
			}
		});
		return convertView;
	}

	/**
	 * Clears, then copies data and redraws; passing an empty list empties the grid.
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
