/*
 * A label/value row that inflates one of four layouts, chosen from rounding flags in the TableView
 * styled attributes. The constructor reads the attributes first. init then inflates the layout,
 * finds the child views, adds it, gives the row full width and tab_item_height, and calls
 * updateView. Each setter stores its field and reruns updateView, which pushes all the text and
 * visibility state to the views again. An optional RoundedImageView can be shown and loaded from a
 * URI.
 */
package com.selnomex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;

public class TableCell extends LinearLayout {

	private String label;
	private String value;
	private boolean showAccessory = true;
    private boolean hasBottomLine = true;
    /**
     * True by default, so the fully rounded layout wins unless XML sets allRound to false.
     */
    private boolean allRound = true;
    private boolean onlyTopRound = false;
    private boolean onlyBottomRound = false;

    private LayoutInflater mInflater;
    private ViewGroup vContainer;
    private TextView tvLabel;
    private TextView tvValue;
    public RoundedImageView imgView;
    private View vDivider;
    private ImageButton ibAccessory;
    
    
    public TableCell(Context context) {
        this(context, null);
    }

    public TableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init picks the layout from the flags read
        // here.
        getCustomAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
    	mInflater = LayoutInflater.from(context);
        // Precedence runs allRound, then onlyTopRound, then onlyBottomRound, then none. For
        // example, allRound false with both top and bottom true gives the top-rounded layout.
        if(allRound) {
        	this.vContainer = (ViewGroup) mInflater.inflate(R.layout.wg_table_cell, null);
        } else if(onlyTopRound) {
        	this.vContainer = (ViewGroup) mInflater.inflate(R.layout.wg_table_cell_top_round, null);
        } else if (onlyBottomRound) {
        	this.vContainer = (ViewGroup) mInflater.inflate(R.layout.wg_table_cell_bottom_round, null);
        } else {
        	this.vContainer = (ViewGroup) mInflater.inflate(R.layout.wg_table_cell_no_round, null);
        }
        
        tvLabel = (TextView) vContainer.findViewById(R.id.tablecell_label);
        tvValue = (TextView) vContainer.findViewById(R.id.tablecell_value);
        // imgView is the only view null-checked later, so a layout without tablecell_image still
        // works with showImageView and setImageView.
        imgView = (RoundedImageView) vContainer.findViewById(R.id.tablecell_image);
        ibAccessory = (ImageButton) vContainer.findViewById(R.id.tablecell_accessory);
        vDivider = vContainer.findViewById(R.id.tablecell_divider);
        
        addView(vContainer);
 
        int tabItemHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_item_height);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, tabItemHeight);
        // These own params take effect only until a parent adds this row with params of its own,
        // which replace them.
        this.setLayoutParams(lp);
        
        updateView();
    }

    private void updateView() {
        if(label != null) {
            tvLabel.setText(label);
        } else {
            tvLabel.setText("");
        }
        if(value != null) {
            tvValue.setText(value);
        } else {
            tvValue.setText("");
        }

        // The accessory uses GONE and frees its space, while the divider below uses INVISIBLE and
        // keeps its space, so hiding it leaves the row height unchanged.
        if(showAccessory) {
            ibAccessory.setVisibility(View.VISIBLE);
        } else {
            ibAccessory.setVisibility(View.GONE);
        }

        if(hasBottomLine) {
            vDivider.setVisibility(View.VISIBLE);
        } else {
            vDivider.setVisibility(View.INVISIBLE);
        }
    }

    private void getCustomAttributes(Context context, AttributeSet attrs) {
        // With null attrs, the strings are null and the booleans keep their field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TableView);

        label = a.getString(R.styleable.TableView_label);
        value = a.getString(R.styleable.TableView_value);
        showAccessory = a.getBoolean(R.styleable.TableView_showAccessory, showAccessory);
        hasBottomLine = a.getBoolean(R.styleable.TableView_hasBottomLine, hasBottomLine);
        allRound = a.getBoolean(R.styleable.TableView_allRound, allRound);
        onlyTopRound = a.getBoolean(R.styleable.TableView_onlyTopRound, onlyTopRound);
        onlyBottomRound = a.getBoolean(R.styleable.TableView_onlyBottomRound, onlyBottomRound);

        a.recycle();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        updateView();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        updateView();
    }

    public void setLabel(String label, int labelColorResId) {
        this.label = label;
        // The colour is set on the view directly; updateView then rewrites only the text, so the
        // colour stays.
        tvLabel.setTextColor(getResources().getColor(labelColorResId));
        updateView();
    }

    public void setValue(String value, int valueColorResId) {
        this.value = value;
        tvValue.setTextColor(getResources().getColor(valueColorResId));
        updateView();
    }

    public boolean isShowAccessory() {
        return showAccessory;
    }

    public void setShowAccessory(boolean showAccessory) {
        this.showAccessory = showAccessory;
        updateView();
    }

    public boolean isHasBottomLine() {
        return hasBottomLine;
    }

    public void setHasBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
        updateView();
    }
    
    public void showImageView(boolean isShow) {
    	if(isShow) {
            if(imgView != null) {
            	imgView.setVisibility(View.VISIBLE);
            }
    	} else {
    		if(imgView != null) {
            	imgView.setVisibility(View.GONE);
            }
    	}
    }

    public void setImageView(String imageUri, int defaultImgResId) {
        if(imgView != null) {
        	// The old bitmap is cleared first so it is not left showing while the new image loads.
        	imgView.setImageBitmap(null);
        	AsyncImageView.clearCache();
        	imgView.setAsyncCacheImage(imageUri, defaultImgResId);
        }
    }
}
