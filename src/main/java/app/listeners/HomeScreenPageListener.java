/*
 * Keeps the home screen's title view in step with its pager. On each scroll callback it reads the
 * pager's current page index, shows the title stored at that index in pageTitles, and blanks the
 * view when that entry is empty.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.app.activity.HomeScreen;

public class HomeScreenPageListener implements ViewPager.OnPageChangeListener {

	public final HomeScreen homeScreen;

	public HomeScreenPageListener(HomeScreen homeScreen) {
		this.homeScreen  = homeScreen;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		   // The position argument is ignored; the index comes from the pager itself.
		   int curpage = homeScreen.pager.mCurrentPage; 
	     

		   String title = homeScreen.pageTitles.getString(curpage);
		    if(!TextUtils.isEmpty(title)){
		    	homeScreen.pageTitleView.setText(title);
		    } else {
		    	homeScreen.pageTitleView.setText("");
		    }
		
	}
	 
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
 
	@Override
	public void onPageSelected(int position) {
		
	}

}
