/*
 * Backs a ViewPager with one newly built ImageView per image resource id, adding the view when the
 * pager asks for a page and removing it when the pager discards that page. Each page's click
 * handler captures its own position, so tapping the third page calls onBgChanged(2). The id list
 * and the observer are kept as given and read on every call, so the page count follows the list's
 * current size.
 */
package com.zenrofen.sensorapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrofen.sensorapp.observer.SensorBgObserver;

import java.util.ArrayList;

/**
 * One ImageView page per image id; tapping a page reports its position to the observer.
 */
public class ImagePagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<Integer> ids;
	SensorBgObserver observer;

	public ImagePagerAdapter(Context context, ArrayList<Integer> ids, SensorBgObserver observer) {
		this.context = context;
		this.ids = ids;
		this.observer = observer;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(ids.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				observer.onBgChanged(position);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself, so an identity check is
		// enough.
		return view == object;
	}
}
