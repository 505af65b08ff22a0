/*
 * Hosts four activities as tabs of a TabHost inside an ActivityGroup and switches them with a
 * bottom RadioGroup. init finds the views, setListener wires the radio group, and initValue
 * registers the tabs and selects indexTab. The listener is attached first, so checking a radio
 * button in setTab also runs onCheckedChanged, which switches the tab by tag and records indexTab.
 * The app closes only when back is pressed twice within two seconds.
 */
package com.selveno.caiyunlong.activitys;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.selveno.caiyunlong.R;

public class MenuActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	public RadioGroup group;
	public TabHost tabHost;

	public static final String TAB_ITEM_1 = "tabItem1";
	public static final String TAB_ITEM_2 = "tabItem2";
	public static final String TAB_ITEM_3 = "tabItem3";
	public static final String TAB_ITEM_4 = "tabItem4";
	/**
	 * Index of the current tab, 0 to 3; onCheckedChanged updates it and initValue uses it as the
	 * starting tab.
	 */
	public  int indexTab = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		init();
		setListener();
		initValue();
	}

	protected void init() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		group = (RadioGroup) findViewById(R.id.main_radio);
	}

	protected void setListener() {
		group.setOnCheckedChangeListener(this);
	}

	protected void initValue() {
		// setup with the local activity manager has to run before addTab, because each tab's
		// content is an Intent that the group launches as an embedded activity.
		tabHost.setup(this.getLocalActivityManager());
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(TAB_ITEM_1);
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(TAB_ITEM_2);
		TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(TAB_ITEM_3);
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec(TAB_ITEM_4);
		tabSpec1.setIndicator(TAB_ITEM_1).setContent(
				new Intent(this, MainActivity.class));
		tabSpec2.setIndicator(TAB_ITEM_2).setContent(
				new Intent(this, CommodityActivity.class));
		tabSpec3.setIndicator(TAB_ITEM_3).setContent(
				new Intent(this, PrintingActivity.class));
		tabSpec4.setIndicator(TAB_ITEM_4).setContent(
				new Intent(this, MoreActivity.class));
		tabHost.addTab(tabSpec1);
		tabHost.addTab(tabSpec2);
		tabHost.addTab(tabSpec3);
		tabHost.addTab(tabSpec4);
		this.setTab(indexTab);
	}
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	long exitTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
         if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	           // A first press at time t shows the toast and stores t. A second press at t+1500 ms
	           // finishes and ends the process, while one at t+2500 ms shows the toast again and
	           // restarts the window.
	           if((System.currentTimeMillis()-exitTime) > 2000){
		               Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
		               exitTime = System.currentTimeMillis();
		       } else {
	               finish();
	               System.exit(0);
	       }
	       // The back press is consumed in both branches, so super.dispatchKeyEvent is never
	       // called for it.
	       return true;
	     }
	      return super.dispatchKeyEvent(event);
	 }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio ids map one to one onto tab tags and indices; an unknown id leaves both unchanged.
		switch (checkedId) {
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag(TAB_ITEM_1);
			indexTab = 0;
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag(TAB_ITEM_2);
			indexTab = 1;
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag(TAB_ITEM_3);
			indexTab = 2;
			break;
		case R.id.radio_button4:
			tabHost.setCurrentTabByTag(TAB_ITEM_4);
			indexTab = 3;
			break;
		default:
			break;
		}
	}

	/**
	 * Any index other than 1, 2 or 3 checks the first radio button. Checking a button raises
	 * onCheckedChanged, which selects the same tab again by tag and stores its index.
	 */
	public void setTab(int initTab) {
		tabHost.setCurrentTab(initTab);
		if (initTab == 1)
			((RadioButton) findViewById(R.id.radio_button2)).setChecked(true);
		else if (initTab == 2) {
			((RadioButton) findViewById(R.id.radio_button3)).setChecked(true);
		} else if (initTab == 3) {
			((RadioButton) findViewById(R.id.radio_button4)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radio_button1)).setChecked(true);
		}
	}
	
}
