/*
 * Builds five rows of three sample labels each, shows the list view alone as the content view, and
 * feeds the rows through an adapter that renders each row as a NiceItemView. onCreate runs the
 * steps in order, with the data first so the adapter sees every row when it is attached.
 */
package com.example.nicelistviewdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {

	private ListView niceList;
	private NiceAdapter niceAdapter;
	/**
	 * One inner list of labels per list row; getCount and getView read it by position.
	 */
	private List<List<Label>> infosList = new ArrayList<List<Label>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		genVirtualData();
		getViews();
		initViews();
		setListeners();	
		
	}
	
	private void genVirtualData(){
		for(int i=0;i<5;i++){
			List<Label> infos = new ArrayList<Label>();
			for(int j=0;j<3;j++){
				Label info = new Label();
				// Texts are numbered 1 to 15 across rows: row 1, column 2 gives 1*3+2+1 = 6.
				info.setL_text("标签"+(i*3+j+1));
				// A non-zero x keeps NiceItemView from recomputing the position from the unset
				// fractions; the direction chosen here is replaced there by its fit check.
				info.setL_x(40+120*j);
				info.setL_y(40+80*j);
				info.direct = getRandomDirection();
				info.type = getRandomType();
				infos.add(info);
			}
			infosList.add(infos);
		}
	}
	
	
	private Label.Direction getRandomDirection(){
		Random random = new Random();
		int ran = random.nextInt(Label.Direction.size());
		// size() is 2, so nextInt yields 0 or 1, mapped to Left or Right.
		return (ran==0) ? Label.Direction.Left:Label.Direction.Right;
	}
	
	private Label.Type getRandomType(){
		Random random = new Random();
		Label.Type result;
		int ran = random.nextInt(Label.Type.size());
		if (0 == ran) {
			result = Label.Type.Undefined;
		} else if (1 == ran) {
			result = Label.Type.Exists;
		} else if (2 == ran) {
			result = Label.Type.CustomPoint;
		} else {
			result = Label.Type.OfficalPoint;
		}
		return result;
	}
	
	private void getViews(){
		niceList = (ListView)findViewById(R.id.niceList);
		((ViewGroup) niceList.getParent()).removeView(niceList);
		niceList.setVisibility(View.VISIBLE);
		setContentView(niceList);
	}
	
	private void initViews(){
		niceAdapter = new NiceAdapter();
		niceList.setAdapter(niceAdapter);
	}
	
	private void setListeners(){
		
	}

	class NiceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return infosList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NiceItemView itemView = null;
			
			if(convertView==null){
				itemView = new NiceItemView(MainActivity.this);
			} else {
				// Recycled views can only be NiceItemViews because getView creates no other type;
				// setInfos rebuilds the tags for the new row.
				itemView = (NiceItemView)convertView;
			}
			itemView.setInfos(infosList.get(position));
			return itemView;
		}
		
	}
	
}
