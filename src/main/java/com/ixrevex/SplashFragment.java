/*
 * Shows the splash screen: a register button and a sign-in button, each of which logs a click
 * event and then opens LoginActivity with an extra that picks which form it shows, plus a
 * walkthrough pager with a circle page indicator. The buttons and the pager are wired in setView,
 * which runs from onActivityCreated once the inflated view exists. onResume logs a page view under
 * mTrackName each time the fragment comes back to the front.
 */
package com.ixrevex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrevex.uiutils.MyTracker;
import com.ixrevex.uiutils.UIUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Splash Fragment.
 */
public class SplashFragment extends Fragment {

	/**
	 * The pager reports exactly this many pages, and instantiateItem sets an image only for
	 * position 0.
	 */
	private final static int MAX_VIEWS = 1;

	private String mTrackName = "SplashView";

	/**
	 * Creates a new instance of SplashFragment
	 * 
	 * @return New instance of SplashFragment
	 */

	public static SplashFragment newInstance() {

		SplashFragment f = new SplashFragment();

		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.splash_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The instance is retained across configuration changes, but its view is rebuilt, so
		// setView runs again for each new view.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity()!=null)
			MyTracker.instance(getActivity()).trackPage(new MyTracker.ActivityMeasurement(mTrackName, ""));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	
	/**
	 * Does nothing until a view exists; each button is wired only if the layout contains it.
	 */
	public void setView(){
		if(getView()!=null){
			Button btnRegister = (Button)getView().findViewById(R.id.btn_register);
			if(btnRegister!=null){
				btnRegister.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (getActivity()!=null)
							MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("Register", "Click", ""));
						getLoginActivity(true);
					}
				});
			}
			Button btnLogin = (Button)getView().findViewById(R.id.btn_signIn);
			if(btnLogin!=null){
				btnLogin.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (getActivity()!=null)
							MyTracker.instance(getActivity()).trackLink(new MyTracker.LinkEvent("SignIn", "Click", ""));
						getLoginActivity(false);
					}
				});
			}
			
			//Set View Pager
			ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager_walkthrough);
			// The indicator takes its page count from this adapter, so with one page it draws a
			// single dot.
			viewPager.setAdapter(new WalkthroughPagerAdapter());
			viewPager.addOnPageChangeListener(new WalkthroughPageChangeListener());
			CirclePageIndicator indicator = (CirclePageIndicator)getView().findViewById(R.id.indicator);
			indicator.setFillColor(UIUtils.getAttrColor(getActivity(), R.attr.app_common_color));
			indicator.setPageColor(UIUtils.getColor(getActivity(), R.color.white));
			indicator.setStrokeWidth(0);
			indicator.setRadius(UIUtils.dpToPx(getActivity(), 5));
			indicator.setViewPager(viewPager);
			
		}
	}

	/**
	 * Every callback is empty, so changing pages triggers no action.
	 */
	class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectedIndex) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	
 class WalkthroughPagerAdapter extends PagerAdapter {
    	
    	@Override
        public Object instantiateItem(View collection, int position) {
    		ImageView imageView;
    		
    		
    		// Inflates with a null parent and then adds the page to the pager itself at index 0.
    		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    		View v = inflater.inflate(R.layout.walkthrough_single_view, null);
    		imageView =  (ImageView)v.findViewById(R.id.image_view);
    	
    		switch (position) {
    		case 0:
    			imageView.setImageResource(R.drawable.screen_1);
    			break;
			}
            ((ViewPager) collection).addView(v, 0);
            // Returns the page view itself as the key, which isViewFromObject matches by identity
            // and destroyItem removes.
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) { 			
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return MAX_VIEWS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return (view == object);

        }
	}
	
	
	
	/**
	 * The two extras are exclusive: true opens the register form and false opens the login form;
	 * with no activity attached, nothing starts.
	 */
	public void getLoginActivity(boolean isRegister){
		if(getActivity()!=null){
			Intent startIntent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
			if(isRegister)
				startIntent.putExtra(LoginActivity.SHOW_REGISTER_FRAGMENT, true);
			else
				startIntent.putExtra(LoginActivity.SHOW_LOGIN_FRAGMENT, true);
			getActivity().startActivity(startIntent);
		}
	}

	
	
}
