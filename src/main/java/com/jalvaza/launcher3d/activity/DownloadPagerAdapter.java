/*
 * Serves a small fixed set of activity.pageViews to a ViewPager as an endless sequence. The count
 * is Integer.MAX_VALUE and each position maps to that position modulo the number of views, so with
 * three views positions 4 and 7 both show view 1. Each page object is the view itself.
 */
package com.jalvaza.launcher3d.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

	class DownloadPagerAdapter  extends PagerAdapter {
		final DownloadManagerActivity activity;
		
		DownloadPagerAdapter(DownloadManagerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Uses the same modulo mapping as instantiateItem, so the view removed is the one
			// added for that position.
			int pos = arg1 % activity.pageViews.size();
			((ViewPager) arg0).removeView(activity.pageViews.get(pos));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			int pos = arg1 % activity.pageViews.size();
			try {
				// One view backs many positions and a view can have only one parent, so it is
				// detached from any current parent before being added.
				if (activity.pageViews.get(pos).getParent() != null) {
					((ViewGroup) activity.pageViews.get(pos).getParent()).removeView(activity.pageViews.get(pos));
				}
				((ViewPager)arg0).addView(activity.pageViews.get(pos), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return activity.pageViews.get(pos);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check works because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
		
	}
