/*
 * Shows a filter screen with a date choice, a toggle on the chunwan image and a two-thumb price
 * range. Confirming returns all three as intent extras with result 1. Choices live in static
 * fields, so the next instance restores them. The date is saved on every tap, while the chunwan
 * toggle and price indexes are saved only on confirm. onCreate calls initView before initData
 * because initData writes into the views that initView looks up. resetFilt puts the static fields
 * back to their defaults.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.vallalia.dangdi.widget.DoubleSeekBar;
import com.vallalia.sight.view.SeekBarNode;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends Activity implements View.OnClickListener {

    private DoubleSeekBar m_seekBar;
    /**
     * These fields are static, so they outlive the activity and carry the last choices into the
     * next instance.
     */
    private static boolean isChunwan = false;
    /**
     * Both price fields are indexes into PRICE_VALUES, not prices. Their defaults, 0 and 6, cover
     * the whole range.
     */
    private static int      priceMinLoc = 0;
    private static int      priceMaxLoc = 6;
    private ImageView m_chunwanImage;
    /**
     * 1 to 3 select a single date button. Any other value, 4 by default, selects the all button.
     */
    private static int m_selectDate = 4;
    private Button m_date1;
    private Button m_date2;
    private Button m_date3;
    private Button m_dateall;
    
    
    /**
     * The last node pairs the value 0 with the text "不限". A confirmed range that ends there
     * reports a costmax of 0.
     */
    public static final int[] PRICE_VALUES={0,100,200,300,400,500,0};
    public static final String[] PRICE_TEXTS={"0","100","200","300","400","500","不限"};
    
    /**
     * Does a linear scan and returns the first matching index, or 0 when nothing matches. For
     * example, 300 gives 3 and 0 gives 0, because the first 0 is found at index 0.
     */
    private int findNodeIndex(int value){
    	int i = 0;
    	for(i = 0; i<PRICE_VALUES.length;i++){
    		if(PRICE_VALUES[i]==value){
    			return i;
    		}
    	}
    	return 0;
    }
    private void initData()
    {
    	m_chunwanImage.setSelected(isChunwan);
    	switch (m_selectDate){
    	case 1:
    		m_dateall.setSelected(false);
    		m_date1.setSelected(true);
    		m_date2.setSelected(false);
    		m_date3.setSelected(false);
    		break;
    	case 2:
    		m_dateall.setSelected(false);
    		m_date1.setSelected(false);
    		m_date2.setSelected(true);
    		m_date3.setSelected(false);
    		break;
    	case 3:
    		m_dateall.setSelected(false);
    		m_date1.setSelected(false);
    		m_date2.setSelected(false);
    		m_date3.setSelected(true);
    		break;
    	default:
    		m_dateall.setSelected(true);
    		m_date1.setSelected(false);
    		m_date2.setSelected(false);
    		m_date3.setSelected(false);
    		break;
    		
    	}
    	
    	List<SeekBarNode> values=new ArrayList<SeekBarNode>();
    	values.add(new SeekBarNode(PRICE_VALUES[0],PRICE_TEXTS[0]));
    	values.add(new SeekBarNode(PRICE_VALUES[1],PRICE_TEXTS[1]));
    	values.add(new SeekBarNode(PRICE_VALUES[2],PRICE_TEXTS[2]));
    	values.add(new SeekBarNode(PRICE_VALUES[3],PRICE_TEXTS[3]));
    	values.add(new SeekBarNode(PRICE_VALUES[4],PRICE_TEXTS[4]));
    	values.add(new SeekBarNode(PRICE_VALUES[5],PRICE_TEXTS[5]));
    	values.add(new SeekBarNode(PRICE_VALUES[6],PRICE_TEXTS[6]));
    	// The minimum index is clamped to at most 6, and a maximum index of 0 or below becomes 6.
    	// For example, a priceMaxLoc of 0 is shown as 6.
    	m_seekBar.setValues(values,(priceMinLoc<6?priceMinLoc:6),(priceMaxLoc>0?priceMaxLoc:6));
    }
    
    public static void resetFilt()
    {
    	isChunwan = false;
        priceMinLoc = 0;
        priceMaxLoc = 6;
        m_selectDate = 4;
    }
    public void initView()
    {
    	this.findViewById(R.id.btncancel).setOnClickListener(this);
    	m_chunwanImage = (ImageView)this.findViewById(R.id.ivchunwan);
    	m_chunwanImage.setOnClickListener(this);
    	m_date1 = (Button)this.findViewById(R.id.date1);
    	m_date1.setOnClickListener(this);
    	m_date2 = (Button)this.findViewById(R.id.date2);
    	m_date2.setOnClickListener(this);
    	m_date3 = (Button)this.findViewById(R.id.date3);
    	m_date3.setOnClickListener(this);
    	m_dateall = (Button)this.findViewById(R.id.dateall);
    	m_dateall.setOnClickListener(this);
    	this.findViewById(R.id.btnsure).setOnClickListener(this);
    	m_seekBar = (DoubleSeekBar) this.findViewById(R.id.DoubleSeekBar);
    }
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.btncancel:
    	case R.id.ivchunwan:
    		if(m_chunwanImage.isSelected())m_chunwanImage.setSelected(false);
    		else m_chunwanImage.setSelected(true);
    		break;
    	case R.id.date1:
    		// The date buttons act as a radio group. Tapping the one already selected changes
    		// nothing.
    		if (!m_date1.isSelected()) {
    			m_selectDate = 1;
        		m_date1.setSelected(true);
        		m_date2.setSelected(false);
        		m_date3.setSelected(false);
        		m_dateall.setSelected(false);
            }
    		break;
    	case R.id.date2:
    		if (!m_date2.isSelected()) {
    			m_selectDate = 2;
        		m_date1.setSelected(false);
        		m_date2.setSelected(true);
        		m_date3.setSelected(false);
        		m_dateall.setSelected(false);
            }
    		break;
    	case R.id.date3:
    		if (!m_date3.isSelected()) {
    			m_selectDate = 3;
        		m_date1.setSelected(false);
        		m_date2.setSelected(false);
        		m_date3.setSelected(true);
        		m_dateall.setSelected(false);
            }
    		break;
    	case R.id.dateall:
    		if (!m_dateall.isSelected()) {
    			m_selectDate = 4;
        		m_date1.setSelected(false);
        		m_date2.setSelected(false);
        		m_date3.setSelected(false);
        		m_dateall.setSelected(true);
            }
    		break;
    	case R.id.btnsure:
            Intent data = new Intent();
            data.putExtra("chunwan", m_chunwanImage.isSelected());
            // Node 0 is read as the minimum and node 1 as the maximum. The extras carry price
            // values, while the statics below keep indexes.
            SeekBarNode[] nodes=m_seekBar.getValues();
            data.putExtra("costmin", nodes[0].getValue());
            data.putExtra("costmax", nodes[1].getValue());
            data.putExtra("date", m_selectDate);
           
            //设定静态量，供下次恢复。
            isChunwan = m_chunwanImage.isSelected();
            priceMinLoc = findNodeIndex(nodes[0].getValue());
            priceMaxLoc = findNodeIndex(nodes[1].getValue());
            // Result code 1 with these extras hands the filter back to the activity that started
            // this one.
            setResult(1,data);
            finish();
            
            break;
    	
    	default:break;
    	
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the views it looks up.
        super.setContentView(R.layout.activitymainfilter);
        this.initView();
        this.initData();
    }
    
    @Override
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		// TCAgent.onPause here pairs with TCAgent.onResume in onResume.
		super.onPause();
		TCAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		

		super.onResume();
		TCAgent.onResume(this);
	}


}
