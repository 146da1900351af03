/*
 * Wraps a list of strings for a Spinner, restyling each row's text by a mode number, fragmentCode,
 * where 0, 1 and any other value each get their own colour, font, padding and gravity. The adapter
 * holds the caller's own list object in navigation and edits it in place, while baseList is a copy
 * taken at construction that addString rebuilds from. getCount and getItem read navigation
 * directly, so any change made to that list, here or by the caller, shows up after the next
 * notifyDataSetChanged.
 */
package com.ixrevex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrevex.app.CustomFontTextView;
import com.ixrevex.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * Spinner Adapter
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	/**
	 * Snapshot of the starting entries; it never changes after the constructor, so addString can
	 * always go back to it.
	 */
	private ArrayList<String> baseList;
	
    private LayoutInflater mInflater;
    /**
     * Same list object the caller passed in, not a copy, so edits made here are also visible to
     * the caller.
     */
    public ArrayList<String> navigation;
    public int fragmentCode = 0;
    public int padding10dp = 0;

    /**
     * Constructor
     *
     * @param context Context
     */
    public SpinnerAdapter(Context context, ArrayList<String> navigation, int fragmentCode) {
        super(context, R.layout.spinner_row_view);
        this.fragmentCode = fragmentCode;
        this.navigation = navigation;
        // Copies the entries rather than keeping the reference, so later edits to navigation leave
        // this baseline untouched.
        baseList = new ArrayList<String>();
        baseList.addAll(navigation);
        
        mInflater = LayoutInflater.from(context);
        padding10dp= UIUtils.dpToPx(context, 10);
    }

    /**
     * Get View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_row_view, parent, false);
        }
        // getItem returns null past the end of navigation, and then the row is returned without
        // any text set.
        if (getItem(position) != null) {
            // Any exception while binding is caught and dropped, so the row keeps whatever styling
            // was applied before it.
            try {
            	TextView itemView = (TextView) convertView.findViewById(R.id.spin_text_plconfig);
            	itemView.setText(getItem(position));
            	if(fragmentCode==0){
            		if(getContext()!=null){
            			itemView.setTextColor(UIUtils.getColor(getContext(), R.color.white));
            			itemView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/FJALLAONE_REGULAR.TTF"),Typeface.NORMAL);
            		}
            		if(getContext()!=null){
            			// Right padding is one and a half times the left; for example, if
            			// padding10dp is 20 px the row gets 20 px left and 30 px right.
            			itemView.setPadding(padding10dp, 0, (int)(padding10dp*1.5), 0);
            		}else{
            			itemView.setPadding(0, 0, 0, 0);
            		}
            		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            	}else if(fragmentCode==1){
            		if(getContext()!=null){
	        			itemView.setTextColor(UIUtils.getColor(getContext(), R.color.live_scoring_batsmen_font_color));
	        			int padding2dp = UIUtils.dpToPx(getContext(), 2);
	            		itemView.setPadding(padding2dp, padding2dp, padding2dp, padding2dp);
            		}else{
            			itemView.setPadding(0, 0, 0, 0);
            		}
            		itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            	}else{
            		if(getContext()!=null){
	        			itemView.setTextColor(UIUtils.getColor(getContext(), R.color.live_scoring_batsmen_font_color));
	        			int padding5dp = UIUtils.dpToPx(getContext(), 5);
	            		// The left padding is 10 dp against 5 dp on the other sides.
	            		itemView.setPadding(padding5dp*2, padding5dp, padding5dp, padding5dp);
            		}
            		itemView.setGravity(Gravity.CENTER_VERTICAL);
            		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            	}
            }catch(Exception e){
            }
        }
        return convertView;
    }

    /**
     * To get the number of rows in Spinner
     */
    @Override
    public int getCount() {
        if (navigation != null) {
        	// Both branches return the same size; only a null list gives 0 rows.
        	if(fragmentCode==0){
        		return navigation.size();
        	}else{
        		return navigation.size();
        	}
        } else {
            return 0;
        }
    }

    /**
     * To get the option at the given position in the Spinner
     */
    @Override
    public String getItem(int position) {
    	// Positions at or past the end give null instead of throwing.
    	if(navigation.size()>position){
    		return navigation.get(position);
    	}else{
    		return null;
    	}
    }

    /**
     * Resets to the baseline and then appends, so there is at most one extra entry; for example,
     * with a baseline of A, B, adding C gives A, B, C, and adding D next gives A, B, D.
     */
    public void addString(String item){
    	navigation.clear();
    	navigation.addAll(baseList);
    	navigation.add(item);
    	notifyDataSetChanged();
    }
    
    /**
     * Removes every copy of the string; the index steps back after each removal so that the
     * shifted element is checked too, and the spinner is then redrawn.
     */
    public void removeString(String item){
    	for(int i=0; i<navigation.size(); i++){
    		if(navigation.get(i).equals(item)){
    			// For example, removing X from A, X, X, B gives A, B.
    			navigation.remove(i--);
    		}
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Returns the index of the first equal entry, or -1 if there is none; the flag picks the
     * constructor snapshot or the live list.
     */
    public int isExist(String searchString, boolean baseListSearch){
    	if(baseListSearch){
	    	for(int i=0; i<baseList.size(); i++){
	    		if(baseList.get(i).equals(searchString)){
	    			return i;
	    		}
	    	}
    	}else{
    		for(int i=0; i<navigation.size(); i++){
    			if(navigation.get(i).equals(searchString)){
    				return i;
    			}
    		}
    	}
    	return -1;
    }
    
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
    	// ArrayAdapter's own getView inflates a fresh row from the layout given to the constructor
    	// and fills it through the overridden getItem, so the dropdown does not reuse the styled
    	// rows from getView.
    	View view  = super.getView(position, null, parent);
    	view.setBackgroundColor(UIUtils.getColor(getContext(), R.color.white));
    	if(view instanceof CustomFontTextView){
	    	CustomFontTextView tx = (CustomFontTextView)view;
	    	if(tx!=null){
	    		// The dropdown text is 16 dp in mode 0 and 14 dp otherwise, on a white background
	    		// in every mode.
	    		if(fragmentCode==0){
	    			tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	            }else if(fragmentCode==1){
        			tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            	}else{
        			tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            	}
	    	}
    	}
    	return view;
    }
    
    public ArrayList<String> getItemList(){
    	return this.navigation;
    }
    
    /**
     * Copies the entries into the existing list object rather than replacing it, so the caller's
     * reference and baseList stay the same.
     */
    public void setList(ArrayList<String> nslist){
    	this.navigation.clear();
    	this.navigation.addAll(nslist);
    }
}
